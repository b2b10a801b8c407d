package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.GsonBuilder;

import base.BaseActivity;
import app.model2.ServiceStatus;
import app.sync.ApiClientFactory;
import app.sync.SyncDataImporter;
import app.util.AppPreferences;
import app.util.DateFormatter;
import listener.SegmentoListener;
import logging.Logger;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Drives a chain of paged downloads. Each step sends one request, imports the first page and then
 * either hands off to its paging method or starts the next step. Every step is an async Retrofit
 * call, so the order of steps comes only from which method each callback invokes next.
 */
class LargeDataSync {

    private BaseActivity activity;
    private String token;
    private final long userId;
    private SegmentoListener listener;
    private final long lastSync;
    private ProgressDialog progressDialog;
    private int retryCount = 1;
    private int clienteRetries = 0;
    private int clienteErrors = 0;
    private int retryCount2 = 0;
    private String lastUpdateDate;
    private boolean includeDeleted;
    private int currentStep = 0;
    private int pessoaClienteWaits = 0;
    private int errorCount = 0;
    private int campoRetries = 0;
    private int campoErrors = 0;
    private int deletedCount = 0;
    private int pessoaCampoRetries = 0;
    private AppCliente appCliente;
    private AppUtils dialogHelper;
    private boolean forceFullSync;
    private SyncAPI syncApi;

