/*
 * Downloads the sync datasets one after another through SyncAPI requests and imports each JSON
 * page through SyncDataImporter, while one shared progress dialog climbs from 71% to 100%. start()
 * enters at syncGrupo. From then on each step either skips ahead at once when a client flag turns
 * it off, or queues the next step from its Retrofit callback, so the full order can only be read
 * by following those calls. A dataset larger than one page uses two methods: a first-request
 * method that reads totalRecords, and a page method that calls itself with page + 1 until it
 * passes totalRecords / pageSize. All steps read the same token, userId, lastSync, lastUpdateDate
 * and client flags, and ten steps share five pairs of instance counters that limit retries after
 * unparsable responses. The chain ends in finishSync, which saves a new update time, rebuilds the
 * listener's segment list and broadcasts an adapter refresh.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.parameters.ParametersSincronizacaoQuestionarioVinculado;
import com.calnerio.checkmob.network.parameters.ParametersStatusRegistro;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import base.BaseActivity;
import account.SessionManager;
import app.model2.BroadcastAction;
import app.model2.ServiceStatus;
import app.sync.ApiClientFactory;
import app.sync.SyncDataImporter;
import app.util.AppPreferences;
import app.util.DateFormatter;
import listener.SegmentoListener;
import logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Drives the paginated download steps of the sync, 5000 rows per request. Each step ends by
 * starting the next one from inside its response callback, so the order is a chain: Pessoa to
 * Questionario, Questionario to downloadSecaoQuestionario, Questao to syncItemQuestao, Produto to
 * syncServiceTypes, PessoaCliente to syncFieldPersonalizado, and PessoaCampo to
 * downloadQuestionarioGrupo. A failure that is not retried stops the chain and dismisses the
 * dialog.
 */
// Excerpt from the large-data synchronization handler. It holds the paginated
// download steps that fetch groups, segments, questionnaire links, sections,
// clients and client fields, and the retry and error bookkeeping they share.
// Members used here that are declared in other parts of the class:
//   private void syncObjetivo()
//   private void sincronizarPessoa()
//   private void sincronizarPessoaCampo()
//   private void sincronizarQuestao()
//   private void waitSecurity(String offset, Runnable retry)
//   private void fetchQuestionarioGrupoPage(int rowsPerPage, int page, long totalPages)
//   private void syncQuestionarioSegmentoPage(int rowsPerPage, int page, long totalPages)
//   private void syncSecaoQuestionarioPage(int rowsPerPage, int page, long totalPages, List<Long> ids)
//   private void dismissProgressIfActivityGone()
//   private void reportError(Exception error, String code)
//   private void syncDocumentoQuestionarios()
// Paged download steps of the large data sync: customer segments, documents,
// document questionnaires, group segments, user segments, group fields and the
// segment list, together with their network callbacks and error handling.
/**
 * Paginated downloads used during the large data synchronization.
 */
/**
 * Downloads large paginated datasets during sync (5000 records per page).
 */
class LargeDataSync {

    /**
     * Log tag used by the later steps and by waitSecurity. Many steps pass the same text as a
     * literal instead, so renaming this constant does not change their log output.
     */
    private static final String TAG = "LargeDataProcess";
    /**
     * Separator placed between the timeout message and the step code in retry toasts. The toast
     * then reads as the timeout text, a dash and a code such as #C.
     */
    private static final String TIMEOUT_MESSAGE = " - ";
    /**
     * Rows per request, but only for the steps that use the constant: syncClientes,
     * syncCampoClientes, syncDocumentos, syncDocumentoQuestionarios, syncSegmentoCliente,
     * syncSegmentoGrupo and syncSegmentoUsuario, together with the page methods they start. Every
     * other step writes the literal 5000, and the service-order steps use 100. Changing this value
     * alone therefore changes the page size only for those seven chains.
     */
    private static final int PAGE_SIZE = 5000;
    /**
     * Rows skipped by the first request of syncClientes, syncCampoClientes, syncDocumentos and
     * syncDocumentoQuestionarios. The other first requests write 0 directly.
     */
    private static final int INITIAL_OFFSET = 0;
    /**
     * Used as the page number of the first follow-up request, not as a row count. Page 2 skips
     * 5000 * 2 - 5000 = 5000 rows, which is exactly the size of the first request.
     */
    private static final int NEXT_OFFSET = 2;
    /**
     * Used only as the starting page that syncDocumentos hands to downloadQuestionarioVinculado.
     */
    private static final int TIMEOUT = 1;
    /**
     * Value 0. It resets the retry counters before paging starts in syncClientes and
     * syncCampoClientes, and resets the quick-retry counter in their JSON retry paths when a wait
     * is scheduled.
     */
    private static final int TIMEOUT_PAGE = 0;

    /**
     * Supplies strings and toasts and owns the dialog. Once it is finishing or destroyed, each
     * callback's finally block closes the dialog.
     */
    private BaseActivity activity;
    /**
     * Auth token sent with each SyncAPI call. downloadQuestionarioVinculado uses the session token
     * instead, and syncServiceStatus sends both.
     */
    private String token;
    /**
     * User filter for the per-user endpoints. The person, client and most segment steps send it as
     * IdUsuario only when segment use is enabled.
     */
    private final long userId;
    /**
     * Receives the visible segments from finishSync. It may be null, and then the segment query in
     * finishSync is skipped entirely.
     */
    private SegmentoListener listener;
    /**
     * Time of the previous sync. The value 0 selects the first-sync filters (active, not deleted);
     * any other value selects the DataAtualizacao filter built from lastUpdateDate.
     */
    private final long lastSync;
    /**
     * Shared dialog whose message each step overwrites with its percentage. Page methods append
     * the page number after the decimal point as text, so page 2 of the group step shows 71.2% and
     * page 12 shows 71.12%.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by syncOrdemServico and syncServiceOrderPage for transport-failure retries. It starts
     * at 1 and nothing in these methods resets it, so retries spent on the first request reduce
     * those left for the pages.
     */
    private int retryCount = 1;
    /**
     * Quick-retry counter for unparsable client responses in syncClientes and downloadCliente.
     * Values 0 to 3 retry at once; at 4 it resets and the retry waits through waitSecurity.
     */
    private int clienteRetries = 0;
    /**
     * Total retry budget for the same two client methods. It is checked with <= 30 before each
     * increment, so 31 retries are made before the step gives up.
     */
    private int clienteErrors = 0;
    /**
     * Quick-retry counter for the segment-client steps, syncSegmentoCliente and
     * syncSegmentoClientePage.
     */
    private int segmentoClienteRetries = 0;
    /**
     * Formatted form of lastSync minus one hour, set once in the constructor. Every incremental
     * filter in the chain sends this same value unless a forced full sync replaces it with the
     * epoch.
     */
    private String lastUpdateDate;
    /**
     * Adds Excluido false to the segment-client and segment-user requests and to their pages. In
     * finishSync it also opens NavigationViewActivity with FLAG_LOGIN and finishes the current
     * activity.
     */
    private boolean includeDeleted;
    /**
     * Total retry budget for the segment-client steps, allowing 31 retries before the lockdown
     * branch.
     */
    private int segmentoClienteErrors = 0;
    /**
     * Quick-retry counter for the person-client steps, sincronizarPessoaCliente and
     * fetchPessoaClientePage.
     */
    private int pessoaClienteWaits = 0;
    /**
     * Total retry budget for the person-client steps, allowing 31 retries before the chain stops.
     */
    private int errorCount = 0;
    /**
     * Quick-retry counter for the client-field steps, syncCampoClientes and downloadCampoCliente.
     */
    private int campoRetries = 0;
    /**
     * Total retry budget for the client-field steps, allowing 31 retries.
     */
    private int campoErrors = 0;
    /**
     * Quick-retry counter for the person-field steps, sincronizarPessoaCampo and
     * fetchPessoaCampoPage.
     */
    private int deletedCount = 0;
    /**
     * Total retry budget for the person-field steps, allowing 31 retries.
     */
    private int pessoaCampoRetries = 0;
    /**
     * Client settings read by nearly every step. getVisualizacaoSegmentos turns whole steps off.
     * isDownloadPorSegmento skips the person, client, segment-client and field downloads.
     * isUtilizarSegmento decides whether IdUsuario is sent and what value SegmentoPadrao gets.
     */
    private AppCliente appCliente = CheckmobApplication.getAppCliente();
    /**
     * Receives every reported error through reportError, which builds the title, code message and
     * details passed to it.
     */
    private AppUtils dialogHelper;
    /**
     * Copy of isUtilizarSegmento. When it is true, the segment-client and segment-user steps and
     * the segment-group, segment-client and segment-user page steps build their requests as on a
     * first sync, whatever lastSync holds.
     */
    private boolean forceFullSync;
    /**
     * Retrofit client built once in the constructor and reused by every step except
     * syncServiceStatus.
     */
    private SyncAPI syncApi;

