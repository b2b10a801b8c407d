/*
 * Lists the checklist templates (Questionario) the user can start for a registro. The list is
 * either standalone (avulso) or limited to the group and/or segment passed in the launching
 * intent's "bundle" extra. onCreate loads the base list into questionarios once, and init builds
 * the RecyclerView adapter through loadQuestionarios, which the filter dialog runs again after
 * editing groupFilterIds. Picking a template in selectChecklist stores a new
 * QuestionarioRespondido in ChecklistManager, sets its flags and opens NewChecklistActivity.
 * resetServicoOnStop links navigation and onStop: leaving by back, up or selection clears it, and
 * any other stop saves the session servico as not finalizado.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import account.SessionManager;
import adapter.ChecklistAdapter;
import app.databinding.ChecklistFilterDialogBinding;
import app.databinding.SelectChecklistForRegistroBinding;
import app.service.ChecklistManager;
import app.service.ServicoSession;

public class SelectChecklistForRegistroActivity extends BaseActivity {

    /**
     * Base template list, loaded once in onCreate. It is shown when no single filter is active and
     * is also passed to the not-filled query.
     */
    private List<Questionario> questionarios = new ArrayList<>();
    private ChecklistAdapter adapter;
    private Activity activity;
    /**
     * Filter ids: 1 selects filled templates and 2 selects not-filled ones. It starts with both,
     * and the checkbox listeners keep each id at most once, so a size of 2 means both are
     * selected.
     */
    private List<Long> groupFilterIds;
    /**
     * While true, onStop saves the session servico with finalizado false. goBack and
     * selectChecklist clear it, so deliberate navigation skips that save.
     */
    private boolean resetServicoOnStop = true;
    private boolean fromOS, avulso;
    private SelectChecklistForRegistroBinding binding;

    private void init() {

        loadQuestionarios();

    }

    /**
     * Rebuilds the adapter from the current filter and, for a single filter, queries the DAO using
     * the session servico's id.
     */
    private void loadQuestionarios() {
        Servico servico = ServicoSession.getServico();
        try {

            LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getApplicationContext());
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.setItemAnimator(new DefaultItemAnimator());

            // Empty and both-selected give the same result, so unchecking both boxes shows every
            // template. Otherwise the list holds exactly one id: for [2], only the second branch
            // runs, and questionarios is passed in as the base to compare against.
            if (groupFilterIds.isEmpty() || groupFilterIds.size() == 2) {
                adapter = new ChecklistAdapter(this, questionarios, avulso);
                binding.recyclerView.setAdapter(adapter);
            } else {
                if (groupFilterIds.contains(1L)) {
                    List<Questionario> list = CheckmobApplication.getQuestionarioDao().listQuestionariosPreenchido(servico.getId());
                    adapter = new ChecklistAdapter(this, list, avulso);
                    binding.recyclerView.setAdapter(adapter);
                }

                if (groupFilterIds.contains(2L)) {
                    List<Questionario> list = CheckmobApplication.getQuestionarioDao().listQuestionariosNaoPreenchido(servico.getId(), questionarios);
                    adapter = new ChecklistAdapter(this, list, avulso);
                    binding.recyclerView.setAdapter(adapter);
                }
            }

            // The adapter is non-null here as long as groupFilterIds only ever holds 1 and 2.
            adapter.notifyDataSetChanged();

        } catch (SQLException e) {
            // A SQLException is only logged, and the previously set adapter stays on the
            // RecyclerView.
            e.printStackTrace();
        }
    }

    private void cancelFilterDialog(DialogInterface dialog, int id) {
        AppUtils.dismissDialogSafely(this, dialog);
    }

    /**
     * Writes straight into groupFilterIds while the dialog is open, and the dialog's Cancel button
     * restores the snapshot. remove(1L) boxes to Long and so calls remove(Object), which removes
     * the value rather than the element at an index.
     */
    private void onPreenchidoToggled(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            groupFilterIds.add(1L);
        } else {
            groupFilterIds.remove(1L);
        }
    }

    private void onNaoPreenchidoToggled(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            groupFilterIds.add(2L);
        } else {
            groupFilterIds.remove(2L);
        }
    }


    private void applyFilter(DialogInterface dialog, int id) {
        loadQuestionarios();
    }

    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        // Not cancelable, so the dialog closes only through Cancel, which restores the filter, or
        // Filter, which reloads the list with it.
        builder.setCancelable(false);
        ChecklistFilterDialogBinding dialogBinding = ChecklistFilterDialogBinding.inflate(getLayoutInflater());
        builder.setView(dialogBinding.getRoot());

        // Copy taken before any toggle, so Cancel can undo changes the listeners have already
        // applied.
        List<Long> previousFilterIds = new ArrayList<>(groupFilterIds);
        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
            groupFilterIds.clear();
            groupFilterIds.addAll(previousFilterIds);
            cancelFilterDialog(dialog, id);
        });

        // The boxes are synced before their listeners are attached below, so this initial check
        // does not add ids that are already in the list.
        if (groupFilterIds.contains(1L)) {
            dialogBinding.cbPreenchidos.setChecked(true);
        }

        if (groupFilterIds.contains(2L)) {
            dialogBinding.cbSemPreencher.setChecked(true);
        }

        dialogBinding.cbPreenchidos.setOnCheckedChangeListener(this::onPreenchidoToggled);
        dialogBinding.cbSemPreencher.setOnCheckedChangeListener(this::onNaoPreenchidoToggled);
        builder.setPositiveButton(getString(R.string.txt_filtrar), this::applyFilter);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clears resetServicoOnStop before finishing, so onStop does not save the servico. Outside
     * avulso mode it reopens OrdemServicoActivity when launched from an OS and NewRegistroActivity
     * otherwise; in avulso mode it only finishes.
     */
    private void goBack() {
        resetServicoOnStop = false;
        if (!avulso) {
            Intent intent = fromOS ? new Intent(activity, OrdemServicoActivity.class) : new Intent(activity, NewRegistroActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SelectChecklistForRegistroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        // The launching intent must carry a "bundle" extra, because it is read before any try
        // block.
        Bundle extras = getIntent().getBundleExtra("bundle");
        boolean utilizaSegmento = extras.getBoolean("mUtilizaSegmento");
        fromOS = extras.getBoolean("fromOS");
        avulso = extras.getBoolean("FLAG_AVULSO", false);

        // Both ids start selected, so the first load shows the full base list.
        groupFilterIds = new ArrayList<>();
        groupFilterIds.add(1L); //Somente Preenchidos
        groupFilterIds.add(2L); //Sem Preencher

        if (avulso) {
            try {
                // Avulso templates come from the user's active groups and the segments tied to
                // those groups.
                List<Grupo> grupos = CheckmobApplication.getGrupoDao().listAtivosByUsuarioGrupo();
                List<Segmento> listSegmentos = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), grupos);
                questionarios = QuestionarioDao.listQuestionarioAvulsoPorSegmentoOuGrupo(grupos, listSegmentos);

                // An empty result shows the no-checklist message with the checklist label in lower
                // case. Setup still continues, so the adapter is built over the empty list.
                if (questionarios.size() == 0) {
                    LabelCache labelCache = new LabelCache();
                    String template = getString(R.string.sem_dinamico_para_exibir, labelCache.getChecklistsLabel(this).toLowerCase());
                    binding.registrosText.setText(template);
                    binding.semChecklistLayout.setVisibility(View.VISIBLE);
                }
            } catch (SQLException | NullPointerException e) {
                e.printStackTrace();
                finish();
                return;
            }
        } else {
            // segId stays null when segments are not used. Bundle.getLong returns 0 for a missing
            // key, so a missing ID_GRUPO is queried as group 0.
            Long segId = null;
            if (utilizaSegmento) {
                segId = extras.getLong("ID_SEGMENTO");
            }

            Long grupoId = extras.getLong("ID_GRUPO");
            try {
                // Query choice: without segments, by group; with segments and a group of -1, by
                // segment only; otherwise by both segment and group.
                if (!utilizaSegmento) {
                    questionarios = QuestionarioDao.listQuestionariosPorGrupo(grupoId, false);
                } else if (grupoId == -1) {
                    questionarios = QuestionarioDao.listQuestionariosPorSegmento(segId, false);
                } else {
                    questionarios = QuestionarioDao.listQuestionariosPorGrupoSegmento(segId, grupoId, false);
                }
            } catch (SQLException | NullPointerException e) {
                e.printStackTrace();
                finish();
                return;
            }
        }

        LabelCache labelCache = new LabelCache();
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(String.format(getString(R.string.modelos_checklists), labelCache.getChecklistsLabel(this)));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // Kept as the Intent context for goBack and selectChecklist.
        activity = this;
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_filtro, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));

        EditText searchEditText = searchView
                .findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Filters the current adapter. The callback shows resultadoText once the
                    // filtered adapter has no items and hides it otherwise.
                    adapter.getFilter().filter(newText, count -> {
                        if (adapter.getItemCount() == 0) {
                            binding.resultadoText.setVisibility(View.VISIBLE);
                        } else {
                            binding.resultadoText.setVisibility(View.INVISIBLE);
                        }
                    });
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // After goBack, control falls through to super.onOptionsItemSelected.
            goBack();
        } else if (id == R.id.itBusca) {
            return true;
        } else if (id == R.id.itFiltro) {
            showFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reached on any stop not preceded by goBack or selectChecklist, such as moving the app to
        // the background.
        if (resetServicoOnStop) {
            Servico servico = ServicoSession.getServico();
            servico.setFinalizado(false);

            ChecklistManager.saveServico(servico);
        }
    }

    /**
     * In avulso mode this replaces the session servico with a new one, fills it in, and links the
     * new answered questionnaire to it. Otherwise the QuestionarioRespondido carries only the
     * template.
     */
    public void selectChecklist(Questionario questionario) {
        resetServicoOnStop = false;
        if (avulso) {
            ServicoSession.setServico(new Servico());
            Servico servico = ServicoSession.getServico();

            // A servico is initialized only when it has no token: a random UUID, the avulso flag,
            // no client, the current time as its start, and the client id and user from the
            // session.
            if (servico.getTokenServico() == null) {
                servico.setTokenServico(UUID.randomUUID().toString());
                servico.setChecklistAvulso(true);

                servico.setCliente(null);
                servico.setDataInicio(System.currentTimeMillis());
                servico.setIdClienteCinq(SessionManager.getInstance().getClientId());
                servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));

                ServicoSession.setServico(servico);
            }

            QuestionarioRespondido qrs = new QuestionarioRespondido();
            qrs.setQuestionario(questionario);

            servico = ServicoSession.getServico();
            qrs.setServico(servico);
            ChecklistManager.setCurrentQuestionario(qrs);
        } else {
            QuestionarioRespondido qrs = new QuestionarioRespondido();
            qrs.setQuestionario(questionario);
            ChecklistManager.setCurrentQuestionario(qrs);
        }

        Intent intent = new Intent(activity, NewChecklistActivity.class);
        // Flags are set before startActivity: firstFlag is true, secondFlag mirrors avulso,
        // sixthFlag mirrors fromOS, and the rest are false.
        ChecklistManager.firstFlag = true;
        ChecklistManager.secondFlag = avulso;
        ChecklistManager.thirdFlag = false;
        ChecklistManager.fourthFlag = false;
        ChecklistManager.fifthFlag = false;
        ChecklistManager.sixthFlag = fromOS;
        ChecklistManager.seventhFlag = false;
        ChecklistManager.eighthFlag = false;
        ChecklistManager.ninthFlag = false;

        startActivity(intent);
        // resetServicoOnStop is already false, so the onStop that follows this finish does not
        // save the servico.
        finish();
    }
}