    LargeDataSync(BaseActivity activity,
                  String token,
                  AppUtils dialogHelper,
                  ProgressDialog progressDialog,
                  long userId,
                  long lastSync,
                  boolean includeDeleted,
                  SegmentoListener listener) {

        this.appCliente = CheckmobApplication.getAppCliente();
        this.activity = activity;
        this.token = token;
        this.userId = userId;
        this.lastSync = lastSync;
        // Sends the date one hour (3,600,000 ms) before lastSync, so records changed shortly
        // before the previous sync are requested again. For example, lastSync = 7,200,000 gives a
        // filter date of 3,600,000.
        this.lastUpdateDate = DateFormatter.format(lastSync - 3600000);
        this.dialogHelper = dialogHelper;
        this.includeDeleted = includeDeleted;
        this.progressDialog = progressDialog;
        this.forceFullSync = appCliente.isUtilizarSegmento();
        this.listener = listener;
        
        // Initialize SyncAPI
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each instance builds its own Retrofit client against the framework API URL, using a
        // default Gson.
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gsonBuilder.create());
        this.syncApi = retrofit.create(SyncAPI.class);
    }

    // ==================== GRUPO CAMPO ====================

    private void syncGrupoCampo() {
        progressDialog.setMessage("88.0% - " + activity.getString(R.string.msg_aguarde));

        // Single-element arrays let the anonymous callback write to these values, since captured
        // locals must be effectively final.
        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        // This endpoint gets no user or date filter, so every run downloads the full set.
        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);
        request.put("Columns", columns);

        Log.i("LargeDataProcess", "saveGrupo: " + lastUpdateDate);

        Call<okhttp3.ResponseBody> call = syncApi.callGrupoCampo(token, request);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                // A network failure ends the whole chain. No later step is started and the dialog
                // is closed.
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
                Log.i("LargeDataProcess", "Erro - conitnuaGrupoCampo");
            }

            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // A response body can be read only once. The parsed JSONObject is the
                            // only copy used below.
                            JSONObject json = new JSONObject(response.body().string());
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            // The import runs before the next request is started, so a
                            // SQLException here stops the chain at this step.
                            SyncDataImporter.importGrupoCampo(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - GrupoCampo - Inicial");

                            if (shouldPaginate[0]) {
                                // The first page (skip 0) is already imported, so paging starts at
                                // page 2. The last value uses integer division: 12,000 records
                                // gives 2 and 10,000 gives 2. With exactly 5000 records there is
                                // no paging at all, because the test is strictly greater than.
                                syncGrupoCampoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - GrupoCampo");
                                syncSegmentoCliente();
                            }
                        } else {
                            // An empty 200 reply goes through the same path as a network failure.
                            // It is reported and the dialog is closed, and the chain stops.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - saveGrupoCampo | response.code !=0");
                        // Thrown inside the try on purpose: the catch below reports it with the
                        // HTTP code and closes the dialog. The request map is attached for
                        // context.
                        throw new CheckmobException("Erro - saveGrupoCampo | response.code !=0", request.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    // The HTTP status is passed as the error detail. For a parse or database error
                    // after a 200 reply it will read "200".
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    Log.i("LargeDataProcess", "Erro - saveGrupoCampo - Exceptions");
                    e.printStackTrace();
                } finally {
                    // Runs after success as well, when the next step may already be queued, so the
                    // dialog does not outlive a closed activity.
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    // ==================== GRUPO ====================

    private void syncGrupo() {
        progressDialog.setMessage("71.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 5000);
        request.put("NumberOfRowsSkipped", 0);

        // lastSync == 0 marks a first sync: only rows that are not deleted are asked for.
        // Otherwise only rows changed since lastUpdateDate are returned, and those can include
        // deletions.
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
                            totalRecords[0] = json.getLong("totalRecords");

                            if (totalRecords[0] > 5000L) {
                                shouldPaginate[0] = true;
                            }

                            SyncDataImporter.importGrupo(json.getJSONArray("entities"));

                            Log.i("LargeDataProcess", "Finalizou - Grupo - Inicial");

                            if (shouldPaginate[0]) {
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
        progressDialog.setMessage("78.0% - " + activity.getString(R.string.msg_aguarde));

        // When segment viewing is off, this download is skipped and the chain goes straight to the
        // next step, so that step runs in both cases.
        if (appCliente.getVisualizacaoSegmentos()) {
            long[] totalRecords = {0};
            boolean[] shouldPaginate = {false};

            // Item ids come from questions already stored locally, so questions must be synced
            // before this step. An empty table sends an empty IdsQuestao list.
            List<Questoes> questoesList = CheckmobApplication.getQuestoesDao().list();
            List<Long> questoesIds = new ArrayList<>();
            for (Questoes q : questoesList) {
                questoesIds.add(q.getId());
            }

            // No DataAtualizacao filter is sent here. Items for every local question are fetched
            // on each run.
            Map<String, Object> request = new HashMap<>();
            request.put("NumberOfRows", 5000);
            request.put("NumberOfRowsSkipped", 0);
            request.put("IdsQuestao", questoesIds);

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
                                    // The same question id list is passed on, so every page
                                    // filters on the same set as the first request.
                                    syncQuestionItemPage(5000, 2, totalRecords[0] / 5000L, questoesIds);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - ItemQuestaoPaginado");
                                    syncAfterItemQuestao();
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
                        // Checked on every outcome, because a callback can arrive after the user
                        // has left the screen.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                        }
                    }
                }
            });
        } else {
            syncAfterItemQuestao();
        }
    }

    // ==================== OBJETIVO ====================

    private void syncObjetivo() {
        progressDialog.setMessage("80.0% - " + activity.getString(R.string.msg_aguarde));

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
        progressDialog.setMessage("83.0% - " + activity.getString(R.string.msg_aguarde));

        long[] totalRecords = {0};
        boolean[] shouldPaginate = {false};

        HashMap<String, Boolean> columns = new HashMap<>();
        columns.put("Id", false);

        Map<String, Object> request = new HashMap<>();
        List<Integer> serviceStatuses = new ArrayList<>();

        serviceStatuses.add(ServiceStatus.DESPACHADA.getCode());
        serviceStatuses.add(ServiceStatus.AGENDADA.getCode());
        serviceStatuses.add(ServiceStatus.EM_EXECUCAO.getCode());
        serviceStatuses.add(ServiceStatus.ABERTA.getCode());
        serviceStatuses.add(ServiceStatus.NAO_REALIZADA.getCode());

        request.put("IdUsuario", userId);
        request.put("NumberOfRows", 100);
        request.put("NumberOfRowsSkipped", 0);

        if (lastSync == 0L) {
            request.put("Excluido", false);
        } else {
            // On an incremental sync, finished and closed orders are also requested, so status
            // changes made since the last sync reach the device. A first sync (lastSync == 0)
            // fetches only the open statuses and skips deleted rows.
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
                // retryCount starts at 1 and is raised before the check, so the values 2 and 3
                // retry and the value 4 gives up. That is three attempts in all. The counter lives
                // on the instance, so earlier failures count against later calls too.
                retryCount++;
                if (retryCount <= 3) {
                    Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #OS", Toast.LENGTH_LONG).show();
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
                                // The next step starts with argument 1 after this download
                                // completes without paging.
                                syncServiceStatus(1);
                            }
                        } else {
                            // Unlike the other steps, this onFailure retries, so an empty body
                            // here also re-runs syncOrdemServico up to the retry limit.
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
        progressDialog.setMessage("97.0% - " + activity.getString(R.string.msg_aguarde));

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
        // Progress text is fixed per step (96% here, 97% for the questionnaire step that follows).
        // It shows position in the chain, not bytes received.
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
                                fetchOrdemServicoPage(5000, 2, totalRecords[0] / 5000L);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoUsuarioPaginado");
                                // The questionnaire download runs only after the user assignments
                                // have finished importing.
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

}
