/*
 * Runs the service record the session holds for one order. onCreate takes the order id from
 * "ID_OS", or from the record when that extra is absent, and loads the order. It attaches the
 * order to the record and fills the form, and onResume rebuilds the three checklist lists each
 * time the screen returns. Every way out (open a checklist, add one, finish, back) first copies
 * the typed fields onto the record and saves it as a draft. It then starts the next screen and
 * finishes this one, so a later visit recreates it from the session.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckoutActivity;
import com.calnerio.checkmob.modules.registro.activity.SelectChecklistForRegistroActivity;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.databinding.OrdemServicoBinding;
import app.model2.Priority;
import app.model2.ServiceStatus;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.DateFormatter;
import app.util.NetworkUtils;
import base.BaseActivity;

/**
 * The screen of a service order being carried out: the record ServicoSession holds for the order
 * (callers pass the order's local id as "ID_OS", or leave the order on the record). It shows the
 * order's data, takes the record's objective and notes, leads to the order's checklists and ends
 * the record through check-out, approval or here.
 */
public class OrdemServicoActivity extends BaseActivity {

    private OrdemServicoBinding binding;

    /**
     * Null only when onCreate found no order and finished; onResume checks this before loading
     * checklists.
     */
    private OrdemServico ordemServico;
    private Servico servico;

    /** The order's checklists not answered on this record, in the order of the "to do" list. */
    private final List<Questionario> aFazer = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = OrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The record is read from the session before the order, because the order id may come from
        // it.
        servico = ServicoSession.getServico();
        long idOrdemServico = getIntent().getLongExtra("ID_OS", 0L);
        // A missing extra reads as 0, and 0 is taken as "not given": with no extra and a record
        // whose order has id 42, the order with id 42 is loaded.
        if (idOrdemServico == 0 && servico.getOrdemServico() != null) idOrdemServico = servico.getOrdemServico().getId();
        ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(idOrdemServico);
        // When no order exists for the id, the screen shows an error and finishes, and the return
        // keeps the rest of onCreate from running with a null order.
        if (ordemServico == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        servico.setOrdemServico(ordemServico);
        // The order's client is copied only when the record has none, so a client already on the
        // record is kept.
        if (servico.getCliente() == null) servico.setCliente(ordemServico.getCliente());
        ServicoSession.setOrdemServico(ordemServico);

        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
        toolbar.setTitle(ordemServico.getNomeTratado());
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The edit fields are filled from the record, so a draft that is reopened shows what was
        // typed before.
        bindOrder();
        binding.edtObjetivo.setOnClickListener(v -> chooseObjetivo());
        binding.cardMaisChecklist.getRoot().setOnClickListener(v -> addChecklist());
        // The click position indexes aFazer directly, which works because loadChecklists adds each
        // to-do checklist to aFazer and to the shown rows in the same loop step.
        binding.lvChecklistsFazer.setOnItemClickListener((parent, view, position, id) -> openChecklist(aFazer.get(position)));
        binding.btnFinalizar.setOnClickListener(v -> finalizar());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means a checklist answered on another screen leaves the to-do
        // list when the user comes back.
        if (ordemServico != null) loadChecklists();
    }

    private void bindOrder() {
        binding.txtCliente.setText(ordemServico.getCliente() != null ? ordemServico.getCliente().getNome() : "");
        binding.txtPessoa.setText(ordemServico.getPessoa());
        binding.txtTipoServico.setText(ordemServico.getTipoServico() != null ? ordemServico.getTipoServico().getNome() : "");
        // An unknown priority code gives no Priority, and the field stays blank.
        Priority priority = Priority.byCode(ordemServico.getNivelPrioridade());
        binding.txtPrioridade.setText(priority != null ? getString(priority.getStringRes()) : "");
        binding.txtDataConclusaoEsperada.setText(ordemServico.getDataConclusaoEsperada() != null
                ? DateFormatter.format(ordemServico.getDataConclusaoEsperada(), "dd/MM/yyyy - HH:mm") : "");
        binding.txtObservacoesOs.setText(ordemServico.getObservacao());
        binding.edtGrupo.setText(ordemServico.getGrupo() != null ? ordemServico.getGrupo().getNome() : "");
        // A person chosen on the record wins; otherwise the order's own person text is shown.
        binding.edtPessoa.setText(servico.getPessoa() != null ? servico.getPessoa().getNome() : ordemServico.getPessoa());
        binding.edtObjetivo.setText(servico.getObjetivo() != null ? servico.getObjetivo().getNome() : "");
        binding.edtObservacoes.setText(servico.getObservacao());
        binding.edtEmail.setText(servico.getOutrosEmails());
        binding.edtBarcode.setText(servico.getBarcode1());
    }

