package com.calnerio.checkmob.modules.registro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.registro.adapter.ChecklistRegistroAdapter;
import com.calnerio.checkmob.modules.registro.adapter.MandatoryChecklistsAdapter;
import com.calnerio.checkmob.modules.registro.adapter.SelectGrupoRegistroAdapter;
import com.calnerio.checkmob.modules.registro.adapter.SelectObjetivoRegistroAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import account.SessionManager;
import app.databinding.NewRegistroBinding;
import app.model2.RequestCode;
import app.notify.RegistroNotification;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.DateFormatter;
import app.util.NetworkUtils;
import base.BaseActivity;
import callback.RegistroCallback;

/**
 * The record screen. It works on the record that ServicoSession holds: its client
 * (SelectClienteForRegistroActivity), group, segment and objective, the check-in (CheckinActivity),
 * its checklists (SelectChecklistForRegistroActivity, then NewChecklistActivity) and its finish,
 * which leads to the approval screen when the objective asks for confirmation, to the check-out
 * when the account requires one, and else finalizes the record here. Callers may pass a "bundle"
 * extra with "notificacao" (opened from a notification), "fromCliente" and "ID_CLIENTE" (the
 * client of the record); it is handed on to the check-out and approval screens.
 */
public class NewRegistroActivity extends BaseActivity implements RegistroCallback {

    private NewRegistroBinding binding;

    /** True when the screen was opened from a notification ("notificacao" in the bundle). */
    private boolean fromNotification;

    /** The client id passed as "ID_CLIENTE" in the bundle, or 0 when none was passed. */
    private long idCliente;

