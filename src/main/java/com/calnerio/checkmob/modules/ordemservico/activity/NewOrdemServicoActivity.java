/*
 * Drives a form for creating a service order: picker screens opened with request codes 101 to 107
 * return ids, onActivityResult loads those records into the shared ordemServico, usuarioCadastro
 * and questionarios, and updateViews redraws every field from that state. The date field chains a
 * date picker into a time picker and keeps the chosen moment in calendar, which is what gets
 * stored. Saving runs submit, then validate, then saveOrdemServico, which writes the order, its
 * checklist links and its assigned user locally and then tries a sync when the connection is fast.
 * onCreate must create ordemServico, questionarios and dialogHelper before initViews and
 * setListeners use them.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import base.BaseActivity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.serviceorder.sync.OrderSyncService;

import io.reactivex.Observer;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util.NetworkUtils;
import app.util.DateFormatter;

import app.databinding.ActivityNewOrdemServicoBinding;

import app.model2.Priority;
import app.model2.ServiceStatus;

import account.SessionManager;

import app.ui.adapter.ChecklistAdapter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NewOrdemServicoActivity extends BaseActivity {
    /**
     * View binding for the layout, set in onCreate before any other method touches a view.
     */
    private ActivityNewOrdemServicoBinding binding;

    /**
     * Checklists chosen for this order, in the order they were added; onActivityResult (request
     * 105) adds to it without duplicates, and saveOrdemServico turns each one into a link row.
     */
    private List<Questionario> questionarios;

    /**
     * The order being built; every picker result writes into it and updateViews reads it back into
     * the fields.
     */
    private OrdemServico ordemServico;

    /**
     * Holds the chosen expected completion date and time; saveOrdemServico stores this value, not
     * the text shown in the date field.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Created in onCreate and needed by setListeners for the save button listener, so it must
     * exist before setListeners runs.
     */
    private AppUtils dialogHelper;

    private ChecklistAdapter adapter;

    /**
     * User the order will be assigned to; cleared whenever the group changes, because users are
     * picked per group.
     */
    private UsuarioCadastroOS usuarioCadastro;

    /**
     * Checklist link rows keyed by checklist id, kept across save attempts so a second submit
     * updates the same rows instead of creating new ones.
     */
    private Map<Long, OrdemServicoQuestionario> savedQuestionarios = new HashMap<>();

    /**
     * Assigned user link kept across save attempts for the same reason as savedQuestionarios.
     */
    private OrdemServicoUsuario savedUsuario;

    private LabelCache labelHelper = new LabelCache();

    /**
     * Wires every field to its picker or action; run after initViews and after dialogHelper is
     * created.
     */
    private void setListeners() {
        binding.etCliente.setOnClickListener   (   view -> onClientClick(view) );
        binding.btnClienteDetails.setOnClickListener( view -> openClienteDetails(view) );
        binding.etSegmento.setOnClickListener       ( view -> selectSegmento(view) );
        binding.etTipoServico.setOnClickListener   (view -> selectTipoServico(view) );
        binding.etDataConclusao.setOnClickListener  (view -> clearDataConclusao(view) );
        binding.etPessoa.setOnClickListener      (   view -> selectPessoa(view) );
        binding.layoutAddChecklist.addChecklistButton.setOnClickListener(  view -> selectChecklist(view) );
        binding.etGrupo.setOnClickListener         ( view -> selectGrupo(view) );
        binding.etUsuario.setOnClickListener         ( view -> selectUsuario(view) );
        // Spinner position is read as a Priority code, so item positions in the spinner must line
        // up with the codes that Priority.byCode accepts.
        binding.spinnerPrioridade.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long j) {
                // Guards against a selection event that arrives while no order exists.
                if (ordemServico == null) {
                    return;
                }
                Priority priority = Priority.byCode(i);
                ordemServico.setNivelPrioridade(priority.getCode());
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
            }
        });
        // Save goes through dialogHelper.createClickListener, which takes submit as a callback;
        // submit declares Exception, so the listener is what handles its failures.
        binding.btnSalvar.setOnClickListener(dialogHelper.createClickListener(() -> submit()));
        // Toggling "assign to me" only shows or hides the user field; the actual user swap happens
        // in submit.
        binding.cbAtribuirParaMim.setOnCheckedChangeListener((compoundButton, z) -> onCheckedChanged(compoundButton, z));
    }

    /**
     * Sets labels, hides fields the account does not use and prepares the checklist list; ends the
     * screen early when there is no app client.
     */
    private void initViews() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            // Impossível trabalhar com a OS se não houver um appCliente
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        // With zero active service types the whole service type section is hidden.
        if (CheckmobApplication.getTipoServicoDao().countOfAtivos() == 0) {
            binding.layoutTipoServico.setVisibility(View.GONE);
        }

        binding.txtTitulo.setText(getString(R.string.criar, labelHelper.getServiceOrderLabel(this)));
        binding.txtChecklists.setText(labelHelper.getChecklistsLabel(this));
        binding.layoutAddChecklist.addChecklistText.setText(
                getString(R.string.txt_add_mais_checklist_dynamic, labelHelper.getChecklistLabel(this)).toUpperCase()
        );

        // The variable names and label getters are crossed: textSegmento holds the group label and
        // textRegional the segment label, and each is applied to the matching field below.
        String textSegmento = StringUtils.appendRequiredMark( labelHelper.getGroupLabel(this) );
        String textRegional = StringUtils.appendRequiredMark( labelHelper.getSegmentLabel(this) );
        String textCliente = StringUtils.appendRequiredMark( labelHelper.getClientLabel(this));
        String textDataConclusao = StringUtils.appendRequiredMark( getString(R.string.data_conclusao_esperada) );
        String textResponsavel = labelHelper.getPersonLabel( this );
        String textUser = StringUtils.appendRequiredMark( getString(R.string.user) );
        binding.tilSegmento.setHint (textRegional);
        binding.tilCliente.setHint (textCliente);
        binding.tilGrupo.setHint(textSegmento);
        binding.tilDataConclusao.setHint(textDataConclusao);
        binding.tilPessoa.setHint(textResponsavel);
        binding.tilUsuario.setHint(textUser);

        try {
            // When the user belongs to exactly one active group, that group is preset on the order
            // and the group field is hidden, so selectUsuario works without a group pick. With
            // zero or several groups the field stays visible.
            List<Grupo> gruposFiltrados = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            if (gruposFiltrados.size() == 1) {
                this.ordemServico.setGrupo(gruposFiltrados.get(0));
                binding.etGrupo.setVisibility(View.GONE);
                binding.tilGrupo.setVisibility(View.GONE);
            }
        } catch (SQLException e) {
        }

        // Não utiliza segmento, escondemos o campo
        if (!appCliente.isUtilizarSegmento()) {
            binding.etSegmento.setVisibility(View.GONE);
            binding.tilSegmento.setVisibility(View.GONE);
        }

       // The checklist list starts empty and hidden; updateViews shows it once at least one
       // checklist is chosen.
       NpaLinearLayoutManager layoutManager =  new NpaLinearLayoutManager(getApplicationContext());
        binding.rvChecklists.setLayoutManager( layoutManager );
        binding.rvChecklists.setItemAnimator(new DefaultItemAnimator());
        adapter = new ChecklistAdapter(new ArrayList<>(), this);
        binding.rvChecklists.setAdapter(adapter);
        binding.rvChecklists.setVisibility(View.GONE);
    }
    /**
     * Checks fields in a fixed order and shows a toast only for the first one missing, returning
     * false. It is not side-effect free: when the account does not use segments it writes the
     * default segment, if any, into the order.
     */
    private boolean validate() {
        if (ordemServico == null) {
            return false;
        }
        if (ordemServico.getCliente() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_select_client_dynamic, new LabelCache().getClientLabel(this).toLowerCase()));
            return false;
        }
        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.etDataConclusao))) {
            AppUtils.postToastOnMainThread(getString(R.string.select_date_hour));
            return false;
        }

        // usuarioCadastro may have just been set by submit from the "assign to me" box, so this
        // check sees that user.
        if (usuarioCadastro == null) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_select_client_dynamic, getString(R.string.user).toLowerCase()));
            return false;
        }

        if (CheckmobApplication.getAppCliente() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return false;
        }

        if (CheckmobApplication.getAppCliente().isUtilizarSegmento()) {
            if (ordemServico.getSegmento() == null) {
                AppUtils.postToastOnMainThread(getString(R.string.txt_select_segment_dynamic, new LabelCache().getSegmentLabel(this).toLowerCase()));
                return false;
            }

        } else {
            // Segment is hidden in this mode, so the default segment is filled in here; with no
            // default, the order keeps a null segment and still passes.
            Segmento segmento = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
            if (segmento != null) {
                ordemServico.setSegmento(segmento.getNome());
                ordemServico.setIdSegmento(segmento.getId());
            }
        }
        return true;
    }

    /**
     * A segment is tied to the chosen client (selectSegmento passes the client id), so once a
     * segment exists the user must confirm clearing client and segment before picking a new
     * client.
     */
    private void onClientClick(View view) {
        if (ordemServico.getSegmento() == null) {
            Intent intent = new Intent( this, SelectClienteForOrdemServicoActivity.class);
            startActivityForResult(intent, 101);
        } else {
            dialogHelper.showConfirmDialog(this, getString(R.string.alter_client_warning), getString(R.string.ok), getString(R.string.cancel), new AppUtils.ConfirmListener() {
                @Override
                public void onPositive() {
                    // Client and segment are cleared and the form redrawn before the picker opens,
                    // so cancelling the picker leaves both empty.
                    ordemServico.setCliente(null);
                    ordemServico.setSegmento(null);
                    ordemServico.setIdSegmento(null);
                    updateViews();
                    Intent intent = new Intent( NewOrdemServicoActivity.this, SelectClienteForOrdemServicoActivity.class);
                    startActivityForResult(intent, 101);
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    /**
     * Returns Void only to fit the callback type of createClickListener. When "assign to me" is
     * checked, the current session user replaces any user picked by hand before validation; a user
     * id of 0 skips the lookup and leaves usuarioCadastro as it was.
     */
    private Void submit() throws Exception {
        if (binding.cbAtribuirParaMim.isChecked()) {
            long userId = SessionManager.getInstance().getUserId();
            if (userId != 0) {
                usuarioCadastro = CheckmobApplication.getUsuarioCadastroOSDao().queryForId(userId);
            }
        }
        if (validate()) {
            saveOrdemServico();
        }
        return null;
    }

    /**
     * Hides the user field while "assign to me" is checked; updateViews unchecks the box when no
     * user is set, which shows the field again.
     */
    private void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            binding.tilUsuario.setVisibility(View.GONE);
        } else {
            binding.tilUsuario.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when no client is chosen.
     */
    private void openClienteDetails(View view) {
        if (ordemServico.getCliente() != null) {
            Intent intent = new Intent(this, ClienteDetailsActivity.class);
            intent.putExtra("ID_CLIENTE", ordemServico.getCliente().getId());
            startActivity(intent);
            AppUtils.transitionSlideLeft(this);
        }
    }

    /**
     * Segments are listed per client, so the client id is passed and a toast asks for a client
     * first when none is set.
     */
    private void selectSegmento(View view) {
        if (ordemServico.getCliente() != null) {
            Intent intent = new Intent( this, SelectSegmentoForOrdemServicoActivity.class);
            intent.putExtra( "ID_CLIENTE", ordemServico.getCliente().getId());
            startActivityForResult(intent, 102);
        } else {
            Toast.makeText(
                    this, getString(
                            R.string.txt_selecione_um_para_selecionar_um,
                    labelHelper.getClientLabel(this).toLowerCase(),
                    labelHelper.getSegmentLabel(this).toLowerCase()), Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Request code 103; the result is handled in onActivityResult.
     */
    private void selectTipoServico(View view) {
        Intent intent = new Intent( this, SelectTipoServicoForOrdemServicoActivity.class);
        startActivityForResult(intent, 103);
    }

    /**
     * Every tap resets calendar to now and clears the stored and shown date, then reopens the
     * picker starting at today.
     */
    private void clearDataConclusao(View view) {
        calendar = Calendar.getInstance();
        ordemServico.setDataConclusao(null);
        binding.etDataConclusao.setText("");
        showDatePicker(binding.etDataConclusao);
    }

    /**
     * People are listed per client, so a client must be chosen first, as in selectSegmento.
     */
    private void selectPessoa(View view) {
        if (ordemServico.getCliente() != null) {
            Intent intent = new Intent( this, SelectPessoaForOrdemServicoActivity.class);
            intent.putExtra( "ID_CLIENTE", ordemServico.getCliente().getId());
            startActivityForResult( intent, 104);
        } else {
            Toast.makeText(
                this,
                getString(
                    R.string.txt_selecione_um_para_selecionar_um,
                    labelHelper.getClientLabel(this).toLowerCase(),
                    getString(R.string.responsavel)
                ),
                Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Request code 105; duplicates are rejected when the result comes back.
     */
    private void selectChecklist(View view) {
        startActivityForResult(new Intent( this, SelectChecklistForOrdemServicoActivity.class), 105);
    }

    /**
     * An empty group field opens the picker directly; otherwise the user confirms, because
     * changing group drops the selected user.
     */
    private void selectGrupo(View view) {
        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.etGrupo))) {
            startActivityForResult(new Intent(this, SelectGrupoForOrdemServicoActivity.class), 106);
        } else {
            dialogHelper.showConfirmDialog(this, getString(R.string.alter_grupo_warning), getString(R.string.ok), getString(R.string.cancel), new AppUtils.ConfirmListener() {
                @Override
                public void onPositive() {
                    // The user is cleared before the picker opens, so cancelling the picker still
                    // leaves no user.
                    usuarioCadastro = null;
                    updateViews();
                    Intent intent = new Intent(NewOrdemServicoActivity.this, SelectGrupoForOrdemServicoActivity.class);
                    startActivityForResult(intent, 106);
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    /**
     * Users are listed per group through the ID_EQUIPE extra; with no group a toast asks for one
     * first.
     */
    private void selectUsuario(View view) {
        if (ordemServico.getGrupo() != null) {
            Intent intent = new Intent( this, SelectUsuarioForOrdemServicoActivity.class);
            if (ordemServico.getGrupo() != null) {
                intent.putExtra("ID_EQUIPE", ordemServico.getGrupo().getId());
            } else {
                intent.putExtra("ID_EQUIPE", -1L);
            }
            startActivityForResult(intent, 107);
        } else {
            Toast.makeText(
                this,
                getString(
                    R.string.txt_selecione_um_para_selecionar_um,
                    labelHelper.getGroupLabel(this).toLowerCase(),
                    getString(R.string.hint_username)
                ),
                Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Called through scrollView.post in updateViews so it runs after the new layout height is
     * known.
     */
    private void scrollToBottom() {
        binding.scrollView.smoothScrollTo(0, binding.scrollView.getHeight());
    }

    /**
     * Stores the picked day into calendar and opens the time picker only the first time this
     * callback fires for a given date dialog; the one-element array is the flag shared with the
     * lambda built in showDatePicker.
     */
    private void onDateSet(final boolean[] showedTimePicker, final EditText dateField, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        if (!showedTimePicker[0]) {
            showTimePicker(dateField);
            showedTimePicker[0] = true;
        }
    }

    /**
     * Rejects a moment before now: the toast is shown, calendar is reset to now and the date
     * picker reopens. For example, picking today with a minute that has already passed lands in
     * that branch. Otherwise hour and minute go into calendar and the field shows the formatted
     * value.
     */
    private void onTimeSet(final EditText dateField, TimePicker timePicker, int hourOfDay, int minute) {
        Calendar selectedDate = DateFormatter.combineDateTime(calendar.getTime(), hourOfDay, minute, 59, 59);
        if (selectedDate.before(Calendar.getInstance())) {
            AppUtils.postToastOnMainThread(getString(R.string.error_date_hour_past));
            calendar = Calendar.getInstance();
            showDatePicker(dateField);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // "HH" prints hours 0 to 23. The stored value comes
            // from the calendar, not from this text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            dateField.setText(R.string.txt_date_hour_formater);
            dateField.setText(simpleDateFormat.format(calendar.getTime()));
        }
    }

    /**
     * Writes the order, then its checklist links, then its user link, all stamped with the same
     * date. Call only after validate returns true, since it reads usuarioCadastro without a null
     * check.
     */
    private void saveOrdemServico() {
        // Blank note and blank name are saved as null rather than as empty or whitespace text.
        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.etObservacao))) {
            this.ordemServico.setObservacao(null);
        } else {
            this.ordemServico.setObservacao(StringUtils.getEditTextValue(binding.etObservacao));
        }
        if (StringUtils.isBlank(StringUtils.getEditTextValue(binding.etNome))) {
            this.ordemServico.setNome(null);
        } else {
            this.ordemServico.setNome(StringUtils.getEditTextValue(binding.etNome));
        }
        this.ordemServico.setAtivo(binding.cbAtivo.isChecked());
        // The expected completion date comes from calendar, so the date field text is only for
        // display.
        this.ordemServico.setDataConclusaoEsperada(DateFormatter.toDatabaseDate(this.calendar.getTime()));
        this.ordemServico.setIdOwner(SessionManager.getInstance().getUserId());
        Date date = new Date(System.currentTimeMillis());
        this.ordemServico.setEnviado(false);
        this.ordemServico.setDataCriacao(date);
        this.ordemServico.setDataAtualizacao(date);
        this.ordemServico.setIdUsuarioCriador(SessionManager.getInstance().getUserId());
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        ServiceStatus status;
        // With no app client or without automatic acceptance the order starts as DESPACHADA;
        // otherwise it is marked accepted now and starts as AGENDADA. Both status fields get the
        // same code.
        if (appCliente == null || !appCliente.isAceitaOSAutomatico()) {
            status = ServiceStatus.DESPACHADA;
        } else {
            this.ordemServico.setAceito(true);
            this.ordemServico.setDataAceito(date);
            status = ServiceStatus.AGENDADA;
        }
        this.ordemServico.setStatus(status.getCode());
        this.ordemServico.setStatusAcompanhamento(status.getCode());
        CheckmobApplication.getOrdemServicoDao().createOrUpdate(this.ordemServico);
        List<OrdemServicoQuestionario> ordemServicoQuestionarios = new ArrayList<>();
        // All checklist links go in one batch. With no checklists ever added, an empty list is passed.
        // Links from an earlier attempt are reused; those whose checklist is gone are excluded.
        for (OrdemServicoQuestionario anterior : this.savedQuestionarios.values()) {
            // Every link from an earlier attempt is first marked excluded; the loop below clears
            // the flag again for checklists still in questionarios.
            anterior.setExcluido(true);
            anterior.setDataAtualizacao(date);
        }
        for (Questionario questionario : this.questionarios) {
            // An existing link for the same checklist id is reused, so a retry updates that row
            // rather than adding a second one.
            OrdemServicoQuestionario ordemServicoQuestionario = this.savedQuestionarios.get(questionario.getId());
            if (ordemServicoQuestionario == null) {
                ordemServicoQuestionario = new OrdemServicoQuestionario();
                this.savedQuestionarios.put(questionario.getId(), ordemServicoQuestionario);
            }
            ordemServicoQuestionario.setExcluido(false);
            ordemServicoQuestionario.setOrdemServico(this.ordemServico);
            ordemServicoQuestionario.setQuestionario(questionario);
            ordemServicoQuestionario.setIdQuestionarioHolder(questionario.getId());
            ordemServicoQuestionario.setDataCriacao(date);
            ordemServicoQuestionario.setDataAtualizacao(date);
        }
        ordemServicoQuestionarios.addAll(this.savedQuestionarios.values());
        CheckmobApplication.getOrdemServicoQuestionarioDao().createOrUpdate(ordemServicoQuestionarios);
        // Reused on a retry so only one user link row is written for this order.
        if (this.savedUsuario == null) {
            this.savedUsuario = new OrdemServicoUsuario();
        }
        OrdemServicoUsuario ordemServicoUsuario = this.savedUsuario;
        ordemServicoUsuario.setExcluido(false);
        ordemServicoUsuario.setOrdemServico(this.ordemServico);
        // The user record is looked up by the id of the chosen registration user, and that id is
        // also stored as the holder id.
        ordemServicoUsuario.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(this.usuarioCadastro.getId()));
        ordemServicoUsuario.setIdUsuarioHolder(this.usuarioCadastro.getId());
        ordemServicoUsuario.setDataCriacao(date);
        ordemServicoUsuario.setDataAtualizacao(date);
        CheckmobApplication.getOrdemServicoUsuarioDao().createOrUpdate(ordemServicoUsuario);

        // Only a fast connection triggers an immediate sync; otherwise the order stays saved
        // locally, a toast says so and the screen closes.
        if (NetworkUtils.isConnectionFast(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
            new OrderSyncService().observeOrder(this, this.ordemServico).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onComplete() {
                    AppUtils.dismissProgressDialog(NewOrdemServicoActivity.this, progressDialog);
                    // The screen closes only when the sync completes.
                    NewOrdemServicoActivity.this.finish();
                }

                @Override
                public void onError(Throwable th) {
                    // On a failed sync the order is already saved locally; the screen stays open,
                    // so a later submit reuses savedQuestionarios and savedUsuario.
                    AppUtils.postToastOnMainThread(NewOrdemServicoActivity.this.getString(R.string.generico_salvo_offline, new LabelCache().getServiceOrderLabel(NewOrdemServicoActivity.this)));
                    progressDialog.dismiss();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    progressDialog.setMessage(NewOrdemServicoActivity.this.getString(R.string.aguarde));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // Ties the progress dialog to the activity through
                    // AppUtils.dismissDialogWithActivity.
                    AppUtils.dismissDialogWithActivity(NewOrdemServicoActivity.this, progressDialog);
                }

                @Override
                public void onNext(Boolean enviado) {
                }
            });
            return;
        }
        AppUtils.postToastOnMainThread(getString(R.string.generico_salvo_offline, new LabelCache().getServiceOrderLabel(this)));
        finish();
    }

    private void showDatePicker(final EditText dateField) {
        // A new flag per dialog, so each opening of the date picker leads to exactly one time
        // picker.
        final boolean[] showedTimePicker = new boolean[]{false};
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (datePicker, year, monthOfYear, dayOfMonth) -> onDateSet(showedTimePicker, dateField, datePicker, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void showTimePicker(final EditText dateField) {
        // The final argument true asks for a 24-hour clock, matching the HH pattern used for
        // display.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minute) -> onTimeSet(dateField, timePicker, hourOfDay, minute), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Exposes the live list itself, not a copy.
     */
    public List<Questionario> getQuestionarios() {
        return questionarios;
    }

    /**
     * Redraws every field from ordemServico and usuarioCadastro, writing empty text for unset
     * values. A missing order is treated as an error: a toast is shown and the screen closes.
     */
    public void updateViews() {
        if (ordemServico != null) {
            if (ordemServico.getCliente() != null) {
                binding.etCliente.setText(ordemServico.getCliente().getNome());
                binding.btnClienteDetails.setVisibility(View.VISIBLE);
            } else {
                binding.etCliente.setText("");
                binding.btnClienteDetails.setVisibility(View.GONE);
            }
            if (ordemServico.getSegmento() != null) {
                binding.etSegmento.setText(ordemServico.getSegmento());
            } else {
                binding.etSegmento.setText("");
            }
            if (ordemServico.getTipoServico() != null) {
                binding.etTipoServico.setText(ordemServico.getTipoServico().getNome());
            } else {
                binding.etTipoServico.setText("");
            }
            if (ordemServico.getPessoa() != null) {
                binding.etPessoa.setText(ordemServico.getPessoa());
            } else {
                binding.etPessoa.setText("");
            }
            if (questionarios.size() > 0) {
                binding.rvChecklists.setVisibility(View.VISIBLE);
                adapter.setItems(questionarios);
            } else {
                binding.rvChecklists.setVisibility(View.GONE);
            }
            if (ordemServico.getGrupo() != null) {
                binding.etGrupo.setText(ordemServico.getGrupo().getNome());
                // The "assign to me" box appears only once a group is set, because the user is
                // chosen within a group.
                binding.cbAtribuirParaMim.setVisibility(View.VISIBLE);
                binding.scrollView.post(() -> scrollToBottom());
            } else {
                binding.etGrupo.setText("");
                binding.cbAtribuirParaMim.setVisibility(View.GONE);
            }
            if (usuarioCadastro != null) {
                binding.etUsuario.setText(usuarioCadastro.getNome());
                return;
            }
            // No user selected, so the box is unchecked, which through its listener shows the user
            // field again.
            binding.etUsuario.setText("");
            binding.cbAtribuirParaMim.setChecked(false);
            return;
        }
        AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os, new LabelCache().getServiceOrderLabel(this)));
        finish();
    }

    /**
     * Handles picker results by request code; only RESULT_OK is acted on, and a result without
     * extras only shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or other results change nothing.
        if (resultCode == RESULT_OK) {
            if (intent.getExtras() == null) {
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                return;
            }
            switch (requestCode) {
                case 107:
                    usuarioCadastro = CheckmobApplication.getUsuarioCadastroOSDao().queryForId(intent.getExtras().getLong("ID_USUARIO"));
                    updateViews();
                    return;
                case 101:
                    // An id of -1 from the client picker clears the client.
                    if (intent.getExtras().getLong("ID_CLIENTE") == -1) {
                        ordemServico.setCliente(null);
                    } else {
                        ordemServico.setCliente(CheckmobApplication.getClienteDao().queryForId(intent.getExtras().getLong("ID_CLIENTE")));
                    }
                    updateViews();
                    return;
                case 102:
                    // A lookup that finds no segment clears both the segment name and id; the
                    // service type and person cases below follow the same rule.
                    Segmento segmento = CheckmobApplication.getSegmentoDao().queryForId(intent.getExtras().getLong("ID_SEGMENTO"));
                    if (segmento != null) {
                        ordemServico.setSegmento(segmento.getNome());
                        ordemServico.setIdSegmento(segmento.getId());
                    } else {
                        ordemServico.setSegmento(null);
                        ordemServico.setIdSegmento(null);
                    }
                    updateViews();
                    return;
                case 103:
                    TipoServico tipoServico = CheckmobApplication.getTipoServicoDao().queryForId(intent.getExtras().getLong("ID_TIPO_SERVICO"));
                    if (tipoServico != null) {
                        ordemServico.setTipoServico(tipoServico);
                    } else {
                        ordemServico.setTipoServico(null);
                    }
                    updateViews();
                    return;
                case 104:
                    Pessoa pessoa = CheckmobApplication.getPessoaDao().queryForId(intent.getExtras().getLong("ID_PESSOA"));
                    if (pessoa != null) {
                        ordemServico.setPessoa(pessoa.getNome());
                        ordemServico.setIdPessoa(pessoa.getId());
                    } else {
                        ordemServico.setPessoa(null);
                        ordemServico.setIdPessoa(null);
                    }
                    updateViews();
                    return;
                case 105:
                    boolean contains = false;
                    Questionario questionario = CheckmobApplication.getQuestionarioDao().queryForId(intent.getExtras().getLong("ID_CHECKLIST"));
                    // Checklists are compared by id, so the same checklist chosen twice gives a
                    // toast instead of a second entry.
                    Iterator<Questionario> it = questionarios.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (it.next().getId() == questionario.getId()) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        questionarios.add(questionario);
                        updateViews();
                        return;
                    }

                    Toast.makeText(this, getString(R.string.checklist_already_added), Toast.LENGTH_SHORT).show();
                    return;
                case 106:
                    Grupo grupo = CheckmobApplication.getGrupoDao().queryForId(intent.getExtras().getLong("ID_EQUIPE"));
                    ordemServico.setGrupo(grupo);
                    // A new group drops the selected user, since users are picked per group.
                    usuarioCadastro = null;
                    updateViews();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = ActivityNewOrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.criar, new LabelCache().getServiceOrderLabel(this).toLowerCase()));
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }
        // dialogHelper, questionarios and ordemServico must exist before initViews and
        // setListeners, which use them.
        dialogHelper = new AppUtils();
        questionarios = new ArrayList<>();
        ordemServico = new OrdemServico();
        initViews();
        setListeners();
        // A client passed in the "bundle" extra is preset on the order and shown in the client
        // field without calling updateViews.
        Bundle bundleExtra = getIntent().getBundleExtra("bundle");
        if (bundleExtra != null) {
            Cliente cliente = (Cliente) bundleExtra.getSerializable("cliente");
            if (cliente != null) {
                ordemServico.setCliente(cliente);
                binding.etCliente.setText(cliente.getNome());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