    /** Answered checklists of this record, the order's checklists still to do, and the mandatory ones among them. */
    private void loadChecklists() {
        List<String> respondidos = new ArrayList<>();
        List<Long> idsRespondidos = new ArrayList<>();
        // Only a record that is already stored (id above 0) can have answered checklists, so a new
        // record skips the query and every order checklist counts as to do.
        if (servico.getId() > 0) {
            for (QuestionarioRespondido q : CheckmobApplication.getQuestionarioRespondidoDao().getQuestionariosPrincipaisByServico(servico.getId())) {
                Questionario questionario = CheckmobApplication.getQuestionarioDao().queryForId(q.getQuestionario().getId());
                idsRespondidos.add(questionario.getId());
                // Each answered checklist is shown as its name plus a status: complete when its
                // validation passed, draft otherwise.
                respondidos.add(questionario.getNome() + " - " + getString(q.isValidationPassed() ? R.string.status_completo : R.string.status_rascunho));
            }
        }
        aFazer.clear();
        List<String> fazer = new ArrayList<>();
        List<String> obrigatorios = new ArrayList<>();
        List<Questionario> questionarios = QuestionarioDao.listQuestionarioPorOrdemServico(ordemServico.getId());
        if (questionarios != null) {
            for (Questionario q : questionarios) {
                // A checklist is left out of the to-do list once it has any answer on this record,
                // whether that answer is complete or a draft.
                if (idsRespondidos.contains(q.getId())) continue;
                aFazer.add(q);
                fazer.add(q.getNome());
                // The mandatory list repeats to-do rows, so a mandatory checklist that has been
                // answered drops out of both lists.
                if (q.isObrigatorio()) obrigatorios.add(q.getNome());
            }
        }
        fill(binding.lvChecklists, respondidos);
        fill(binding.lvChecklistsFazer, fazer);
        fill(binding.lvChecklistsObrigatorios, obrigatorios);
    }