    private Bundle extras;
    private Servico servico;
    private AppCliente appCliente;
    private final LabelCache labels = new LabelCache();
    private List<QuestionarioRespondido> questionarios = new ArrayList<>();
    private List<Questionario> pendentes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = NewRegistroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            fromNotification = extras.getBoolean("notificacao");
            idCliente = extras.getLong("ID_CLIENTE");
        }

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(R.string.record);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        initServico();
        setupViews();
        refresh();
    }

    /**
     * A record new to this screen gets its token, user and account; a client passed by id, the
     * user's only group and, without segments, the default segment are filled in.
     */
    private void initServico() {
        servico = ServicoSession.getServico();
        if (servico.getTokenServico() == null) {
            servico.setTokenServico(UUID.randomUUID().toString());
        }
        servico.setIdClienteCinq(SessionManager.getInstance().getClientId());
        if (servico.getUsuario() == null) {
            servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
        }
        if (servico.getCliente() == null && idCliente > 0) {
            servico.setCliente(CheckmobApplication.getClienteDao().queryForId(idCliente));
            servico.setEndereco(CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(servico.getCliente()));
        }
        try {
            List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            if (servico.getGrupo() == null && grupos.size() == 1) {
                servico.setGrupo(grupos.get(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!appCliente.isUtilizarSegmento() && servico.getSegmento() == null) {
            servico.setSegmento(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
        }
        ServicoSession.setServico(servico);
    }

    private void setupViews() {
        binding.inputLayoutCliente.setHint(StringUtils.appendRequiredMark(labels.getClientLabel(this)));
        binding.inputLayoutEquipe.setHint(StringUtils.appendRequiredMark(labels.getGroupLabel(this)));
        binding.inputLayoutSegmento.setHint(StringUtils.appendRequiredMark(labels.getSegmentLabel(this)));
        binding.inputLayoutObjetivo.setHint(labels.getTargetLabel(this));
        binding.lblChecklist.setText(labels.getChecklistsLabel(this));
        binding.cardMaisChecklist.lblAddMaisChecklist.setText(getString(R.string.txt_add_mais_checklist_dynamic, labels.getChecklistLabel(this)).toUpperCase());
        binding.btnCheckin.setText(R.string.check_in);
        binding.btnCheckinDisable.setText(R.string.check_in);
        binding.btnCheckinDisable.setEnabled(false);

        // Views of the screen that this record flow does not fill stay hidden.
        for (View v : new View[]{binding.linearPessoa, binding.inputLayoutEmail, binding.inputLayoutCodigoBarras,
                binding.linearBarcode, binding.inputLayoutSeletorOpcional, binding.layoutChassiResult.getRoot(),
                binding.layoutChassiStart.getRoot(), binding.layoutEvidence.getRoot(), binding.layoutFotos,
                binding.linearFotos, binding.viewFotos, binding.mapView, binding.imgAproximar, binding.imgAfastar,
                binding.layoutBuscandoLocalizacao, binding.linearLocalizacaoEncontrada, binding.progressBar,
                binding.ibCodigoCliente, binding.ibInfoCliente, binding.ibInfoPessoa}) {
            v.setVisibility(View.GONE);
        }
        binding.inputLayoutSegmento.setVisibility(appCliente.isUtilizarSegmento() ? View.VISIBLE : View.GONE);
        binding.inputLayoutObjetivo.setVisibility(appCliente.isObjetivoHabilitado() ? View.VISIBLE : View.GONE);

        for (View v : new View[]{binding.edtCliente, binding.edtEquipe, binding.edtSegmento, binding.edtObjetivo}) {
            v.setFocusable(false);
        }
        binding.edtCliente.setOnClickListener(v -> selectCliente());
        binding.edtEquipe.setOnClickListener(v -> selectGrupo());
        binding.edtSegmento.setOnClickListener(v -> selectSegmento());
        binding.edtObjetivo.setOnClickListener(v -> selectObjetivo());
        binding.btnCheckin.setOnClickListener(v -> openCheckin());
        binding.cardMaisChecklist.getRoot().setOnClickListener(v -> openChecklistChoice());
        binding.linearFinalizar.setOnClickListener(v -> finishRegistro());
        binding.lvChecklist.setOnItemClickListener((parent, view, position, id) ->
                openChecklist((QuestionarioRespondido) parent.getItemAtPosition(position)));
        binding.lvChecklistObrigatorios.setOnItemClickListener((parent, view, position, id) -> {
            QuestionarioRespondido qrs = new QuestionarioRespondido();
            qrs.setQuestionario((Questionario) parent.getItemAtPosition(position));
            openChecklist(qrs);
        });

        binding.edtObservacoes.setText(servico.getObservacao());
        binding.edtObservacoes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                servico.setObservacao(s.toString());
            }
        });
    }

    /** Shows the record's choices, its check-in and, once checked in where required, its checklists and finish. */
    private void refresh() {
        binding.edtCliente.setText(servico.getCliente() != null ? servico.getCliente().getNome() : servico.getNomeClienteOutros());
        binding.edtEquipe.setText(servico.getGrupo() != null ? servico.getGrupo().getNome() : "");
        binding.edtSegmento.setText(servico.getSegmento() != null ? servico.getSegmento().getNome() : "");
        binding.edtObjetivo.setText(servico.getObjetivo() != null ? servico.getObjetivo().getNome() : "");

        boolean checkedIn = servico.isRealizouCheckin();
        boolean requerCheckIn = appCliente.isRequerCheckIn();
        binding.btnCheckin.setVisibility(requerCheckIn && !checkedIn ? View.VISIBLE : View.GONE);
        binding.btnCheckinDisable.setVisibility(checkedIn ? View.VISIBLE : View.GONE);
        binding.lblHorarioCheckin.setVisibility(checkedIn ? View.VISIBLE : View.GONE);
        binding.lblLocalizacaoConfirmada.setVisibility(checkedIn && servico.getLatitudeCheckin() != null ? View.VISIBLE : View.GONE);
        if (checkedIn) {
            binding.lblHorarioCheckin.setText(DateFormatter.formatDateTime(new Date(servico.getDataInicio()), "dd/MM/yyyy HH:mm"));
        }

        boolean open = checkedIn || !requerCheckIn;
        binding.layoutChecklist.setVisibility(open ? View.VISIBLE : View.GONE);
        binding.layoutAcao.setVisibility(open ? View.VISIBLE : View.GONE);
        binding.linearFinalizar.setVisibility(open ? View.VISIBLE : View.GONE);
        binding.cardMaisChecklist.getRoot().setVisibility(open && !appCliente.isBloquearAdicaoChecklist() ? View.VISIBLE : View.GONE);
        if (open) {
            loadChecklists();
        }
    }

    /** The record's answered checklists, and the mandatory ones of its group and segment not answered yet. */
    private void loadChecklists() {
        questionarios = new ArrayList<>();
        if (servico.getId() != null) {
            for (QuestionarioRespondido q : ChecklistManager.listQuestionarios(servico)) {
                if (!q.isExcluido()) questionarios.add(q);
            }
        }
        pendentes = new ArrayList<>();
        if (servico.getGrupo() != null) {
            try {
                Long idSegmento = appCliente.isUtilizarSegmento() && servico.getSegmento() != null ? servico.getSegmento().getId() : -1L;
                for (Questionario q : QuestionarioDao.listQuestionariosObrigatorios(idSegmento, servico.getGrupo().getId())) {
                    boolean answered = false;
                    for (QuestionarioRespondido r : questionarios) {
                        answered |= r.getQuestionario() != null && r.getQuestionario().getId() == q.getId();
                    }
                    if (!answered) pendentes.add(q);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        binding.lvChecklist.setAdapter(new ChecklistRegistroAdapter(this, questionarios, true, binding.lvChecklist, labels.getFormLabel(this), false));
        AppUtils.setListViewHeightToChildren(binding.lvChecklist);
        binding.lvChecklistObrigatorios.setAdapter(new MandatoryChecklistsAdapter(this, pendentes));
        AppUtils.setListViewHeightToChildren(binding.lvChecklistObrigatorios);
        binding.viewChecklist.setVisibility(questionarios.isEmpty() && pendentes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChecklistsChanged() {
        loadChecklists();
    }

    private void selectCliente() {
        if (appCliente.isUtilizarSegmento() && servico.getSegmento() == null) {
            selectSegmento();
            return;
        }
        startActivityForResult(new Intent(this, SelectClienteForRegistroActivity.class), RequestCode.CLIENTE.getCode());
    }

    private void selectGrupo() {
        List<Grupo> grupos;
        try {
            grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        SelectGrupoRegistroAdapter adapter = new SelectGrupoRegistroAdapter(this, new ArrayList<>(grupos));
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle(labels.getGroupLabel(this))
                .setAdapter(adapter, (dialog, which) -> {
                    Grupo grupo = adapter.getItem(which);
                    if (servico.getGrupo() == null || servico.getGrupo().getId() != grupo.getId()) {
                        servico.setGrupo(grupo);
                        if (appCliente.isUtilizarSegmento()) servico.setSegmento(null);
                    }
                    refresh();
                })
                .show();
    }

    /** The segments of the record's group and of the user; choosing another one drops the client chosen in the old one. */
    private void selectSegmento() {
        if (servico.getGrupo() == null) {
            selectGrupo();
            return;
        }
        final List<Segmento> segmentos;
        try {
            segmentos = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(
                    SessionManager.getInstance().getUserId(), servico.getGrupo());
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        String[] nomes = new String[segmentos.size()];
        for (int i = 0; i < nomes.length; i++) nomes[i] = segmentos.get(i).getNome();
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle(labels.getSegmentLabel(this))
                .setItems(nomes, (dialog, which) -> {
                    Segmento segmento = segmentos.get(which);
                    if (servico.getSegmento() == null || servico.getSegmento().getId() != segmento.getId()) {
                        servico.setSegmento(segmento);
                        servico.setCliente(null);
                        servico.setEndereco(null);
                    }
                    refresh();
                })
                .show();
    }

    private void selectObjetivo() {
        List<Objetivo> objetivos = CheckmobApplication.getObjetivoDao().listBy("excluido", false);
        SelectObjetivoRegistroAdapter adapter = new SelectObjetivoRegistroAdapter(this, new ArrayList<>(objetivos));
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle(labels.getTargetLabel(this))
                .setAdapter(adapter, (dialog, which) -> {
                    servico.setObjetivo(adapter.getItem(which));
                    refresh();
                })
                .show();
    }

    /** The client, group and (with segments) segment the record needs; false after telling the user what is missing. */
    private boolean hasRequiredFields() {
        if ((servico.getCliente() == null && servico.getNomeClienteOutros() == null) || servico.getGrupo() == null
                || (appCliente.isUtilizarSegmento() && servico.getSegmento() == null)
                || (appCliente.isObjetivoObrigatorio() && servico.getObjetivo() == null)) {
            AppUtils.postToastOnMainThread(getString(R.string.todos_campos_obrigatorios));
            return false;
        }
        return true;
    }

    private void openCheckin() {
        if (!hasRequiredFields()) return;
        ChecklistManager.saveServico(servico);
        startActivityForResult(new Intent(this, CheckinActivity.class), RequestCode.CHECK_IN.getCode());
    }

    /** Hands the saved record on to another screen, which comes back to a new record screen. */
    private void handOn(Intent intent) {
        ChecklistManager.saveServico(servico);
        ServicoSession.setServico(servico);
        startActivity(intent);
        finish();
    }

    private void openChecklistChoice() {
        if (!hasRequiredFields()) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("mUtilizaSegmento", appCliente.isUtilizarSegmento());
        bundle.putLong("ID_SEGMENTO", servico.getSegmento() != null ? servico.getSegmento().getId() : -1L);
        bundle.putLong("ID_GRUPO", servico.getGrupo() != null ? servico.getGrupo().getId() : -1L);
        bundle.putBoolean("fromOS", false);
        bundle.putBoolean("FLAG_AVULSO", false);
        handOn(new Intent(this, SelectChecklistForRegistroActivity.class).putExtra("bundle", bundle));
    }

    /** Opens an answered checklist to go on filling it, or a new one of a template (questionario without an id yet). */
    private void openChecklist(QuestionarioRespondido questionario) {
        if (!hasRequiredFields()) return;
        ChecklistManager.setCurrentQuestionario(questionario);
        ChecklistManager.firstFlag = true;
        ChecklistManager.secondFlag = false;
        ChecklistManager.thirdFlag = true;
        ChecklistManager.fourthFlag = false;
        ChecklistManager.fifthFlag = false;
        ChecklistManager.sixthFlag = false;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;
        handOn(new Intent(this, NewChecklistActivity.class));
    }

    /**
     * The record is finished once checked in where required and with its mandatory checklists
     * filled and validated: on the approval screen when its objective asks for confirmation, on the
     * check-out screen when the account requires one, else here.
     */
    private void finishRegistro() {
        if (!hasRequiredFields()) return;
        if (appCliente.isRequerCheckIn() && !servico.isRealizouCheckin()) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_checkin_required));
            return;
        }
        if (!pendentes.isEmpty() || ChecklistManager.hasUnvalidated(servico)) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_checklists_required));
            return;
        }
        Bundle bundle = extras != null ? new Bundle(extras) : new Bundle();
        if (servico.getObjetivo() != null && servico.getObjetivo().isRequerConfirmacao()) {
            bundle.putBoolean("fromCheckout", false);
            handOn(new Intent(this, ApprovalRegistroActivity.class).putExtra("bundle", bundle));
        } else if (appCliente.isRequerCheckOut() && !servico.isRealizouCheckout()) {
            handOn(new Intent(this, CheckoutActivity.class).putExtra("bundle", bundle));
        } else {
                servico.setEnviado(false);
            servico.setFinalizado(true);
            servico.setDataRealizacao(System.currentTimeMillis());
            servico.setDataCriacao(System.currentTimeMillis());
            ChecklistManager.saveServico(servico);
            new AppUtils().enableTimeoutFlags();
            if (appCliente.isUtilizaRegistros()) {
                ServiceNotifier.cancel(this, servico.getId());
                new RegistroNotification().showFinished(this, servico.getId());
            }
            ServicoSession.clearServico();
            if (NetworkUtils.isConnectionFast(this) && !CheckmobApplication.isAnyServiceActive()) {
                new AppUtils().pushPendingPhotos(this);
            }
            AppUtils.postToastOnMainThread(getString(R.string.txt_store_background_sucess));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        servico = ServicoSession.getServico();
        refresh();
    }

    /** Leaving keeps the record as a draft once it has a client. */
    private void saveDraft() {
        if (servico.getCliente() != null || servico.getNomeClienteOutros() != null) {
            servico.setFinalizado(false);
            ChecklistManager.saveServico(servico);
            AppUtils.postToastOnMainThread(getString(R.string.txt_store_draft_sucess));
        }
    }

    @Override
    public void onBackPressed() {
        saveDraft();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