    /**
     * Stores the inputs and builds the client; no request is sent until start() is called. The
     * steps never call show on progressDialog, only set its message and dismiss it, so the caller
     * is responsible for showing it.
     */
    LargeDataSync(BaseActivity activity,
                  String token,
                  AppUtils dialogHelper,
                  ProgressDialog progressDialog,
                  long userId,
                  long lastSync,
                  boolean includeDeleted,
                  SegmentoListener listener) {

        // appCliente must be set before forceFullSync is derived further down, because that reads
        // isUtilizarSegmento on it.
        this.appCliente = CheckmobApplication.getAppCliente();
        this.activity = activity;
        this.token = token;
        this.userId = userId;
        this.lastSync = lastSync;
        // Moves the incremental filter one hour (3,600,000 ms) before lastSync, so records updated
        // in the hour before the previous sync are requested again. With lastSync 0 the value is
        // still computed. Steps that test lastSync == 0 then omit it, but the segment-group,
        // segment-user and questionnaire-segment requests send it anyway.
        this.lastUpdateDate = DateFormatter.format(lastSync - 3600000);
        this.dialogHelper = dialogHelper;
        this.includeDeleted = includeDeleted;
        this.progressDialog = progressDialog;
        // Derived once here. Toggling the client setting later does not affect this instance.
        this.forceFullSync = appCliente.isUtilizarSegmento();
        this.listener = listener;
        
        // Initialize SyncAPI
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Builds the client from the framework API URL stored in preferences, with a default Gson.
        // syncServiceStatus builds its own ServicoAPI client from the same URL.
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gsonBuilder.create());
        this.syncApi = retrofit.create(SyncAPI.class);
    }

    // ==================== GRUPO CAMPO ====================

    private void syncGrupoCampo() {
        // Downloads group fields at 88%, reached from the segment-user steps. The request carries
        // only paging and the column map: no user id, no lastSync test and no date. Every run,
        // first or incremental, therefore asks for the whole set, and syncGrupoCampoPage does the
        // same for the later pages. Both branches end in syncSegmentoCliente.
        progressDialog.setMessage("88.0% - " + activity.getString(R.string.msg_aguarde));

        // One-element arrays give the anonymous callback a slot it can write, since an inner class
        // may only capture effectively final locals. Every first-request step uses the same
        // pattern.
        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        // Paging follows one rule in every step: a page of N rows at page p skips N * p - N rows.
        // Here p is 1, so the request covers rows 0 to 4999.
        Map<String, Object> request = new HashMap<>();
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);
        request.put("Columns", columns);

        Log.i("LargeDataProcess", "saveGrupo: " + lastUpdateDate);

        Call<okhttp3.ResponseBody> call = syncApi.callGrupoCampo(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                // Reached for transport failures and, through the explicit call further down, for
                // a 200 with no body. The error goes to reportError without a response code and
                // the dialog closes. Nothing starts the next step, so the sync stops here.
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - conitnuaGrupoCampo");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // string() reads the whole body into memory and consumes it, so the
                            // body is parsed exactly once. A body that is not a JSON object raises
                            // JSONException and ends the step before anything is imported.
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            // The test is strictly greater than 5000, so exactly 5000 records fit
                            // the first page and no follow-up is made. With 12000, maxPage is
                            // 12000 / 5000 = 2, and syncGrupoCampoPage fetches page 2 (skip 5000)
                            // and page 3 (skip 10000).
                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            // Pages are imported strictly in order, because the follow-up request
                            // is queued only after this import returns.
                            SyncDataImporter.importGrupoCampo(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - GrupoCampo - Inicial");

                            if (shouldPaginate[0]) {
                                syncGrupoCampoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - GrupoCampo");
                                syncSegmentoCliente();
                            }
                        } else {
                            // A 200 with no body is passed to this callback's onFailure, so it is
                            // reported like a transport error, without the response code.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - saveGrupoCampo | response.code !=0");
                        // Thrown into the catch below, which reports it with the status code and
                        // with request.toString() as details.
                        throw new CheckmobException("Erro - saveGrupoCampo | response.code !=0", request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    // Any of these exceptions ends the chain: the error is reported with the HTTP
                    // code and the dialog closes. This step makes no retries.
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveGrupoCampo - Exceptions");
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the one that has just queued the next step.
                    // The dialog is closed only if the activity is finishing or destroyed.
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== GRUPO ====================

    private void syncGrupo() {
        // First step of the chain, called from start(), at 71%. It downloads the user's groups,
        // pages through syncGroupPage when needed, and then continues with syncSegmento.
        progressDialog.setMessage("71.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);

        // lastSync 0 marks a first sync: deleted groups are excluded and no date is sent. Any
        // other value sends lastUpdateDate and leaves Excluido out, so the date alone selects the
        // rows.
        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            request.put("DataAtualizacao", lastUpdateDate);
        }

        request.put("Columns", columns);

        Log.i("LargeDataProcess", "saveGrupo: " + lastUpdateDate);

        Call<okhttp3.ResponseBody> call = syncApi.callGrupoPaginado(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveGrupo");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body().string());
                            // getLong throws JSONException when totalRecords is missing. That ends
                            // the step before the entities are imported.
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importGrupo(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - Grupo - Inicial");

                            if (shouldPaginate[0]) {
                                // Both branches reach syncSegmento: this one after syncGroupPage
                                // has passed its last page, the other one immediately.
                                syncGroupPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - GrupoPaginado");
                                syncSegmento();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        // request.toString() becomes the exception's details, which reportError
                        // forwards to the error dialog.
                        throw new CheckmobException("Erro - response.code = " + response.code(), request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== ITEM QUESTAO ====================

    private void syncItemQuestao() {
        // Downloads answer items at 78% when segment viewing is on; with it off, the step is
        // skipped in favour of syncDocumentos. It must run after sincronizarQuestao and
        // fetchQuestaoPage, because its filter comes from the local question table those steps
        // fill.
        progressDialog.setMessage("78.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            long[] totalRecords = {0};
            boolean[] shouldPaginate = {false};

            // Every stored question is included, not only those changed in this run, and no date
            // filter is sent. Each sync therefore asks again for the items of all local questions.
            // An empty table still sends the request, with an empty IdsQuestao list.
            List<Questoes> questoesList = CheckmobApplication.getQuestoesDao().list();
            List<Long> questoesIds = new ArrayList<>();
            for (Questoes q : questoesList) {
                questoesIds.add(q.getId());
            }

            Map<String, Object> request = new HashMap<>();
            request.put("NumberOfRows", 5000);
            request.put("NumberOfRowsSkipped", 0);
            request.put("IdsQuestao", questoesIds);

            // Uses Ordem with true in the column map, where most steps use Id with false.
            // syncQuestionItemPage sends the same map, so its pages are requested on the same
            // terms.
            HashMap<String, Boolean> columns = new HashMap<>();
            columns.put("Ordem", true);
            request.put("Columns", columns);

            Log.i("LargeDataProcess", "saveItemQuestao: " + lastUpdateDate);

            Call<okhttp3.ResponseBody> call = syncApi.callItemQuestaoPaginado(token, request);
            call.enqueue(new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveItemQuestao");
                }

                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                JSONObject json = new JSONObject(response.body().string());
                                JSONArray listaItemQuestao = json.getJSONArray("entities");
                                totalRecords[0] = json.getLong("totalRecords");

                                if (totalRecords[0] > 5000L) {
                                    shouldPaginate[0] = true;
                                }

                                SyncDataImporter.importItemQuestoes(listaItemQuestao);

                                Log.i("LargeDataProcess", "Finalizou - ItemQuestao - Inicial");

                                if (shouldPaginate[0]) {
                                    // The same ID list goes to every page, so all pages filter on
                                    // the questions read here. With 7500 items, maxPage is 1 and
                                    // only page 2 (skip 5000) is requested.
                                    syncQuestionItemPage(5000, 2, totalRecords[0] / 5000L, questoesIds);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - ItemQuestaoPaginado");
                                    syncDocumentos();
                                }
                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }
                        } else {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            // Thrown with a message only, so reportError receives null details for
                            // this step.
                            throw new CheckmobException("Erro - response.code = " + response.code());
                        }
                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        // Same check as dismissProgressIfActivityGone, written inline.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }
            });
        } else {
            syncDocumentos();
        }
    }

    // ==================== OBJETIVO ====================

    private void syncObjetivo() {
        // Downloads objectives for userId at 80%. It is reached from
        // downloadQuestionarioVinculado, or directly from syncDocumentos when segment viewing is
        // off. It continues with sincronizarProduto, after syncObjectivePage when there are
        // follow-up pages.
        progressDialog.setMessage("80.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);

        // A first sync excludes deleted objectives; an incremental run filters by lastUpdateDate
        // only.
        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            request.put("DataAtualizacao", lastUpdateDate);
        }

        request.put("Columns", columns);

        Log.i("LargeDataProcess", "saveObjetivo: " + lastUpdateDate);

        Call<okhttp3.ResponseBody> call = syncApi.callObjetivoPaginado(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveObjetivo");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importObjetivo(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - Objetivo - Inicial");

                            // With 5001 objectives, maxPage is 5001 / 5000 = 1. Page 2 (skip 5000)
                            // is the only follow-up, because page 3 fails the page <= maxPage
                            // test.
                            if (shouldPaginate[0]) {
                                syncObjectivePage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - ObjetivoPaginado");
                                sincronizarProduto();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== ORDEM SERVICO ====================

    private void syncOrdemServico() {
        // Downloads service orders at 83%, in pages of 100 rather than 5000, filtered by a list of
        // status codes. This method and syncServiceOrderPage are the only steps here whose
        // transport failures are retried, both through the shared retryCount. The step ends in
        // syncServiceStatus(1).
        progressDialog.setMessage("83.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        List<Integer> serviceStatuses = new ArrayList<>();

        // Five statuses are requested on every run. An incremental run also adds FINALIZADO and
        // ENCERRADA, so orders that reached those statuses since lastUpdateDate are returned as
        // well.
        serviceStatuses.add(ServiceStatus.DESPACHADA.getCode());
        serviceStatuses.add(ServiceStatus.AGENDADA.getCode());
        serviceStatuses.add(ServiceStatus.EM_EXECUCAO.getCode());
        serviceStatuses.add(ServiceStatus.ABERTA.getCode());
        serviceStatuses.add(ServiceStatus.NAO_REALIZADA.getCode());

        request.put("IdUsuario", userId);
        // The page size 100 appears three times in this method: here, in the paging test and in
        // the divisor. All three must stay equal. With 250 orders, maxPage is 2, and pages 2 and 3
        // skip 100 and 200 rows.
        request.put("NumberOfRows", 100);
        request.put("NumberOfRowsSkipped", 0);

        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            serviceStatuses.add(ServiceStatus.FINALIZADO.getCode());
            serviceStatuses.add(ServiceStatus.ENCERRADA.getCode());
            request.put("DataAtualizacao", lastUpdateDate);
        }

        request.put("tiposStatus", serviceStatuses);
        request.put("Columns", columns);

        Call<okhttp3.ResponseBody> call = syncApi.callOrdemServicoPaginado(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                // retryCount starts at 1. The first failure makes it 2 and retries, the second
                // makes it 3 and retries, and the third makes it 4 and reports. A 200 with no body
                // also comes through here and is retried the same way.
                retryCount++;
                if (retryCount <= 3) {
                    Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #OS", Toast.LENGTH_LONG).show();
                    // The retry runs the whole step again, rebuilding the request from the first
                    // page, and shows a timeout toast tagged #OS before doing so.
                    syncOrdemServico();
                } else {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Logger.d("Erro - saveOrdemServico");
                }
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 100L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importOrdemServico(json.getJSONArray("entities"));

                            Logger.d("Finalizou - OrdemServico - Inicial");

                            if (shouldPaginate[0]) {
                                syncServiceOrderPage(100, 2, totalRecords[0] / 100L);
                            } else {
                                Logger.d("Finalizou - OrdemServico");
                                // Passes page 1. syncServiceStatus builds its filter from the
                                // services stored locally for userId.
                                syncServiceStatus(1);
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Logger.d("Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== ORDEM SERVICO QUESTIONARIO ====================

    private void syncOrdemServicoQuestionario() {
        // Downloads service-order questionnaire links at 97%, reached from the service-order-user
        // steps. It continues with syncUserRegistry, either directly or after
        // syncServiceOrderQuestionPage has passed its last page.
        progressDialog.setMessage("97.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);

        // A first sync excludes deleted links; an incremental run sends only the date.
        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            request.put("DataAtualizacao", lastUpdateDate);
        }

        request.put("Columns", columns);

        Call<okhttp3.ResponseBody> call = syncApi.callOrdemServicoQuestionarioPaginado(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - continuaDocumentoQuestionario");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importOrdemServicoQuestionario(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - OrdemServicoQuestionario - Inicial");

                            if (shouldPaginate[0]) {
                                // With 15000 links, maxPage is 3, and pages 2, 3 and 4 are
                                // requested with skips of 5000, 10000 and 15000. The last of these
                                // starts at the end of the data.
                                syncServiceOrderQuestionPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoQuestionarioPaginado");
                                syncUserRegistry();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== ORDEM SERVICO USUARIO ====================

    private void syncOrdemServicoUsuario() {
        // Downloads service-order user links at 96%, after the document-questionnaire steps.
        // Follow-up pages run through fetchOrdemServicoPage, and both paths continue with
        // syncOrdemServicoQuestionario.
        progressDialog.setMessage("96.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);

        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            request.put("DataAtualizacao", lastUpdateDate);
        }

        request.put("Columns", columns);

        Call<okhttp3.ResponseBody> call = syncApi.callOrdemServicoUsuarioPaginado(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - continuaOrdemServicoUsuario");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importOrdemServicoUsuario(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - OrdemServicoUsuario - Inicial");

                            if (shouldPaginate[0]) {
                                // fetchOrdemServicoPage repeats these filters for each page and
                                // ends in syncOrdemServicoQuestionario, the same step the
                                // single-page branch calls.
                                fetchOrdemServicoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoUsuarioPaginado");
                                syncOrdemServicoQuestionario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Downloads persons at 74%. With per-segment download on, no request is made and the chain
     * moves to sincronizarQuestionario. Otherwise follow-up pages go through fetchPessoaPage,
     * which also ends there.
     */
    private void sincronizarPessoa() {
        final boolean[] hasMorePages = {false};

        if (appCliente.isDownloadPorSegmento()) {
            sincronizarQuestionario();
        } else {
            progressDialog.setMessage("74.0% - " + activity.getString(R.string.msg_aguarde));

            final long[] totalRecords = new long[1];
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Boolean> columns = new HashMap<>();
            columns.put("Id", Boolean.FALSE);
            // With segment use on, the request carries IdUsuario and SegmentoPadrao false; with it
            // off, no user id is sent and SegmentoPadrao is true. Most of the other person, client
            // and segment steps use the same pairing.
            if (appCliente.isUtilizarSegmento()) {
                params.put("IdUsuario", userId);
            }
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

            if (lastSync == 0) {
                params.put("Excluido", false);
            } else {
                params.put("DataAtualizacao", lastUpdateDate);
            }
            params.put("Columns", columns);

            Log.i("LargeDataProcess", "savePessoa: " + lastUpdateDate);

            syncApi.callPessoaPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body().string());
                                jsonArray = jsonObject.getJSONArray("entities");
                                // totalRecords is the server's count for the whole filter, not for
                                // this page. That is why it can decide how many follow-up pages to
                                // request.
                                totalRecords[0] = jsonObject.getLong("totalRecords");

                                if (totalRecords[0] > 5000L) {
                                    hasMorePages[0] = true;
                                }
                                SyncDataImporter.importPessoa(jsonArray);
                                Log.i("LargeDataProcess", "Finalizou - Pessoa - Inicial");
                                if (hasMorePages[0]) {
                                    // With 20000 persons, maxPage is 4, and fetchPessoaPage asks
                                    // for pages 2 to 5 with skips of 5000 to 20000 rows.
                                    fetchPessoaPage(5000, 2, totalRecords[0] / 5000L);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - PessoaPaginado");
                                    sincronizarQuestionario();
                                }

                            } else {
                                // Calls this callback's own onFailure, which reports the error
                                // without a code and closes the dialog.
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }

                        } else {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        dismissProgressIfActivityGone();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - savePessoa");
                }
            });
        }
    }

    /**
     * Downloads person custom fields at 92%, reached from the client-field steps. Per-segment
     * download skips it in favour of downloadQuestionarioGrupo. Unparsable responses and database
     * errors are retried using pessoaCampoRetries and deletedCount, counters it shares with
     * fetchPessoaCampoPage.
     */
    private void sincronizarPessoaCampo() {
        if (appCliente.isDownloadPorSegmento()) {
            downloadQuestionarioGrupo();
            return;
        }
        progressDialog.setMessage("92.0% - " + activity.getString(R.string.msg_aguarde));

        final long[] totalRecords = new long[1];
        final boolean[] hasMorePages = {false};
        Map<String, Object> params = new HashMap<>();
        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", Boolean.FALSE);
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        // A first sync excludes deleted rows; an incremental run sends the date instead.
        if (lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columns);

        syncApi.callPessoaCampoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().string());
                            jsonArray = jsonObject.getJSONArray("entities");
                            totalRecords[0] = jsonObject.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                hasMorePages[0] = true;
                            }
                            SyncDataImporter.importPessoaCampo(jsonArray);
                            Log.i("LargeDataProcess", "Finalizou - PessoaCampo - Inicial");

                            if (hasMorePages[0]) {
                                // Both counters are cleared before paging, so fetchPessoaCampoPage
                                // starts with a full budget however many retries this first
                                // request used.
                                pessoaCampoRetries = 0;
                                deletedCount = 0;
                                fetchPessoaCampoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - PessoaCampoPaginado");
                                downloadQuestionarioGrupo();
                            }

                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }

                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }

                } catch (JSONException | SQLException e) {
                    // Unlike most steps, a SQLException from the import is retried here together
                    // with JSON errors. Each attempt is reported through reportError before the
                    // retry is decided.
                    e.printStackTrace();
                    reportError(e, String.valueOf(response.code()));
                    // Retries the first page up to a fixed limit, pausing every few attempts
                    if (pessoaCampoRetries <= 30) {
                        pessoaCampoRetries++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PC", Toast.LENGTH_LONG).show();
                        // deletedCount is this step's quick-retry counter. Values 0 to 3 each lead
                        // to an immediate retry and are incremented; at 4 it is reset and the
                        // retry waits.
                        if (deletedCount > 3) {
                            deletedCount = 0;
                            waitSecurity("PessoaCampo", () -> sincronizarPessoaCampo());
                        } else {
                            deletedCount++;
                            // The retry starts again from the first request, not from the point
                            // where the error happened.
                            sincronizarPessoaCampo();
                        }
                    } else {
                        // Reached on the 32nd consecutive failure, once pessoaCampoRetries has
                        // passed 30. The chain stops with a lockdown event and a toast; the error
                        // was already reported at the top of this catch.
                        AppUtils.logFirebaseEvent(activity, "pessoaCampo_securityLockdown");
                        Toast.makeText(activity, activity.getString(R.string.msg_internet_error) + " Code: #PC - SecurityLockdown", Toast.LENGTH_LONG).show();
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }


                } catch (IOException | CheckmobException e) {
                    // Neither a read error nor a non-200 status is retried; both end the chain.
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - continuaPessoaCampo");
            }
        });
    }

    /**
     * Downloads person-client links at 90%. It is reached from the segment-client steps or, with
     * segment viewing off, from syncSegmentoGrupo. Per-segment download skips it in favour of
     * syncFieldPersonalizado, which is also where fetchPessoaClientePage ends.
     */
    private void sincronizarPessoaCliente() {
        if (appCliente.isDownloadPorSegmento()) {
            syncFieldPersonalizado();
            return;
        }
        progressDialog.setMessage("90.0% - " + activity.getString(R.string.msg_aguarde));

        final boolean[] hasMorePages = {false};
        final long[] totalRecords = new long[1];
        Map<String, Object> params = new HashMap<>();
        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", Boolean.FALSE);
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        // A first sync also limits the links to active, non-deleted persons and clients. An
        // incremental run relies on the date alone.
        if (lastSync == 0) {
            params.put("Excluido", false);
            params.put("PessoaAtivo", true);
            params.put("PessoaExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columns);

        Log.i("LargeDataProcess", "savePessoaCliente: " + lastUpdateDate);

        syncApi.callPessoaClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().string());
                            jsonArray = jsonObject.getJSONArray("entities");
                            totalRecords[0] = jsonObject.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                hasMorePages[0] = true;
                            }
                            SyncDataImporter.importPessoaCliente(jsonArray);
                            Log.i("LargeDataProcess", "Finalizou - PessoaCliente - Inicial");

                            if (hasMorePages[0]) {
                                // The counters are cleared before paging, so the page method gets
                                // a full retry budget.
                                errorCount = 0;
                                pessoaClienteWaits = 0;
                                fetchPessoaClientePage(5000, 2, totalRecords[0] / 5000L);

                            } else {
                                Log.i("LargeDataProcess", "Finalizou - PessoaClientePaginado");
                                syncFieldPersonalizado();
                            }

                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }

                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }

                } catch (JSONException e) {
                    // Only a JSONException is retried here. SQLException is grouped with the
                    // errors below that end the chain, which differs from sincronizarPessoaCampo.
                    e.printStackTrace();
                    // Retries the first page up to a fixed limit, pausing every few attempts
                    if (errorCount <= 30) {
                        errorCount++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PCP", Toast.LENGTH_LONG).show();

                        // pessoaClienteWaits counts immediate retries. Once it has reached 4, the
                        // next retry waits through waitSecurity and the count starts again at 0.
                        if (pessoaClienteWaits > 3) {
                            pessoaClienteWaits = 0;
                            waitSecurity("PessoaCliente", () -> sincronizarPessoaCliente());
                        } else {
                            pessoaClienteWaits++;
                            sincronizarPessoaCliente();
                        }
                    } else {
                        // After 31 retries the chain stops. The error is reported once, here,
                        // rather than on every attempt.
                        AppUtils.logFirebaseEvent(activity, "pessoaCliente_securityLockdown");
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }

                } catch (IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - continuaPessoaCliente");
            }
        });
    }

    /**
     * Downloads products for userId at 81%, after the objective steps. It then moves to
     * syncServiceTypes, directly or after fetchProdutoPage.
     */
    private void sincronizarProduto() {
        progressDialog.setMessage("81.0% - " + activity.getString(R.string.msg_aguarde));

        final boolean[] hasMorePages = {false};
        final long[] totalRecords = new long[1];
        Map<String, Object> params = new HashMap<>();
        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", Boolean.FALSE);
        params.put("IdUsuario", userId);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);

        if (lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columns);

        Log.i("LargeDataProcess", "saveObjetivo: " + lastUpdateDate);

        syncApi.callProdutoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            jsonObject = new JSONObject(response.body().string());
                            jsonArray = jsonObject.getJSONArray("entities");
                            totalRecords[0] = jsonObject.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                hasMorePages[0] = true;
                            }
                            SyncDataImporter.importProduto(jsonArray);
                            Log.i("LargeDataProcess", "Finalizou - Produto - Inicial");
                            // With 9999 products, maxPage is 1, and a single follow-up (page 2,
                            // skip 5000) completes the set.
                            if (hasMorePages[0]) {
                                fetchProdutoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - ProdutoPaginado");
                                syncServiceTypes();
                            }

                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }

                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }

                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveProduto");
            }
        });
    }

    /**
     * Downloads questions at 77% when segment viewing is on; otherwise it passes straight to
     * syncItemQuestao. Its filter is the list of section IDs stored by downloadSecaoQuestionario
     * and its pages, so it must run after them.
     */
    private void sincronizarQuestao() {
        progressDialog.setMessage("77.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {

            final boolean[] hasMorePages = {false};
            final long[] totalRecords = new long[1];

            // Reads every stored section and sends no date filter, so each run asks for the
            // questions of all local sections. fetchQuestaoPage receives the same list.
            List<SecaoQuestionario> secoesQuestionario = CheckmobApplication.getSecaoQuestionarioDao().list();
            List<Long> idsSecoesQuestionario = new ArrayList<>();
            for (SecaoQuestionario sq : secoesQuestionario) {
                idsSecoesQuestionario.add(sq.getId());
            }

            Map<String, Object> params = new HashMap<>();
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            params.put("IdsSecao", idsSecoesQuestionario);
            HashMap<String, Boolean> columns = new HashMap<>();
            // Numero with true replaces the usual Id with false in the column map;
            // fetchQuestaoPage sends the same map.
            columns.put("Numero", true);
            params.put("Columns", columns);

            Log.i("LargeDataProcess", "saveQuestao: " + lastUpdateDate);

            syncApi.callQuestaoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {

                        if (response.code() == 200) {
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body().string());
                                jsonArray = jsonObject.getJSONArray("entities");
                                totalRecords[0] = jsonObject.getLong("totalRecords");

                                if (totalRecords[0] > 5000L) {
                                    hasMorePages[0] = true;
                                }
                                SyncDataImporter.importQuestoes(jsonArray);
                                Log.i("LargeDataProcess", "Finalizou - Questao - Inicial");
                                if (hasMorePages[0]) {
                                    // With 10000 questions, maxPage is 2. Page 2 skips 5000 and
                                    // page 3 skips 10000, which is exactly the end of the data.
                                    fetchQuestaoPage(5000, 2, totalRecords[0] / 5000L, idsSecoesQuestionario);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - QuestaoPaginado");
                                    syncItemQuestao();
                                }

                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }

                        } else {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code());
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        // Closes the dialog when the activity is already going away
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveQuestao");
                }
            });
        } else {
            syncItemQuestao();
        }

    }

    /**
     * Downloads questionnaires for userId at 75% when segment viewing is on; otherwise it skips to
     * downloadSecaoQuestionario. The questionnaires stored here become the filter for
     * downloadSecaoQuestionario, so this step has to finish first.
     */
    private void sincronizarQuestionario() {
        progressDialog.setMessage("75.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final boolean[] hasMorePages = {false};
            final long[] totalRecords = new long[1];
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Boolean> columns = new HashMap<>();
            columns.put("Id", Boolean.FALSE);
            params.put("IdUsuario", userId);
            // Sent on every run, first or incremental; fetchQuestionarioPage sends it as well.
            params.put("EdicaoCorpoBloqueada", true);
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);

            // A first sync adds IdStatus 1 and the active, not-deleted and not-permanently-deleted
            // filters. fetchQuestionarioPage uses the same set, so every page is selected by the
            // same rules.
            if (lastSync == 0) {
                params.put("IdStatus", 1);
                params.put("Excluido", false);
                params.put("Ativo", true);
                params.put("ExcluidoPermanente", false);
            } else {
                params.put("DataAtualizacao", lastUpdateDate);
            }
            params.put("Columns", columns);

            Log.i("LargeDataProcess", "saveQuestionario: " + lastUpdateDate);

            syncApi.callQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                jsonObject = new JSONObject(response.body().string());
                                jsonArray = jsonObject.getJSONArray("entities");
                                totalRecords[0] = jsonObject.getLong("totalRecords");

                                if (totalRecords[0] > 5000L) {
                                    hasMorePages[0] = true;
                                }
                                SyncDataImporter.importQuestionario(jsonArray);
                                Log.i("LargeDataProcess", "Finalizou - Questionario - Inicial");

                                if (hasMorePages[0]) {
                                    // With 30000 questionnaires, maxPage is 6, and pages 2 to 7
                                    // are requested.
                                    fetchQuestionarioPage(5000, 2, totalRecords[0] / 5000L);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - QuestionarioPaginado");
                                    downloadSecaoQuestionario();
                                }

                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }

                        } else {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        // Closes the dialog when the activity is already going away
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveQuestionario");
                }
            });
        } else {
            downloadSecaoQuestionario();
        }
    }

    /**
     * Downloads questionnaire-group links at 93% when segment viewing is on; otherwise it skips to
     * downloadQuestionarioSegmento. It is reached from the person-field steps, and
     * fetchQuestionarioGrupoPage handles any follow-up pages.
     */
    private void downloadQuestionarioGrupo() {
        progressDialog.setMessage("93.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            Map<String, Object> columns = new HashMap<>();
            columns.put("Id", false);

            final Map<String, Object> params = new HashMap<>();
            params.put("IdUsuario", userId);
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            // A first sync asks only for non-deleted links whose questionnaire is active and not
            // deleted and whose group is not deleted.
            if (lastSync == 0) {
                params.put("Excluido", false);
                params.put("QuestionarioAtivo", true);
                params.put("QuestionarioExcluido", false);
                params.put("GrupoExcluido", false);
            } else {
                params.put("DataAtualizacao", lastUpdateDate);
            }
            params.put("Columns", columns);

            syncApi.callQuestionarioGrupoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // The error case is checked first. A non-200 is thrown into the catch and
                        // reported with the code and the parameters.
                        if (response.code() != 200) {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        } else {
                            if (response.body() != null) {

                                JSONObject obj = new JSONObject(response.body().string());
                                totalRecords[0] = obj.getLong("totalRecords");

                                // With exactly 5000 no paging is done; 5001 gives one follow-up
                                // page.
                                if (totalRecords[0] > 5000) hasMoreRecords[0] = true;
                                SyncDataImporter.importQuestionarioGrupo(obj.getJSONArray("entities"));

                                Log.i("LargeDataProcess", "Finalizou - QuestionarioGrupo - Inicial");

                                if (hasMoreRecords[0]) {
                                    fetchQuestionarioGrupoPage(5000, 2, totalRecords[0] / 5000);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - QuestionarioGrupoPaginado");
                                    downloadQuestionarioSegmento();
                                }
                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - continuaQuestionarioGrupo");
                }
            });
        } else {
            downloadQuestionarioSegmento();
        }
    }

    /**
     * Downloads questionnaire-segment links at 94% when segment viewing is on. Otherwise it moves
     * on to syncDocumentoQuestionarios, which is also where syncQuestionarioSegmentoPage ends.
     */
    private void downloadQuestionarioSegmento() {
        progressDialog.setMessage("94.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            Map<String, Object> columns = new HashMap<>();
            columns.put("Id", false);

            final Map<String, Object> params = new HashMap<>();
            if (appCliente.isUtilizarSegmento()) {
                params.put("IdUsuario", userId);
            }
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            // The first-sync filters are added alongside the date, not in place of it.
            // DataAtualizacao is sent on every run, holding the formatted value of lastSync minus
            // one hour.
            if (lastSync == 0) {
                params.put("Excluido", false);
                params.put("QuestionarioAtivo", true);
                params.put("QuestionarioExcluido", false);
                params.put("SegmentoAtivo", true);
                params.put("SegmentoExcluido", false);
            }
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
            params.put("DataAtualizacao", lastUpdateDate);
            params.put("Columns", columns);

            syncApi.callQuestionarioSegmentoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() != 200) {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        } else {
                            if (response.body() != null) {

                                JSONObject obj = new JSONObject(response.body().string());
                                totalRecords[0] = obj.getLong("totalRecords");

                                if (totalRecords[0] > 5000) hasMoreRecords[0] = true;
                                SyncDataImporter.importSegmentoQuestionario(obj.getJSONArray("entities"));

                                Log.i("LargeDataProcess", "Finalizou - QuestionarioSegmento - Inicial");

                                if (hasMoreRecords[0]) {
                                    // Follow-up pages use syncQuestionarioSegmentoPage, which
                                    // applies the same filters to each page.
                                    syncQuestionarioSegmentoPage(5000, 2, totalRecords[0] / 5000);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - QuestionarioSegmentoPaginado");
                                    syncDocumentoQuestionarios();
                                }
                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - continuaQuestionarioSegmento");
                }
            });
        } else {
            syncDocumentoQuestionarios();
        }
    }

    /**
     * Downloads linked questionnaires page by page, starting from the page given. No page count is
     * computed in advance: each response's totalRecords decides whether this method calls itself
     * with the next page. When paging stops, the chain continues with syncObjetivo. The request is
     * a typed parameter object rather than a map.
     */
    private void downloadQuestionarioVinculado(int newInitialPage) {
        final boolean[] hasMoreRecords = {false};
        // Held in an array so the callback can advance it. Pages below 1 are raised to 1, because
        // page 0 would skip 5000 * 0 - 5000 = -5000 rows.
        final int[] initialPage = {newInitialPage};
        if (initialPage[0] < 1)
            initialPage[0] = 1;

        HashMap<String, Object> columns = new HashMap<>();
        columns.put("id", false);

        // Rows skipped are 5000 * page - 5000, so page 3 skips 10000. The user id is taken from
        // SessionManager rather than from userId. The date argument is null on a first sync and
        // lastUpdateDate otherwise; the last argument is true on a first sync and null otherwise.
        final ParametersSincronizacaoQuestionarioVinculado params = new ParametersSincronizacaoQuestionarioVinculado(5000, 5000 * initialPage[0] - 5000, columns, SessionManager.getInstance().getUserId(), null, (lastSync == 0) ? null : lastUpdateDate, (lastSync == 0) ? true : null);

        // This local holds the session token and hides the token field for this request.
        final String token = SessionManager.getInstance().getToken();
        syncApi.callQuestionarioVinculadoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A null body and a non-200 status are treated alike. Both are thrown with the
                    // JSON form of the parameters as details, and both are reported without a
                    // response code.
                    if (response.body() == null || response.code() != 200) {
                        throw new CheckmobException("Erro - response.code = " + response.code(), new Gson().toJson(params));
                    }
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONArray arrQuestionarioVinculado = obj.getJSONArray("entities");
                    int totalRecords = obj.getInt("totalRecords");

                    // For page 1 both tests reduce to totalRecords > 5000, so paging continues
                    // while totalRecords > page * 5000. With 12000 records, page 1 continues, page
                    // 2 continues (12000 > 10000), and page 3 stops (12000 <= 15000), after which
                    // syncObjetivo runs.
                    if (initialPage[0] == 1 && totalRecords > 5000) {
                        hasMoreRecords[0] = true;

                    } else if (totalRecords > initialPage[0] * 5000) {
                        hasMoreRecords[0] = true;
                    }

                    // The import happens after the paging decision is made but before the next
                    // page is requested.
                    SyncDataImporter.importQuestionarioVinculado(arrQuestionarioVinculado);
                    if (hasMoreRecords[0]) {
                        initialPage[0]++;
                        downloadQuestionarioVinculado(initialPage[0]);
                    } else {
                        syncObjetivo();
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    // Reported without a response code, even when the cause was a non-200 status.
                    reportError(e, null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Logger.d("Erro - saveQuestionarioVinculado");
            }
        });

    }

    /**
     * Fetches follow-up pages of client custom fields. syncCampoClientes calls it with threads as
     * the rows per page (5000), initialPage 2 and oldMaxCount = totalRecords / 5000. After the
     * last page the chain moves to sincronizarPessoaCampo.
     */
    private void downloadCampoCliente(final int threads, final int initialPage, final long oldMaxCount) {
        // The page number is appended as text after 91., so page 2 shows 91.2% and page 12 shows
        // 91.12%.
        progressDialog.setMessage("91." + initialPage + "% - " + activity.getString(R.string.msg_aguarde));

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", threads);
        // Page 2 with 5000 rows skips 5000 * 2 - 5000 = 5000 rows.
        params.put("NumberOfRowsSkipped", threads * initialPage - threads);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        if (lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }

        params.put("Columns", columns);

        syncApi.callCampoClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    } else {
                        if (response.body() != null) {

                            JSONObject obj = new JSONObject(response.body().string());
                            JSONArray arrCamposClientes = obj.getJSONArray("entities");
                            SyncDataImporter.importCamposPersonalizados(arrCamposClientes);

                            // Paging continues while initialPage <= oldMaxCount. With 11000
                            // fields, oldMaxCount is 2, so pages 2 and 3 are fetched and page 3
                            // hands over to sincronizarPessoaCampo.
                            if (initialPage <= oldMaxCount) {
                                // Clearing both counters after a good page gives every page its
                                // own budget of 31 retries.
                                campoErrors = 0;
                                campoRetries = 0;
                                downloadCampoCliente(threads, initialPage + 1, oldMaxCount);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - CampoClientePaginado");
                                sincronizarPessoaCampo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    // Read errors, database errors and non-200 statuses are not retried; they end
                    // the chain.
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } catch (JSONException e) {
                    // An unparsable page is requested again with the same initialPage, so paging
                    // resumes at the page that failed.
                    e.printStackTrace();

                    if (campoErrors <= 30) {
                        campoErrors++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #CC - PG", Toast.LENGTH_LONG).show();
                        if (campoRetries > 3) {
                            campoRetries = 0;
                            waitSecurity("ClienteCampoPaginado", () -> downloadCampoCliente(threads, initialPage, oldMaxCount));
                        } else {
                            campoRetries++;
                            downloadCampoCliente(threads, initialPage, oldMaxCount);
                        }
                    } else {
                        // The 32nd consecutive failure stops the chain after logging a lockdown
                        // event and reporting the error.
                        AppUtils.logFirebaseEvent(activity, "clienteCampoPaginado_securityLockdown");
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });

    }

    /**
     * Downloads questionnaire sections at 76% when segment viewing is on; otherwise it skips to
     * sincronizarQuestao. The filter is the list of questionnaires stored by the previous steps,
     * and sincronizarQuestao in turn reads the sections stored here.
     */
    private void downloadSecaoQuestionario() {
        progressDialog.setMessage("76.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            // All stored questionnaires are included and no date is sent, so each run asks again
            // for the sections of every local questionnaire. The same list is passed to
            // syncSecaoQuestionarioPage.
            List<Questionario> questionarios = CheckmobApplication.getQuestionarioDao().list();
            final List<Long> questionarioIds = new ArrayList<>();
            for (Questionario questionario : questionarios) {
                questionarioIds.add(questionario.getId());
            }

            Map<String, Object> params = new HashMap<>();
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            params.put("IdsQuestionario", questionarioIds);

            Map<String, Object> columns = new HashMap<>();
            columns.put("Numero", true);

            params.put("Columns", columns);

            Log.i("LargeDataProcess", "saveSecaoQuestionario: " + lastUpdateDate);

            syncApi.callSecaoQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        if (response.code() != 200) {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code());
                        } else {
                            if (response.body() != null) {
                                JSONObject obj = new JSONObject(response.body().string());
                                JSONArray arrSecaoQuestionario = obj.getJSONArray("entities");
                                totalRecords[0] = obj.getLong("totalRecords");

                                if (totalRecords[0] > 5000) hasMoreRecords[0] = true;
                                SyncDataImporter.importSecaoQuestionario(arrSecaoQuestionario);

                                Log.i("LargeDataProcess", "Finalizou - SecaoQuestionario - Inicial");

                                if (hasMoreRecords[0]) {
                                    // With 6000 sections, maxPage is 1, and the single follow-up
                                    // page skips 5000.
                                    syncSecaoQuestionarioPage(5000, 2, totalRecords[0] / 5000, questionarioIds);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - SecaoQuestionarioPaginado");
                                    sincronizarQuestao();
                                }
                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }
                        }
                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveSecaoQuestionario");
                }
            });
        } else {
            sincronizarQuestao();
        }
    }

    /**
     * Fetches follow-up pages of clients for syncClientes, which starts it at page 2 with 5000
     * rows per page. After the last page it continues with sincronizarPessoa.
     */
    private void downloadCliente(final int threads, final int initialPage, final long oldMaxCount) {
        // Shows 73. followed by the page number, for example 73.3% for page 3.
        progressDialog.setMessage("73." + initialPage + "% - " + activity.getString(R.string.msg_aguarde));

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", threads);
        params.put("NumberOfRowsSkipped", threads * initialPage - threads);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // Uses the same first-sync filters as syncClientes, so every page applies the same
        // selection.
        if (lastSync == 0) {
            params.put("Ativo", true);
            params.put("Excluido", false);
            params.put("ExcluidoPermanente", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }

        params.put("Columns", columns);

        syncApi.callClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    } else {
                        if (response.body() != null) {

                            JSONObject obj = new JSONObject(response.body().string());
                            JSONArray arrCliente = obj.getJSONArray("entities");
                            SyncDataImporter.importCliente(arrCliente);

                            // With 16000 clients, oldMaxCount is 3, and pages 2, 3 and 4 are
                            // fetched with skips of 5000, 10000 and 15000.
                            if (initialPage <= oldMaxCount) {
                                clienteErrors = 0;
                                clienteRetries = 0;
                                downloadCliente(threads, initialPage + 1, oldMaxCount);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - ClientePaginado");
                                sincronizarPessoa();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON errors are retried, and they retry the same page. clienteErrors
                    // and clienteRetries are shared with syncClientes and were cleared when paging
                    // began.
                    e.printStackTrace();

                    if (clienteErrors <= 30) {
                        clienteErrors++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #C - PG", Toast.LENGTH_LONG).show();
                        if (clienteRetries > 3) {
                            clienteRetries = 0;
                            waitSecurity("ClientePaginado", () -> downloadCliente(threads, initialPage, oldMaxCount));
                        } else {
                            clienteRetries++;
                            downloadCliente(threads, initialPage, oldMaxCount);
                        }
                    } else {
                        // After 31 retries the error is reported with the code and the chain
                        // stops.
                        AppUtils.logFirebaseEvent(activity, "clientePaginado_securityLockdown");
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }

    /**
     * Downloads segment-client links at 89%, reached from the group-field steps. Per-segment
     * download skips it in favour of sincronizarPessoaCliente. When forceFullSync is set, the
     * request is built as for a first sync even on an incremental run.
     */
    private void syncSegmentoCliente() {
        if (appCliente.isDownloadPorSegmento()) {
            sincronizarPessoaCliente();
            return;
        }
        progressDialog.setMessage("89.0%" + " - " + activity.getString(R.string.msg_aguarde));

        // With forceFullSync, actualLastSync becomes 0 and the first-sync filters below are
        // chosen. The epoch date is prepared but not sent, because this step sends the date only
        // on the incremental branch.
        long actualLastSync = this.lastSync;
        String actualLastUpdateDate = this.lastUpdateDate;
        if (forceFullSync) {
            actualLastUpdateDate = DateFormatter.format(0L);
            actualLastSync = 0L;
        }

        final long[] totalRecords = new long[1];
        final boolean[] executeNextPage = {false};

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        // A raw Map is used, so the compiler does not check the value types. The keys are the same
        // as those sent by syncSegmentoClientePage.
        Map Filters = new HashMap();
        if (appCliente.isUtilizarSegmento())
            Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", PAGE_SIZE);
        Filters.put("NumberOfRowsSkipped", 0);
        Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        // Excluido false is added whenever includeDeleted is set, on first and incremental runs
        // alike.
        if (includeDeleted)
            Filters.put("Excluido", false);

        if (actualLastSync == 0L) {
            Filters.put("SegmentoAtivo", true);
            Filters.put("SegmentoExcluido", false);
            Filters.put("ClienteAtivo", true);
            Filters.put("ClienteExcluido", false);
        } else {
            Filters.put("DataAtualizacao", actualLastUpdateDate);
        }

        Filters.put("Columns", orderByProps);

        Call request = syncApi.callSegmentoClientePaginado(token, Filters);
        request.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                reportError(new Exception(error), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i(TAG, "Erro - saveSegmentoCliente");
            }


            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject responseObj = new JSONObject(response.body().string());

                            totalRecords[0] = responseObj.getLong("totalRecords");

                            if (totalRecords[0] > PAGE_SIZE) {
                                executeNextPage[0] = true;
                            }

                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importSegmentoCliente(entities);
                            Log.i(TAG, "Finalizou - SegmentoCliente - Inicial");

                            // The retry counters are cleared before paging, giving
                            // syncSegmentoClientePage a full budget.
                            if (executeNextPage[0]) {
                                segmentoClienteErrors = 0;
                                segmentoClienteRetries = 0;
                                // With 25000 links, maxPage is 5, and pages 2 to 6 are requested.
                                syncSegmentoClientePage(PAGE_SIZE, 2, totalRecords[0] / PAGE_SIZE);
                            } else {
                                Log.i(TAG, "Finalizou - SegmentoClientePaginado");

                                sincronizarPessoaCliente();

                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure restarts the whole segment-customer download from the
                    // first page. segmentoClienteErrors allows 31 attempts (values 0 to 30) before giving up
                    // and reporting the error.
                    if (segmentoClienteErrors <= 30) {
                        segmentoClienteErrors += 1;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #SC", Toast.LENGTH_LONG).show();
                        if (segmentoClienteRetries > 3) {
                            segmentoClienteRetries = 0;
                            waitSecurity("SegmentoCliente", () -> syncSegmentoCliente());
                            // return leaves the catch, but the finally block still runs.
                            return;
                        } else {
                            segmentoClienteRetries += 1;
                            syncSegmentoCliente();
                            return;
                        }
                    } else {
                        // Reached after 31 retries: the error is reported once and the chain
                        // stops.
                        AppUtils.logFirebaseEvent(activity, "segmentoCliente_securityLockdown");

                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    /**
     * Fetches follow-up pages of documents for userId. syncDocumentos starts it at page 2 with
     * PAGE_SIZE rows, and after the last page it calls downloadQuestionarioVinculado(1).
     */
    private void syncDocumentoPage(final int pageSize, final int page, final long maxPage) {
        progressDialog.setMessage("79." + page + "%" + " - " + activity.getString(R.string.msg_aguarde));

        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, maxPage + "");

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        Map Filters = new HashMap();
        Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", pageSize);
        Filters.put("NumberOfRowsSkipped", pageSize * page - pageSize);

        // Same first-sync filters as syncDocumentos, so later pages are selected by the same rules
        // as the first.
        if (lastSync == 0L) {
            Filters.put("IdStatus", 1);
            Filters.put("Ativo", true);
            Filters.put("Excluido", false);
            Filters.put("ExcluidoPermanente", false);
        } else {
            Filters.put("DataAtualizacao", lastUpdateDate);
        }

        Filters.put("Columns", orderByProps);

        Call request = syncApi.callDocumentoPaginado(token, Filters);
        request.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                reportError(new Exception(error), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }


            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject responseObj = new JSONObject(response.body().string());
                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importDocumento(entities);
                            // Paging continues while page <= maxPage; with maxPage 2, pages 2 and
                            // 3 are requested.
                            if (page <= maxPage) {
                                syncDocumentoPage(pageSize, page + 1, maxPage);
                            } else {
                                Log.i(TAG, "Finalizou - DocumentoPaginado");
                                downloadQuestionarioVinculado(1);
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    /**
     * Downloads segment-group links at 86% when segment viewing is on, after the user-group steps.
     * With it off, the segment-user, group-field and segment-client downloads are all skipped and
     * the chain goes straight to sincronizarPessoaCliente.
     */
    private void syncSegmentoGrupo() {
        progressDialog.setMessage("86.0%" + " - " + activity.getString(R.string.msg_aguarde));
        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] maxPage = new long[1];
            final boolean[] executeNextPage = {false};

            Map<String, Boolean> orderByProps = new HashMap<>();
            orderByProps.put("Id", false);

            Map Filters = new HashMap();
            if (appCliente.isUtilizarSegmento())
                Filters.put("IdUsuario", userId);
            Filters.put("NumberOfRows", PAGE_SIZE);
            Filters.put("NumberOfRowsSkipped", 0);
            Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

            // A first sync adds the segment and group filters. DataAtualizacao is sent on every
            // run, holding lastUpdateDate.
            if (lastSync == 0L) {
                Filters.put("Excluido", false);
                Filters.put("SegmentoAtivo", true);
                Filters.put("SegmentoExcluido", false);
                Filters.put("GrupoExcluido", false);
            }
            Filters.put("DataAtualizacao", lastUpdateDate);
            Filters.put("Columns", orderByProps);

            Call request = syncApi.callSegmentoGrupoPaginado(token, Filters);
            request.enqueue(new Callback<ResponseBody>() {
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    reportError(new Exception(error), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i(TAG, "Erro - saveSegmentoGrupo");
                }


                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            if (response.body() != null) {
                                JSONObject responseObj = new JSONObject(response.body().string());

                                // maxPage holds totalRecords here; the page count passed on is
                                // totalRecords / PAGE_SIZE.
                                maxPage[0] = responseObj.getLong("totalRecords");

                                if (maxPage[0] > PAGE_SIZE) {
                                    executeNextPage[0] = true;
                                }

                                JSONArray entities = responseObj.getJSONArray("entities");
                                SyncDataImporter.importSegmentoGrupo(entities);
                                Log.i(TAG, "Finalizou - SegmentoGrupo - Inicial");

                                if (executeNextPage[0]) {
                                    syncSegmentoGrupoPage(PAGE_SIZE, 2, maxPage[0] / PAGE_SIZE);
                                } else {
                                    Log.i(TAG, "Finalizou - SegmentoGrupoPaginado");
                                    syncSegmentoUsuario();
                                }
                            } else {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }
                        } else {
                            Log.i(TAG, "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                        }
                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

            });
        } else {
            sincronizarPessoaCliente();
        }
    }

    /**
     * Fetches follow-up document-questionnaire pages for userId. syncDocumentoQuestionarios starts
     * it at page 2, and it ends in syncOrdemServicoUsuario.
     */
    private void syncDocumentoQuestionarioPage(final int pageSize, final int page, final long maxPage) {
        progressDialog.setMessage("95." + page + "%" + " - " + activity.getString(R.string.msg_aguarde));

        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, maxPage + "");

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        Map Filters = new HashMap();
        Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", pageSize);
        Filters.put("NumberOfRowsSkipped", pageSize * page - pageSize);
        // A first sync also requires active, non-deleted documents and questionnaires; an
        // incremental run uses the date only.
        if (lastSync == 0L) {
            Filters.put("Excluido", false);
            Filters.put("Ativo", true);
            Filters.put("DocumentoAtivo", true);
            Filters.put("DocumentoExcluido", false);
            Filters.put("QuestionarioAtivo", true);
            Filters.put("QuestionarioExcluido", false);

        } else {
            Filters.put("DataAtualizacao", lastUpdateDate);
        }

        Filters.put("Columns", orderByProps);

        Call request = syncApi.callDocumentoQuestionarioPaginado(token, Filters);
        request.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                reportError(new Exception(error), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }


            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject responseObj = new JSONObject(response.body().string());
                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importDocumentoQuestionario(entities);
                            if (page <= maxPage) {
                                syncDocumentoQuestionarioPage(pageSize, page + 1, maxPage);
                            } else {
                                Log.i(TAG, "Finalizou - DocumentoQuestionarioPaginado");
                                syncOrdemServicoUsuario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    // Reported without a response code, even for a non-200 status.
                    reportError(e, null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    /**
     * Downloads segment-user links at 87%, reached from the segment-group steps, and continues
     * with syncGrupoCampo. It always sends userId and DataAtualizacao.
     */
    private void syncSegmentoUsuario() {
        progressDialog.setMessage("87.0%" + " - " + activity.getString(R.string.msg_aguarde));

        long actualLastSync = this.lastSync;
        String actualLastUpdateDate = this.lastUpdateDate;
        // A forced full sync sends the formatted epoch date together with the first-sync filters,
        // because this step sends DataAtualizacao on both branches.
        if (forceFullSync) {
            actualLastUpdateDate = DateFormatter.format(0L);
            actualLastSync = 0L;
        }

        final long[] totalRecords = new long[1];
        final boolean[] executeNextPage = {false};

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        Map Filters = new HashMap();
        Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", PAGE_SIZE);
        Filters.put("NumberOfRowsSkipped", 0);

        // Excluido false is added whenever includeDeleted is set.
        if (includeDeleted)
            Filters.put("Excluido", false);

        // In this step SegmentoPadrao is sent only on a first or forced sync, together with the
        // active and not-deleted segment and user filters.
        if (actualLastSync == 0L) {
            Filters.put("SegmentoAtivo", true);
            Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
            Filters.put("SegmentoExcluido", false);
            Filters.put("UsuarioAtivo", true);
            Filters.put("UsuarioExcluido", false);
        }
        Filters.put("DataAtualizacao", actualLastUpdateDate);
        Filters.put("Columns", orderByProps);

        Call request = syncApi.callSegmentoUsuarioPaginado(token, Filters);
        request.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                reportError(new Exception(error), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i(TAG, "Erro - saveSegmentoUsuario");
            }


            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject responseObj = new JSONObject(response.body().string());

                            totalRecords[0] = responseObj.getLong("totalRecords");

                            if (totalRecords[0] > PAGE_SIZE) {
                                executeNextPage[0] = true;
                            }

                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importSegmentoUsuario(entities);
                            Log.i(TAG, "Finalizou - SegmentoUsuario - Inicial");

                            if (executeNextPage[0]) {
                                // With 5001 links, maxPage is 1, and page 2 completes the set.
                                syncSegmentoUsuarioPage(PAGE_SIZE, 2, totalRecords[0] / PAGE_SIZE);
                            } else {
                                Log.i(TAG, "Finalizou - SegmentoUsuarioPaginado");
                                syncGrupoCampo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    /**
     * Fetches follow-up pages of group fields, sending only paging and the column map, and ends in
     * syncSegmentoCliente.
     */
    private void syncGrupoCampoPage(final int pageSize, final int page, final long maxPage) {
        progressDialog.setMessage("88." + page + "%" + " - " + activity.getString(R.string.msg_aguarde));

        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, maxPage + "");

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);
        Map Filters = new HashMap();
        Filters.put("NumberOfRows", pageSize);
        Filters.put("NumberOfRowsSkipped", pageSize * page - pageSize);

        Filters.put("Columns", orderByProps);

        Call request = syncApi.callGrupoCampo(token, Filters);
        request.enqueue(new Callback<ResponseBody>() {
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                reportError(new Exception(error), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }


            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject responseObj = new JSONObject(response.body().string());
                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importGrupoCampo(entities);
                            // With maxPage 3, pages 2, 3 and 4 are requested before
                            // syncSegmentoCliente runs.
                            if (page <= maxPage) {
                                syncGrupoCampoPage(pageSize, page + 1, maxPage);
                            } else {
                                Log.i(TAG, "Finalizou - GrupoCampo");
                                syncSegmentoCliente();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException e) {
                    // JSON errors are caught separately but handled like the others: reported and
                    // fatal, with no retry.
                    e.printStackTrace();
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                } catch (IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    /**
     * Downloads the segment list at 72% in a single request with no paging, no column map and no
     * NumberOfRows. It runs only when segment viewing is on; both branches continue with
     * syncClientes.
     */
    private void syncSegmento() {
        progressDialog.setMessage("72.0%" + " - " + activity.getString(R.string.msg_aguarde));

        Map Filters = new HashMap();

        if (appCliente.isUtilizarSegmento())
            Filters.put("IdUsuario", userId);
        Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // No date filter is sent on an incremental run, so the whole list is requested each time.
        // A first sync only leaves out deleted segments.
        if (lastSync == 0L)
            Filters.put("Excluido", false);


        if (appCliente.getVisualizacaoSegmentos()) {
            Call request = syncApi.callSegmentoList(token, Filters);

            request.enqueue(new Callback<ResponseBody>() {
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    reportError(new Exception(error), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i(TAG, "Erro - Segmento");
                }


                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() == 200) {
                            // A null body is passed to onFailure and reported without a code.
                            if (response.body() == null) {
                                onFailure(call, new CheckmobException("response.body() == null"));
                            } else {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                JSONArray array = jsonObject.getJSONArray("entities");
                                SyncDataImporter.importSegmento(array);
                                Log.i(TAG, "Finalizou - Segmentos");
                                syncClientes();
                            }
                        } else {
                            Log.i(TAG, "Erro - saveSegmento | response.code !=0");
                            throw new CheckmobException("Erro - saveSegmento | response.code !=0", Filters.toString());
                        }
                    } catch (JSONException | IOException | SQLException | CheckmobException ex) {
                        reportError(ex, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        Log.i(TAG, "Erro - saveSegmento - Exceptions");
                        ex.printStackTrace();
                    } finally {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }

            });
        } else {
            syncClientes();
        }
    }

    /**
     * Synchronizes group pages
     */
    private void syncGroupPage(final int numberOfRows, final int pageIndex, final long maxPageIndex) {

        // Follow-up pages of groups. syncGrupo starts it at page 2 with 5000 rows and maxPageIndex
        // = totalRecords / 5000, and after the last page it continues with syncSegmento.
        progressDialog.setMessage("71." + pageIndex + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:"+pageIndex);
        Log.i("LargeDataProcess", ""+maxPageIndex);

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        //Parâmetros
        final Map paramsProduto = new HashMap();
        paramsProduto.put("IdUsuario", userId);
        paramsProduto.put("NumberOfRows", numberOfRows);
        // Page 4 of 5000 rows skips 5000 * 4 - 5000 = 15000 rows.
        paramsProduto.put("NumberOfRowsSkipped", numberOfRows * pageIndex - numberOfRows);
        if(lastSync == 0) {
            paramsProduto.put("Excluido", false);
        } else {
            paramsProduto.put("DataAtualizacao", lastUpdateDate);
        }
        paramsProduto.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callGrupoPaginado(token, paramsProduto);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), paramsProduto.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importGrupo(jsonObject.getJSONArray("entities"));
                            // Paging continues while pageIndex <= maxPageIndex; with maxPageIndex
                            // 1, only page 2 is requested.
                            if(pageIndex <= maxPageIndex) {
                                syncGroupPage(numberOfRows, pageIndex + 1, maxPageIndex);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - GrupoPaginado");

                                syncSegmento();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes more service status
     */
    private void syncServiceStatus(final int page) {

        // Downloads status records for locally stored services at 84% and continues with
        // syncUserGroups. Like downloadQuestionarioVinculado, it pages by calling itself with the
        // next page number. Its request goes through ServicoAPI instead of SyncAPI.
        progressDialog.setMessage("84.0"  + "% - " + activity.getString(R.string.msg_aguarde));

        // The services stored locally for userId supply the web IDs to filter on. With a null or
        // empty list no request is made and the chain moves on.
        List<Servico> servicoList = CheckmobApplication.getServicoDao().listIdsWeb(userId);

        if (servicoList == null || servicoList.isEmpty()) {
            syncUserGroups();
            return;
        }

        final boolean[] moreRecords = new boolean[1];
        moreRecords[0] = false;
        final int[] pageIndex = new int[1];

        final int maxRows = 5000;

        pageIndex[0] = page;

        // Page numbers below 1 are raised to 1 so the skip count cannot become negative.
        if (pageIndex[0] < 1) {
            pageIndex[0] = 1;
        }

        List<Long> listServicoWeb = new ArrayList<>();
        for (Servico servico : servicoList) {
            listServicoWeb.add(servico.getIdWeb());
        }

        // Page 2 of 5000 rows skips 5000. The full web ID list is sent with every page.
        final ParametersStatusRegistro parametersStatusRegistro = new ParametersStatusRegistro(listServicoWeb, maxRows, maxRows * pageIndex[0] - maxRows);

        Gson gson = new GsonBuilder().create();

        final String apiURL = AppPreferences.getFrameworkApiUrl(activity.getApplicationContext());

        // A separate Retrofit client is built on each call, from the same URL source as the
        // constructor.
        ServicoAPI servicoAPI = ApiClientFactory.createRetrofit(apiURL, gson).create(ServicoAPI.class);

        // Two tokens are passed: the instance's token and the one held by SessionManager.
        final Call<ResponseBody> callSync = servicoAPI.listStatusServico(this.token, SessionManager.getInstance().getToken(), parametersStatusRegistro);

        callSync.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Logger.d("Erro - saveQuestionarioCliente");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null && response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONArray statusRegistros = jsonObject.getJSONArray("entities");
                        int countRegistros = jsonObject.getInt("totalRecords");

                        // Paging continues while totalRecords > page * 5000. With 7000 records,
                        // page 1 continues (7000 > 5000) and page 2 stops (7000 <= 10000).
                        if (pageIndex[0] == 1 && countRegistros > maxRows) {
                            moreRecords[0] = true;
                        } else if (countRegistros > (maxRows * pageIndex[0])) {
                            moreRecords[0] = true;
                        }

                        SyncDataImporter.importServicoStatus(statusRegistros);

                        if(moreRecords[0]) {
                            pageIndex[0]++;
                            syncServiceStatus(pageIndex[0]);
                        } else {
                            syncUserGroups();
                        }

                    } else {
                        // A null body and a non-200 status both end up here and are reported
                        // without a code.
                        throw new CheckmobException("Erro - response.code = " + response.code(), new Gson().toJson(parametersStatusRegistro));
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes more question items
     */
    private void syncQuestionItemPage(final int numberOfRows, final int pageIndex, final long maxPageIndex, List<Long> idsQuestao) {

        // Follow-up pages of answer items. syncItemQuestao starts it at page 2 with the same
        // question ID list, and after the last page it continues with syncDocumentos.
        progressDialog.setMessage("78." + pageIndex + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + pageIndex);
        Log.i("LargeDataProcess", "" + maxPageIndex);

        //Parâmetros
        final Map<String, Object> itensQuestaoParams = new HashMap<>();
        itensQuestaoParams.put("NumberOfRows", numberOfRows);
        // No date or user filter is sent, only paging, the question IDs and the Ordem column
        // entry.
        itensQuestaoParams.put("NumberOfRowsSkipped", numberOfRows * pageIndex - numberOfRows);
        itensQuestaoParams.put("IdsQuestao", idsQuestao);

        Map<String, Boolean> columns = new HashMap<>();
        columns.put("Ordem", true);
        itensQuestaoParams.put("Columns", columns);

        Call<ResponseBody> callSync = syncApi.callItemQuestaoPaginado(token, itensQuestaoParams);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importItemQuestoes(jsonObject.getJSONArray("entities"));
                            // With maxPageIndex 2, pages 2 and 3 are requested.
                            if (pageIndex <= maxPageIndex) {
                                syncQuestionItemPage(numberOfRows, pageIndex + 1, maxPageIndex, idsQuestao);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - ItemQuestaoPaginado");

                                syncDocumentos();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });

    }


    /**
     * Synchronizes service types
     */
    private void syncServiceTypes() {

        // Downloads service types for userId at 82%, after the product steps, and continues with
        // syncOrdemServico.
        progressDialog.setMessage("82.0" + "% - " + activity.getString(R.string.msg_aguarde));

        final long[] maxPageIndex = new long[1];
        // goAdiante records whether totalRecords exceeds one page.
        final boolean[] goAdiante = new boolean[1];
        goAdiante[0] = false;

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        //Parâmetros
        final Map paramsTipoServico = new HashMap();
        paramsTipoServico.put("IdUsuario", userId);
        paramsTipoServico.put("NumberOfRows",5000);
        paramsTipoServico.put("NumberOfRowsSkipped", 0);
        if (lastSync == 0) {
            paramsTipoServico.put("Excluido", false);
        } else {
            paramsTipoServico.put("DataAtualizacao", lastUpdateDate);
        }
        paramsTipoServico.put("Columns", colunas);

        Log.i("LargeDataProcess", "saveTipoServico: " + lastUpdateDate);

        Call<ResponseBody> callSync = syncApi.callTipoServicoPaginado(token, paramsTipoServico);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveTipoServico");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), paramsTipoServico.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            maxPageIndex[0] = jsonObject.getLong("totalRecords");

                            if (maxPageIndex[0] > 5000) {
                                goAdiante[0] = true;
                            }

                            SyncDataImporter.importTipoServico(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - TipoServico - Inicial");

                            if (goAdiante[0]) {
                                // Follow-up pages run through syncProdutoPage. That method
                                // requests callTipoServicoPaginado, imports service types and ends
                                // in syncOrdemServico.
                                syncProdutoPage(5000, 2, maxPageIndex[0] / 5000);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - TipoServicoPaginado");

                                syncOrdemServico();
                            }

                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes more objectives pages
     */
    private void syncObjectivePage(final int numberOfRows, final int pageIndex, final long maxPageIndex) {

        // Follow-up pages of objectives. syncObjetivo starts it at page 2, and after the last page
        // it continues with sincronizarProduto.
        progressDialog.setMessage("80." + pageIndex + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + pageIndex);
        Log.i("LargeDataProcess", "" + maxPageIndex);

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);
        //Parâmetros
        final Map paramsProduto = new HashMap();
        paramsProduto.put("IdUsuario", userId);
        paramsProduto.put("NumberOfRows", numberOfRows);
        // The skip is numberOfRows * pageIndex - numberOfRows, for example 10000 for page 3.
        paramsProduto.put("NumberOfRowsSkipped", numberOfRows * pageIndex - numberOfRows);
        if(lastSync == 0) {
            paramsProduto.put("Excluido", false);
        } else {
            paramsProduto.put("DataAtualizacao", lastUpdateDate);
        }
        paramsProduto.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callObjetivoPaginado(token, paramsProduto);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), paramsProduto.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importObjetivo(jsonObject.getJSONArray("entities"));
                            if(pageIndex <= maxPageIndex) {
                                syncObjectivePage(numberOfRows, pageIndex + 1, maxPageIndex);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - ObjetivoPaginado");

                                sincronizarProduto();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes users
     */
    private void syncUserRegistry() {

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        // Downloads the users of the session's client in one request, with no paging and no
        // progress message, and then calls finishSync. It is the last download of the chain and is
        // reached from the service-order-questionnaire steps.
        colunas.put("Id", false);
        // Parameters
        final Map paramsUsuario = new HashMap();

        // Ativo true is sent on every run. A first sync also excludes deleted users; an
        // incremental run adds the date instead.
        paramsUsuario.put("Ativo", Boolean.TRUE);
        if(lastSync == 0) {
            paramsUsuario.put("Excluido", false);
        } else {
            paramsUsuario.put("DataAtualizacao", lastUpdateDate);
        }
        // The client id comes from SessionManager, not from a constructor argument.
        paramsUsuario.put("idClienteCinq", SessionManager.getInstance().getClientId());
        paramsUsuario.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callUsuario(token, paramsUsuario);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveUsuarioCadastroOs");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - saveUsuarioCadastroOs | response.code !=0");
                        throw new CheckmobException("Erro - saveUsuarioCadastroOs | response.code !=0", paramsUsuario.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importUsuarioCadastroOS(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - UsuarioCadastroOS");
                            // Only a successful import reaches finishSync. Any error in this step
                            // leaves the stored update time as it was.
                            finishSync();
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveUsuarioOS - Exceptions");
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes more service orders
     */
    private void syncServiceOrderPage(final int numberOfRows, final int page, final long maxPage) {

        // Follow-up pages of service orders. syncOrdemServico starts it at page 2 with 100 rows
        // per page, and after the last page it continues with syncServiceStatus(1).
        progressDialog.setMessage("83." + page + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + page);
        Log.i("LargeDataProcess", "" + maxPage);

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        // Five numeric status codes are sent with every page, and 8 is added on an incremental
        // run.
        final List<Integer> tiposStatus = new ArrayList<>();
        tiposStatus.add(4);
        tiposStatus.add(5);
        tiposStatus.add(6);
        tiposStatus.add(7);
        tiposStatus.add(20);

        //Parâmetros
        final Map paramsProduto = new HashMap();
        paramsProduto.put("IdUsuario", userId);
        paramsProduto.put("NumberOfRows", numberOfRows);
        paramsProduto.put("NumberOfRowsSkipped", numberOfRows * page - numberOfRows);
        if(lastSync == 0) {
            paramsProduto.put("Excluido", false);
        } else {
            tiposStatus.add(8);
            paramsProduto.put("DataAtualizacao", lastUpdateDate);
        }
        paramsProduto.put("tiposStatus", tiposStatus);
        paramsProduto.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callOrdemServicoPaginado(token, paramsProduto);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                // Shares retryCount with syncOrdemServico. If that step had no failures the
                // counter is still 1: the first page failure makes it 2 and retries, and the
                // second makes it 3 and stops the chain.
                retryCount++;

                // Se a contagem de repetição for menor que 3
                if (retryCount < 3) {
                    Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #OS", Toast.LENGTH_LONG).show();
                    // The same page is requested again with the same arguments.
                    syncServiceOrderPage(numberOfRows, page, maxPage);
                }
                else {
                    reportError(new Exception(t), null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), paramsProduto.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importOrdemServico(jsonObject.getJSONArray("entities"));
                            if(page <= maxPage) {
                                syncServiceOrderPage(numberOfRows, page + 1, maxPage);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoPaginado");

                                syncServiceStatus(1);
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes user groups
     */
    private void syncUserGroups() {

        // Downloads user-group links at 85%, after syncServiceStatus. It continues with
        // syncSegmentoGrupo, directly or after syncUsuarioGrupoPage.
        progressDialog.setMessage("85.0" + "% - " + activity.getString(R.string.msg_aguarde));

        final long[] maxPageIndex = new long[1];
        final boolean[] goAdiante = new boolean[1];
        goAdiante[0] = false;

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        //Parâmetros
        final Map parameters = new HashMap();
        parameters.put("NumberOfRows",5000);
        parameters.put("NumberOfRowsSkipped", 0);
        // A first sync asks only for active, non-deleted users in non-deleted groups. This first
        // request sends no user id.
        if (lastSync == 0) {
            parameters.put("UsuarioExcluido", false);
            parameters.put("UsuarioAtivo", true);
            parameters.put("GrupoExcluido", false);
        } else {
            parameters.put("DataAtualizacao", lastUpdateDate);
        }
        parameters.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callUsuarioGrupoPaginado(token, parameters);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - saveUsuarioGrupo");

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), parameters.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            maxPageIndex[0] = jsonObject.getLong("totalRecords");

                            if (maxPageIndex[0] > 5000) {
                                goAdiante[0] = true;
                            }

                            SyncDataImporter.importUsuarioGrupo(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - UsuarioGrupo - Inicial");

                            if(goAdiante[0]) {
                                // With 14000 links, maxPage is 2, and pages 2 and 3 are requested.
                                syncUsuarioGrupoPage(5000, 2, maxPageIndex[0] / 5000);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - UsuarioGrupoPaginado");

                                syncSegmentoGrupo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     *   Sincroniza as questões relacionadas a ordens de serviço.
     **/
    private void syncServiceOrderQuestionPage(final int numberOfRows, final int page, final long maxPage) {

        // Follow-up pages of service-order questionnaire links for userId.
        // syncOrdemServicoQuestionario starts it at page 2, and after the last page it calls
        // syncUserRegistry.
        progressDialog.setMessage("97." + page + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + page);
        Log.i("LargeDataProcess", "" + maxPage);

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        final Map parameters = new HashMap();
        // Parametros de paginacao
        parameters.put("IdUsuario", userId);
        parameters.put("NumberOfRows", numberOfRows);
        // Page 3 of 5000 rows skips 10000.
        parameters.put("NumberOfRowsSkipped", (numberOfRows * page) - numberOfRows);
        if (lastSync == 0) {
            parameters.put("Excluido", false);
        } else {
            parameters.put("DataAtualizacao", lastUpdateDate);
        }
        parameters.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callOrdemServicoQuestionarioPaginado(token, parameters);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), parameters.toString());
                    } else {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importOrdemServicoQuestionario(jsonObject.getJSONArray("entities"));
                            if(page <= maxPage) {
                                syncServiceOrderQuestionPage(numberOfRows, page + 1, maxPage);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoQuestionarioPaginado");

                                syncUserRegistry();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Waits a random 10 000 to 40 999 ms without blocking the calling thread, then runs retry on
     * the main thread.
     */
    private void waitSecurity(String offset, Runnable retry) {
        // offset is used only as a label in the start and end log lines.
        Log.i(TAG, "securityWait: " + offset.toUpperCase() + " - Início");
        // A new Random is created on each call. 10 * 1000 is the shortest delay and 31 * 1000 the
        // width of the range above it.
        long waitSec = new Random().nextInt(31 * 1000) + (10 * 1000);
        // postDelayed returns at once, so the calling callback finishes, finally block included,
        // before the retry runs. The retry itself runs on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Log.i(TAG, "securityWait: " + offset.toUpperCase() + " - Fim");
            retry.run();
        }, waitSec);
    }

    /**
     * Follow-up pages of service-order user links for userId. syncOrdemServicoUsuario starts it at
     * page 2, and it ends in syncOrdemServicoQuestionario.
     */
    private void fetchOrdemServicoPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("96." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        if (this.lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callOrdemServicoUsuarioPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray OSUsuario = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importOrdemServicoUsuario(OSUsuario);
                            // Paging continues while page <= numberOfPages; with numberOfPages 1,
                            // only page 2 is fetched.
                            if (page <= numberOfPages)
                                fetchOrdemServicoPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - OrdemServicoUsuarioPaginado");
                                syncOrdemServicoQuestionario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of person custom fields. sincronizarPessoaCampo starts it at page 2, and it
     * ends in downloadQuestionarioGrupo. It shares its retry counters with that method.
     */
    private void fetchPessoaCampoPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("92." + page + "% - " + activity.getString(R.string.msg_aguarde));
        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento())
            params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        params.put("SegmentoPadrao", (!appCliente.isUtilizarSegmento()));
        if (this.lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callPessoaCampoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray pessoa_campos = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importPessoaCampo(pessoa_campos);
                            // Clearing the counters after each good page gives every page its own
                            // retry budget.
                            if (page <= numberOfPages) {
                                pessoaCampoRetries = 0;
                                deletedCount = 0;
                                fetchPessoaCampoPage(rows, page + 1, numberOfPages);
                            } else {
                                Log.i(TAG, "Finalizou - PessoaCampoPaginado");
                                downloadQuestionarioGrupo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparsable response: retry the same page, pausing after several attempts in a row
                    if (pessoaCampoRetries <= 30) {
                        pessoaCampoRetries++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PC - PG", Toast.LENGTH_LONG).show();
                        // deletedCount counts immediate retries. It goes 0 to 4 without waiting,
                        // so every fifth consecutive failure resets the count and retries after the
                        // waitSecurity pause.
                        if (deletedCount > 3) {
                            deletedCount = 0;
                            waitSecurity("PessoaCampoPaginado", () -> fetchPessoaCampoPage(rows, page, numberOfPages));
                        } else {
                            deletedCount++;
                            fetchPessoaCampoPage(rows, page, numberOfPages);
                        }
                    } else {
                        // After 31 retries of this page the chain stops with a lockdown event and
                        // a toast. No reportError call is made on this path.
                        AppUtils.logFirebaseEvent(activity, "pessoaCampoPaginado_securityLockdown");
                        Toast.makeText(activity, activity.getString(R.string.msg_internet_error) + " Code: #PC - PG - SecurityLockdown", Toast.LENGTH_LONG).show();
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e1) {
                    // Read errors, database errors and non-200 statuses are not retried.
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of person-client links. sincronizarPessoaCliente starts it at page 2, and it
     * ends in syncFieldPersonalizado. It shares errorCount and pessoaClienteWaits with that
     * method.
     */
    private void fetchPessoaClientePage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("90." + page + "% - " + activity.getString(R.string.msg_aguarde));
        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento())
            params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        params.put("SegmentoPadrao", (!appCliente.isUtilizarSegmento()));
        // Same first-sync filters as sincronizarPessoaCliente.
        if (this.lastSync == 0) {
            params.put("Excluido", false);
            params.put("PessoaAtivo", true);
            params.put("PessoaExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callPessoaClientePaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray Clientes = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importPessoaCliente(Clientes);
                            if (page <= numberOfPages) {
                                errorCount = 0;
                                pessoaClienteWaits = 0;
                                fetchPessoaClientePage(rows, page + 1, numberOfPages);
                            } else {
                                Log.i(TAG, "Finalizou - PessoaClientePaginado");
                                syncFieldPersonalizado();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    // A JSON error retries the same page. After four immediate retries the next
                    // one waits, and after 31 retries the chain stops with the error reported.
                    e.printStackTrace();
                    if (errorCount <= 30) {
                        errorCount++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PCP - PG", Toast.LENGTH_LONG).show();
                        if (pessoaClienteWaits > 3) {
                            pessoaClienteWaits = 0;
                            waitSecurity("PessoaClientePaginado", () -> fetchPessoaClientePage(rows, page, numberOfPages));
                        } else {
                            pessoaClienteWaits++;
                            fetchPessoaClientePage(rows, page, numberOfPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(activity, "pessoaClientePaginado_securityLockdown");
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of persons. sincronizarPessoa starts it at page 2, and it ends in
     * sincronizarQuestionario.
     */
    private void fetchPessoaPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("74." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento())
            params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        params.put("SegmentoPadrao", (!appCliente.isUtilizarSegmento()));
        // On a first sync only deleted persons are excluded.
        if (this.lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callPessoaPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray OSUsuario = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importPessoa(OSUsuario);
                            if (page <= numberOfPages)
                                fetchPessoaPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - PessoaPaginado");
                                sincronizarQuestionario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of products for userId. sincronizarProduto starts it at page 2, and it ends
     * in syncServiceTypes.
     */
    private void fetchProdutoPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("81." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        if (this.lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callProdutoPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray produtos = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importProduto(produtos);
                            if (page <= numberOfPages)
                                fetchProdutoPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - ProdutoPaginado");
                                syncServiceTypes();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of questions. sincronizarQuestao starts it at page 2 with the same section
     * IDs, and it ends in syncItemQuestao.
     */
    private void fetchQuestaoPage(final int rows, final int page, final long numberOfPages, final List<Long> ids) {
        progressDialog.setMessage("77." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        final Map<String, Object> params = new HashMap<>();
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);

        params.put("IdsSecao", ids);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Numero", true);
        params.put("Columns", columnsFilter);

        syncApi.callQuestaoPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);

            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            SyncDataImporter.importQuestoes(jsonObject.getJSONArray("entities"));

                            if (page <= numberOfPages)
                                fetchQuestaoPage(rows, page + 1, numberOfPages, ids);
                            else {
                                Log.i(TAG, "Finalizou - QuestaoPaginado");
                                syncItemQuestao();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        // Thrown without details, so reportError receives null details.
                        throw new CheckmobException("Erro - response.code = " + response.code());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of questionnaire-group links. downloadQuestionarioGrupo starts it at page 2,
     * and it ends in downloadQuestionarioSegmento.
     */
    private void fetchQuestionarioGrupoPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("93." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        if (this.lastSync == 0) {
            params.put("Excluido", false);
            params.put("QuestionarioAtivo", true);
            params.put("QuestionarioExcluido", false);
            params.put("GrupoExcluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callQuestionarioGrupoPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray questionarios_grupos = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importQuestionarioGrupo(questionarios_grupos);
                            if (page <= numberOfPages)
                                fetchQuestionarioGrupoPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - QuestionarioGrupoPaginado");
                                downloadQuestionarioSegmento();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of questionnaires for userId. sincronizarQuestionario starts it at page 2,
     * and it ends in downloadSecaoQuestionario.
     */
    private void fetchQuestionarioPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("75." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", this.userId);
        params.put("EdicaoCorpoBloqueada", true);
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);
        if (this.lastSync == 0) {
            params.put("IdStatus", 1);
            params.put("Ativo", true);
            params.put("Excluido", false);
            params.put("ExcluidoPermanente", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columnsFilter);
        syncApi.callQuestionarioPaginado(this.token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        //Recebeu a resposta
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            JSONArray questionarios = jsonObject.getJSONArray("entities");
                            SyncDataImporter.importQuestionario(questionarios);
                            if (page <= numberOfPages)
                                fetchQuestionarioPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - QuestionarioPaginado");
                                downloadSecaoQuestionario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Follow-up pages of questionnaire-segment links. downloadQuestionarioSegmento starts it at
     * page 2, and it ends in syncDocumentoQuestionarios.
     */
    private void syncQuestionarioSegmentoPage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("94." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();

        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }


        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);

        // On a first sync (lastSync 0), only active, non-deleted records are requested. Later
        // syncs send the same filters except these and rely on DataAtualizacao alone.
        if (lastSync == 0) {
            params.put("Excluido", false);
            params.put("QuestionarioAtivo", true);
            params.put("QuestionarioExcluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
        }

        params.put("DataAtualizacao", lastUpdateDate);


        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        params.put("Columns", columns);

        syncApi.callQuestionarioSegmentoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoQuestionario(obj.getJSONArray("entities"));
                            // With totalPages 4, pages 2 to 5 are requested.
                            if (pageAtual <= totalPages) {
                                syncQuestionarioSegmentoPage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - QuestionarioSegmentoPaginado");
                                syncDocumentoQuestionarios();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages of questionnaire sections. downloadSecaoQuestionario starts it at page 2
     * with its questionnaire ID list, and it ends in sincronizarQuestao.
     */
    private void syncSecaoQuestionarioPage(final int rowCount, final int pageAtual, final long totalPages, final List<Long> pQuestionariosId) {

        progressDialog.setMessage("76." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        final Map<String, Object> params = new HashMap<>();

        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);
        // Only paging, the questionnaire IDs and the Numero column entry are sent, with no date or
        // user filter.
        params.put("IdsQuestionario", pQuestionariosId);

        Map<String, Object> columns = new HashMap<>();
        columns.put("Numero", true);
        params.put("Columns", columns);

        syncApi.callSecaoQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSecaoQuestionario(obj.getJSONArray("entities"));
                            if (pageAtual <= totalPages) {
                                syncSecaoQuestionarioPage(rowCount, pageAtual + 1, totalPages, pQuestionariosId);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SecaoQuestionarioPaginado");
                                sincronizarQuestao();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages of segment-client links. syncSegmentoCliente starts it at page 2, and it
     * ends in sincronizarPessoaCliente.
     */
    private void syncSegmentoClientePage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("89." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        // Local copies are used so that a forced full sync changes only this request and never
        // alters lastSync or lastUpdateDate.
        long lastSync = this.lastSync;
        String lastAtualizacao = lastUpdateDate;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            lastAtualizacao = DateFormatter.format(0L);
            lastSync = 0L;
        }

        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();

        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }


        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);

        // Deleted records are filtered out only when includeDeleted is set, independently of
        // whether this is a first sync.
        if (includeDeleted) {
            params.put("Excluido", false);
        }

        // Under forceFullSync the local lastSync is 0, so the first-sync filters are sent and the
        // epoch date prepared above is not.
        if (lastSync == 0) {
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastAtualizacao);
        }

        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        params.put("Columns", columns);

        syncApi.callSegmentoClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoCliente(obj.getJSONArray("entities"));
                            // The counters are cleared after each good page, so the 31-retry
                            // budget applies to each page separately.
                            if (pageAtual <= totalPages) {
                                segmentoClienteErrors = 0;
                                segmentoClienteRetries = 0;
                                syncSegmentoClientePage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SegmentoClientePaginado");
                                sincronizarPessoaCliente();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // segmentoClienteErrors is incremented before each retry, so a page is retried at most
                    // 31 times before the lockdown branch stops the chain.
                    if (segmentoClienteErrors <= 30) {
                        segmentoClienteErrors++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #SC - PG", Toast.LENGTH_LONG).show();

                        // After four quick retries in a row (segmentoClienteRetries reaching 4), the fifth
                        // retry first calls waitSecurity and then resets the quick-retry count.
                        // The same page is requested again, not the next one.
                        if (segmentoClienteRetries > 3) {
                            segmentoClienteRetries = 0;
                            waitSecurity("SegmentoClientePaginado", () -> syncSegmentoClientePage(rowCount, pageAtual, totalPages));
                        } else {
                            segmentoClienteRetries++;
                            syncSegmentoClientePage(rowCount, pageAtual, totalPages);
                        }
                    } else {
                        // The lockdown here shows a toast and logs an event; no reportError call
                        // is made.
                        AppUtils.logFirebaseEvent(activity, "segmentoClientePaginado_securityLockdown");
                        Toast.makeText(activity, activity.getString(R.string.msg_internet_error) + " Code: #SC - PG - SecurityLockdown", Toast.LENGTH_LONG).show();
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages of segment-group links. syncSegmentoGrupo starts it at page 2, and it ends
     * in syncSegmentoUsuario.
     */
    private void syncSegmentoGrupoPage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("86." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        long lastSync = this.lastSync;
        String lastAtualizacao = lastUpdateDate;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            lastAtualizacao = DateFormatter.format(0L);
            lastSync = 0L;
        }
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        // With forceFullSync, the first-sync filters are added and DataAtualizacao carries the
        // formatted epoch instead of lastUpdateDate.
        if (lastSync == 0) {
            params.put("Excluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
            params.put("GrupoExcluido", false);
        }
        params.put("DataAtualizacao", lastAtualizacao);
        params.put("Columns", columns);

        syncApi.callSegmentoGrupoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoGrupo(obj.getJSONArray("entities"));
                            if (pageAtual <= totalPages) {
                                syncSegmentoGrupoPage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SegmentoGrupoPaginado");
                                syncSegmentoUsuario();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages of segment-user links for userId. syncSegmentoUsuario starts it at page 2,
     * and it ends in syncGrupoCampo.
     */
    private void syncSegmentoUsuarioPage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("87." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        long lastSync = this.lastSync;
        String lastAtualizacao = lastUpdateDate;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            lastAtualizacao = DateFormatter.format(0L);
            lastSync = 0L;
        }
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", userId);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);
        if (includeDeleted) {
            params.put("Excluido", false);
        }
        // On a first or forced sync the filters here include GrupoExcluido false. The date is sent
        // on every run, as the epoch under forceFullSync.
        if (lastSync == 0) {
            params.put("SegmentoAtivo", true);
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
            params.put("SegmentoExcluido", false);
            params.put("GrupoExcluido", false);
        }
        params.put("DataAtualizacao", lastAtualizacao);
        params.put("Columns", columns);

        syncApi.callSegmentoUsuarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoUsuario(obj.getJSONArray("entities"));
                            if (pageAtual <= totalPages) {
                                syncSegmentoUsuarioPage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SegmentoUsuarioPaginado");
                                syncGrupoCampo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages for syncServiceTypes. It calls callTipoServicoPaginado, imports service
     * types, then continues with syncOrdemServico.
     */
    private void syncProdutoPage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("82." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", userId);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);

        if (lastSync == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columns);

        syncApi.callTipoServicoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importTipoServico(obj.getJSONArray("entities"));
                            if (pageAtual <= totalPages) {
                                syncProdutoPage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - TipoServicoPaginado");
                                syncOrdemServico();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * Follow-up pages of user-group links. syncUserGroups starts it at page 2, and it ends in
     * syncSegmentoGrupo. Each page sends IdUsuario; on a first sync it also sends Excluido false
     * and the user and group filters.
     */
    private void syncUsuarioGrupoPage(final int rowCount, final int pageAtual, final long totalPages) {

        progressDialog.setMessage("85." + pageAtual + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAtual);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", userId);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAtual - rowCount);

        if (lastSync == 0) {
            params.put("Excluido", false);
            params.put("UsuarioExcluido", false);
            params.put("UsuarioAtivo", true);
            params.put("GrupoExcluido", false);
        } else {
            params.put("DataAtualizacao", lastUpdateDate);
        }
        params.put("Columns", columns);

        syncApi.callUsuarioGrupoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importUsuarioGrupo(obj.getJSONArray("entities"));
                            if (pageAtual <= totalPages) {
                                syncUsuarioGrupoPage(rowCount, pageAtual + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - UsuatioGrupoPaginado");
                                syncSegmentoGrupo();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }

    /**
     * Called from the finally block of nearly every callback, after success or failure alike. It
     * closes the dialog only when the activity is finishing or destroyed, and leaves it open while
     * the chain goes on normally.
     */
    private void dismissProgressIfActivityGone() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            AppUtils.dismissProgressDialog(activity, progressDialog);
        }
    }

    /**
     * Builds the arguments for dialogHelper.reportSyncError. The title is always the internet
     * error text, and the message is the response_code string only when a non-blank code was
     * passed. Transport failures pass null, so their dialog has no code line.
     */
    private void reportError(Exception e, String responseCode) {
        String title = activity.getString(R.string.msg_internet_error);
        String message = StringUtils.isBlank(responseCode) ?
                null :
                activity.getString(R.string.response_code, responseCode);

        // Details come only from the app's own exception type, which many steps fill with the
        // request parameters; any other exception gives null.
        String details = e instanceof CheckmobException ?
                ((CheckmobException) e).getDetails() :
                null;

        dialogHelper.reportSyncError(activity, AppUtils.getErrorLocation(e), title, message, e, details);
    }



	/**
	 * Final step, reached only from a successful syncUserRegistry. It saves the new update time,
	 * re-authenticates the session, closes the dialog, optionally opens the navigation screen,
	 * refreshes the listener's segments and broadcasts an adapter update, in that order.
	 */
	private void finishSync() {
		// Stores the current time minus ten minutes (600,000 ms), not the current time itself.
		final long sincronizarEmMilis = System.currentTimeMillis() - (10 * 60 * 1000L);

		progressDialog.setMessage("99.0% - " + activity.getString(R.string.msg_aguarde));

		DataAtualizacao dataAtualizacao = new DataAtualizacao();
		// The record's id and user id are both the session user id, so the record is keyed by the
		// user.
		dataAtualizacao.setId(SessionManager.getInstance().getUserId());
    	dataAtualizacao.setIdUsuario(SessionManager.getInstance().getUserId());
		dataAtualizacao.setDataAtualizacao(sincronizarEmMilis);

		// Saved before the dialog closes and before any navigation, so the new time is stored even
		// if the activity finishes right afterwards.
		CheckmobApplication.getDataAtualizacaoDao().saveDataAtualizacao(dataAtualizacao);

		progressDialog.setMessage("100.0% - " + activity.getString(R.string.msg_aguarde));

		// Called after the timestamp is saved and before the dialog is dismissed.
		SessionManager.getInstance().authenticate();

		try {
			// Any exception while dismissing is printed and ignored, so the navigation, listener
			// and broadcast below still run.
			AppUtils.dismissProgressDialog(activity, progressDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With includeDeleted set, the navigation screen opens with FLAG_LOGIN and the current
		// activity finishes. The listener and broadcast below still run afterwards.
		if (includeDeleted) {
			AppUtils.updateIntercomUser("Realizou login");
			Intent intent = new Intent().setClass(activity, NavigationViewActivity.class);
			intent.putExtra("FLAG_LOGIN", true);
			activity.startActivity(intent);
			activity.finish();
		}

		if (listener != null) {
			try {
				// The segment list is built from the active groups of the session user, with
				// duplicates left out by the DAO query.
				List<Grupo> listGrupo = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
				List<Segmento> segmentos = CheckmobApplication.getSegmentoDao()
						.getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), listGrupo);

				// When segment use is off, the list is replaced by a single entry, the default
				// segment.
				if (appCliente != null && !appCliente.isUtilizarSegmento()) {
					segmentos = new ArrayList<Segmento>();
					segmentos.add(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
				}

				// Runs only if both queries succeed; the catch below skips it.
				listener.onSegmentosUpdated(segmentos);
			} catch (SQLException e) {
				// A query failure is reported, and onSegmentosUpdated is not called.
				reportError(e, null);
				e.printStackTrace();
			}
		}

		// Sent on every completed run, whether or not a listener is set.
		AppUtils.sendBroadcastAction(activity, BroadcastAction.UPDATE_ADAPTER);
	}

	/**
	 * Sets the 91% message; syncCampoClientes posts it with runOnUiThread.
	 */
	private void showProgress91() {
		progressDialog.setMessage("91.0% - " + activity.getString(R.string.msg_aguarde));
	}

	/**
	 * Downloads clients at 73%, reached from syncSegmento. Per-segment download skips it in favour
	 * of sincronizarPessoa. Otherwise follow-up pages go through downloadCliente, which also ends
	 * in sincronizarPessoa, and unparsable responses are retried using clienteErrors and
	 * clienteRetries.
	 */
	private void syncClientes() {
		if (appCliente.isDownloadPorSegmento()) {
			sincronizarPessoa();
			return;
		}

		progressDialog.setMessage("73.0% - " + activity.getString(R.string.msg_aguarde));
		final long[] totalRecords = new long[1];
		final boolean[] continueProcess = {false};

		final Map<String, Object> columns = new HashMap<>();
		columns.put("Id", false);

		final Map<String, Object> params = new HashMap<>();

		if (appCliente.isUtilizarSegmento())
			params.put("IdUsuario", userId);

		params.put("NumberOfRows", PAGE_SIZE);
		params.put("NumberOfRowsSkipped", INITIAL_OFFSET);

		// SegmentoPadrao is put only when segment use is off, and then as true.
		if (!appCliente.isUtilizarSegmento())
			params.put("SegmentoPadrao", true);

		if (lastSync == 0) {
			params.put("Ativo", true);
			params.put("Excluido", false);
			params.put("ExcluidoPermanente", false);
		} else {
			params.put("DataAtualizacao", lastUpdateDate);
		}

		params.put("Columns", columns);

		Log.i(TAG, "saveCliente: " + lastUpdateDate);

		syncApi.callClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - saveCliente");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - response.code = " + response.code());
						throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						totalRecords[0] = json.getLong("totalRecords");
						// With 5000 clients or fewer, no follow-up is made.
						if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
						SyncDataImporter.importCliente(json.getJSONArray("entities"));
						Log.i(TAG, "Finalizou - Cliente - Inicial");

						if (continueProcess[0]) {
							// TIMEOUT_PAGE is 0, so both counters restart before paging.
							clienteErrors = TIMEOUT_PAGE;
							clienteRetries = TIMEOUT_PAGE;
							// NEXT_OFFSET (2) is the first follow-up page number. With 18000
							// clients, downloadCliente gets oldMaxCount 3 and fetches pages 2 to
							// 4.
							downloadCliente(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
						} else {
							Log.i(TAG, "Finalizou - ClientePaginado");

							sincronizarPessoa();
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException e) {
					e.printStackTrace();

					if (clienteErrors <= 30) {
						clienteErrors++;
						Toast.makeText(activity, activity.getString(R.string.msg_timeout) + TIMEOUT_MESSAGE + "#C", Toast.LENGTH_LONG).show();

						if (clienteRetries > 3) {
							clienteRetries = TIMEOUT_PAGE;
							// After the wait, the whole step runs again from the first request.
							waitSecurity("Cliente", () -> syncClientes());
						} else {
							clienteRetries++;
							syncClientes();
						}
					} else {
						AppUtils.logFirebaseEvent(activity, "cliente_securityLockdown");

						reportError(e, String.valueOf(response.code()));
						AppUtils.dismissProgressDialog(activity, progressDialog);
					}

				} catch (IOException | SQLException | CheckmobException e) {
					e.printStackTrace();
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	/**
	 * Downloads client custom fields at 91%, reached from syncPessoaFieldPersonalizado.
	 * Per-segment download skips it in favour of sincronizarPessoaCampo. Otherwise
	 * downloadCampoCliente handles follow-up pages and also ends there.
	 */
	private void syncCampoClientes() {
		if (appCliente.isDownloadPorSegmento()) {
			sincronizarPessoaCampo();
			return;
		}

		// The progress message is posted through runOnUiThread here, whereas the other steps set
		// it directly.
		activity.runOnUiThread(this::showProgress91);
		final long[] totalRecords = new long[1];
		final boolean[] continueProcess = {false};

		Map<String, Object> columns = new HashMap<>();
		columns.put("Id", false);

		final Map<String, Object> params = new HashMap<>();
		if (appCliente.isUtilizarSegmento())
			params.put("IdUsuario", userId);
		params.put("NumberOfRows", PAGE_SIZE);
		params.put("NumberOfRowsSkipped", INITIAL_OFFSET);
		params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

		if (lastSync == 0)
			params.put("Excluido", false);
		else
			params.put("DataAtualizacao", lastUpdateDate);

		params.put("Columns", columns);

		syncApi.callCampoClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - continuaCampoCliente");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - response.code = " + response.code());
						throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						totalRecords[0] = json.getLong("totalRecords");
						if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
						SyncDataImporter.importCamposPersonalizados(json.getJSONArray("entities"));
						Log.i(TAG, "Finalizou - CampoCliente - Inicial");

						if (continueProcess[0]) {
							campoErrors = TIMEOUT_PAGE;
							campoRetries = TIMEOUT_PAGE;
							downloadCampoCliente(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
						} else {
							Log.i(TAG, "Finalizou - CampoClientePaginado");

							sincronizarPessoaCampo();
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException e) {
					e.printStackTrace();

					if (campoErrors <= 30) {
						campoErrors++;
						Toast.makeText(activity, activity.getString(R.string.msg_timeout) + TIMEOUT_MESSAGE + "#CC", Toast.LENGTH_LONG).show();
						if (campoRetries > 3) {
							campoRetries = TIMEOUT_PAGE;
							waitSecurity("ClienteCampo", () -> syncCampoClientes());
						} else {
							campoRetries++;
							syncCampoClientes();
						}
					} else {
						AppUtils.logFirebaseEvent(activity, "clienteCampo_securityLockdown");

						reportError(e, String.valueOf(response.code()));

						// The dialog is dismissed only when it exists and is showing.
						if (progressDialog != null && progressDialog.isShowing())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}

				} catch (IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	/**
	 * Downloads documents for userId at 79% when segment viewing is on, then moves to
	 * downloadQuestionarioVinculado. With segment viewing off, both documents and linked
	 * questionnaires are skipped and the chain continues with syncObjetivo.
	 */
	private void syncDocumentos() {
		progressDialog.setMessage("79.0% - " + activity.getString(R.string.msg_aguarde));

		if (appCliente.getVisualizacaoSegmentos()) {
			final long[] totalRecords = new long[1];
			final boolean[] continueProcess = {false};

			final Map<String, Object> columns = new HashMap<>();
			columns.put("Id", false);

			final Map<String, Object> params = new HashMap<>();
			params.put("IdUsuario", userId);
			params.put("NumberOfRows", PAGE_SIZE);
			params.put("NumberOfRowsSkipped", INITIAL_OFFSET);


			// A first sync adds IdStatus 1 and the active and not-deleted filters;
			// syncDocumentoPage sends the same set.
			if (lastSync == 0) {
				params.put("IdStatus", 1);
				params.put("Excluido", false);
				params.put("Ativo", true);
				params.put("ExcluidoPermanente", false);
			} else {
				params.put("DataAtualizacao", lastUpdateDate);
			}

			params.put("Columns", columns);

			Log.i(TAG, "saveDocumento: " + lastUpdateDate);

			syncApi.callDocumentoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					reportError(new Exception(t), null);
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveDocumento");
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.code() != HttpURLConnection.HTTP_OK) {
							Log.i(TAG, "Erro - response.code = " + response.code());
							throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
						} else if (response.body() != null) {
							JSONObject json = new JSONObject(response.body().string());
							totalRecords[0] = json.getLong("totalRecords");
							if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;
							SyncDataImporter.importDocumento(json.getJSONArray("entities"));
							Log.i(TAG, "Finalizou - Documento - Inicial");

							if (continueProcess[0]) {
								// Page 2 onward goes through syncDocumentoPage with maxPage =
								// totalRecords / PAGE_SIZE. With 11000 documents, pages 2 and 3
								// are fetched.
								syncDocumentoPage(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
							} else {
								Log.i(TAG, "Finalizou - DocumentoPaginado");
								// TIMEOUT (1) is the first page for downloadQuestionarioVinculado,
								// the same value syncDocumentoPage passes as a literal.
								downloadQuestionarioVinculado(TIMEOUT);
							}
						} else {
							onFailure(call, new CheckmobException("response.body() == null"));
						}
					} catch (JSONException | IOException | SQLException | CheckmobException e) {
						reportError(e, String.valueOf(response.code()));
						AppUtils.dismissProgressDialog(activity, progressDialog);
						e.printStackTrace();
					} finally {
						if (activity.isFinishing() || activity.isDestroyed())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}
				}
			});
		} else {
			syncObjetivo();
		}
	}

	private void syncDocumentoQuestionarios() {
		progressDialog.setMessage("95.0% - " + activity.getString(R.string.msg_aguarde));

		// When segment viewing is off, document questionnaires are skipped and the chain moves on
		// to syncOrdemServicoUsuario.
		if (appCliente.getVisualizacaoSegmentos()) {
			final long[] totalRecords = new long[1];
			final boolean[] continueProcess = {false};

			final Map<String, Object> columns = new HashMap<>();
			columns.put("Id", false);

			final Map<String, Object> params = new HashMap<>();
			params.put("IdUsuario", userId);
			params.put("NumberOfRows", PAGE_SIZE);
			params.put("NumberOfRowsSkipped", INITIAL_OFFSET);
			// A first sync requires active, non-deleted links whose document and questionnaire are
			// both active and not deleted.
			if (lastSync == 0) {
				params.put("Excluido", false);
				params.put("Ativo", true);
				params.put("DocumentoAtivo", true);
				params.put("DocumentoExcluido", false);
				params.put("QuestionarioAtivo", true);
				params.put("QuestionarioExcluido", false);
			} else {
				params.put("DataAtualizacao", lastUpdateDate);
			}
			params.put("Columns", columns);

			syncApi.callDocumentoQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					reportError(new Exception(t), null);
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - continuaDocumentoQuestionario");
				}

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					try {
						if (response.code() != HttpURLConnection.HTTP_OK) {
							Log.i(TAG, "Erro - response.code = " + response.code());
							throw new CheckmobException("" + "Erro - response.code = " + response.code(), params.toString());
						} else if (response.body() != null) {
							JSONObject json = new JSONObject(response.body().string());
							totalRecords[0] = json.getLong("totalRecords");
							if (totalRecords[0] > PAGE_SIZE) continueProcess[0] = true;

							SyncDataImporter.importDocumentoQuestionario(json.getJSONArray("entities"));
							Log.i(TAG, "Finalizou - DocumentoQuestionario - Inicial");

							if (continueProcess[0]) {
								// With 12000 links, syncDocumentoQuestionarioPage receives maxPage
								// 2 and fetches pages 2 and 3.
								syncDocumentoQuestionarioPage(PAGE_SIZE, NEXT_OFFSET, totalRecords[0] / PAGE_SIZE);
							} else {
								Log.i(TAG, "Finalizou - DocumentoQuestionarioPaginado");
								// Reached only when every link fits in a single page. Larger sets
								// continue through syncDocumentoQuestionarioPage.
								syncOrdemServicoUsuario();
							}

						} else {
							onFailure(call, new CheckmobException("response.body() == null"));
						}
					} catch (JSONException | IOException | SQLException | CheckmobException e) {
						// Reported without a response code, even for a non-200 status.
						reportError(e, null);
						AppUtils.dismissProgressDialog(activity, progressDialog);
						e.printStackTrace();
					} finally {
						if (activity.isFinishing() || activity.isDestroyed())
							AppUtils.dismissProgressDialog(activity, progressDialog);
					}
				}
			});
		} else {
			syncOrdemServicoUsuario();
		}
	}

	/**
	 * Downloads client custom-field definitions in one request with no filters, no paging and no
	 * progress message, reached from the person-client steps. The response carries status, data
	 * and mensagem rather than entities and totalRecords.
	 */
	private void syncFieldPersonalizado() {
		syncApi.callFieldPersonalizado(token).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - conitnuaFieldPersonalizado");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - saveFieldPersonalizado | response.code !=0");
						throw new CheckmobException("" + "Erro - saveFieldPersonalizado | response.code !=0");
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						// Status 1 imports data under the tag C and moves on. Any other status
						// shows mensagem in a toast and closes the dialog, ending the chain
						// without a reportError call.
						if (json.getInt("status") == 1) {
							SyncDataImporter.importFieldsPersonalizados(json.getJSONArray("data"), "C");
							Log.i(TAG, "Finalizou - FieldPersonalizado");
							syncPessoaFieldPersonalizado();
						} else {
							// getString throws JSONException if mensagem is missing, and the catch
							// then reports the error instead of showing the toast.
							Toast.makeText(activity, json.getString("mensagem"), Toast.LENGTH_LONG).show();
							AppUtils.dismissProgressDialog(activity, progressDialog);
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException | IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveFieldPersonalizado - Exceptions");
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	/**
	 * Downloads person custom-field definitions in the same single-request form as
	 * syncFieldPersonalizado, which always runs just before it.
	 */
	private void syncPessoaFieldPersonalizado() {
		syncApi.callPessoaFieldPersonalizado(token).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				reportError(new Exception(t), null);
				AppUtils.dismissProgressDialog(activity, progressDialog);
				Log.i(TAG, "Erro - conitnuaFieldPersonalizado");
			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				try {
					if (response.code() != HttpURLConnection.HTTP_OK) {
						Log.i(TAG, "Erro - saveFieldPersonalizado | response.code !=0");
						throw new CheckmobException("" + "Erro - saveFieldPersonalizado | response.code !=0");
					} else if (response.body() != null) {
						JSONObject json = new JSONObject(response.body().string());
						// Status 1 imports data under the tag P; any other status shows mensagem
						// and stops the chain.
						if (json.getInt("status") == 1) {
							SyncDataImporter.importFieldsPersonalizados(json.getJSONArray("data"), "P");
							Log.i(TAG, "Finalizou - FieldPersonalizado");
							// Continues with the client custom-field values, which page through
							// downloadCampoCliente when there are many.
							syncCampoClientes();
						} else {
							Toast.makeText(activity, json.getString("mensagem"), Toast.LENGTH_LONG).show();
							AppUtils.dismissProgressDialog(activity, progressDialog);
						}
					} else {
						onFailure(call, new CheckmobException("response.body() == null"));
					}
				} catch (JSONException | IOException | SQLException | CheckmobException e) {
					reportError(e, String.valueOf(response.code()));
					AppUtils.dismissProgressDialog(activity, progressDialog);
					Log.i(TAG, "Erro - saveFieldPersonalizado - Exceptions");
					e.printStackTrace();
				} finally {
					dismissProgressIfActivityGone();
				}
			}
		});
	}

	/**
	 * Only entry point. It returns as soon as the first request is queued, and all later work
	 * happens in callbacks, starting at 71% in syncGrupo.
	 */
	void start() {
		syncGrupo();
	}
}