    private void fill(ListView list, List<String> rows) {
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        AppUtils.setListViewHeightToChildren(list);
        // An empty list is hidden rather than shown as an empty block.
        list.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void chooseObjetivo() {
        List<Objetivo> objetivos = CheckmobApplication.getObjetivoDao().list();
        // The names array and objetivos share indexes, so the chosen position picks the matching
        // objective.
        String[] nomes = new String[objetivos.size()];
        for (int i = 0; i < nomes.length; i++) nomes[i] = objetivos.get(i).getNome();
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setItems(nomes, (dialog, which) -> {
                    // The choice is only set on the in-memory record here; it is stored the next
                    // time saveRecord runs.
                    servico.setObjetivo(objetivos.get(which));
                    binding.edtObjetivo.setText(nomes[which]);
                })
                .show();
    }

    /** Keeps what was typed on the record and stores it as a draft. */
    private void saveRecord() {
        // Only the text fields are copied here. The objective and person are already set on the
        // record by their own pickers.
        servico.setObservacao(binding.edtObservacoes.getText().toString());
        servico.setOutrosEmails(binding.edtEmail.getText().toString());
        servico.setBarcode1(binding.edtBarcode.getText().toString());
        ServicoSession.setServico(servico);
        ChecklistManager.saveServico(servico);
    }

    /** Opens one of the order's checklists on this record, as SelectChecklistForRegistroActivity does from an order. */
    private void openChecklist(Questionario questionario) {
        // The record is saved before leaving, because this screen finishes and its typed text
        // would otherwise be lost.
        saveRecord();
        QuestionarioRespondido qrs = new QuestionarioRespondido();
        qrs.setQuestionario(questionario);
        ChecklistManager.setCurrentQuestionario(qrs);
        // The static ChecklistManager flags are set to this fixed pattern on every open, so values
        // left by an earlier flow are overwritten before NewChecklistActivity reads them.
        ChecklistManager.firstFlag = true;
        ChecklistManager.secondFlag = false;
        ChecklistManager.thirdFlag = false;
        ChecklistManager.fourthFlag = false;
        ChecklistManager.fifthFlag = false;
        ChecklistManager.sixthFlag = true;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;
        startActivity(new Intent(this, NewChecklistActivity.class));
        finish();
    }

    /** Any other checklist of the order's group and segment. */
    private void addChecklist() {
        saveRecord();
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOS", true);
        // Segment filtering is on only when the client uses segments and the order has a segment.
        // The group id is sent as -1 when the order has no group.
        bundle.putBoolean("mUtilizaSegmento", appCliente != null && appCliente.isUtilizarSegmento() && ordemServico.getIdSegmento() != null);
        if (ordemServico.getIdSegmento() != null) bundle.putLong("ID_SEGMENTO", ordemServico.getIdSegmento());
        bundle.putLong("ID_GRUPO", ordemServico.getGrupo() != null ? ordemServico.getGrupo().getId() : -1);
        startActivity(new Intent(this, SelectChecklistForRegistroActivity.class).putExtra("bundle", bundle));
        finish();
    }

    /**
     * Ends the record: on the approval screen when its objective asks for confirmation, on the
     * check-out screen when the client requires one, else here, where the finished record is sent
     * and the order goes back to ABERTA with its details open.
     */
    private void finalizar() {
        saveRecord();
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        // The branches are checked in order: an objective that asks for confirmation goes to
        // approval even when a check-out is still due. The check-out screen is skipped once the
        // record has done its check-out.
        if (servico.getObjetivo() != null && servico.getObjetivo().isRequerConfirmacao()) {
            startActivity(new Intent(this, ApprovalRegistroOrdemServicoActivity.class).putExtra("bundle", new Bundle()));
        } else if (appCliente != null && appCliente.isRequerCheckOut() && !servico.isRealizouCheckout()) {
            startActivity(new Intent(this, CheckoutActivity.class).putExtra("ID_OS", ordemServico.getId()).putExtra("fromOS", true));
        } else {
            // The record is stamped with the current time and marked finished and unsent, then
            // stored before the session is cleared so the stored copy keeps these values.
            servico.setDataRealizacao(System.currentTimeMillis());
            servico.setFinalizado(true);
            servico.setEnviado(false);
            ChecklistManager.saveServico(servico);
            ServicoSession.clearServico();
            // The order goes back to ABERTA only when no other draft record from it remains.
            if (!CheckmobApplication.getServicoDao().hasRascunhosFromOS(ordemServico)) {
                ordemServico.setStatusByTipo(ServiceStatus.ABERTA.getCode());
                ordemServico.setStatusAcompanhamento(ServiceStatus.ABERTA.getCode());
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
            }
            // Pending photos are pushed only on a fast connection; otherwise they wait.
            if (NetworkUtils.isConnectionFast(this)) new AppUtils().pushPendingPhotos(this);
            openDetails();
        }
        // All three branches finish this screen, since each one leaves for another screen.
        finish();
    }

    private void openDetails() {
        startActivity(new Intent(this, OrdemServicoDetailsActivity.class).putExtra("ID_OS", ordemServico.getId()));
    }

    /** Leaving keeps the record as a draft of the order and returns to its details. */
    @Override
    public void onBackPressed() {
        // Back saves the record as a draft and opens the order's details instead of returning to
        // the previous screen.
        saveRecord();
        openDetails();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow takes the same path as back, so it also saves the draft.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
