package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.parameters.ParametersSincronizacaoQuestionarioVinculado;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;

import base.BaseActivity;

import account.SessionManager;

import app.sync.SyncDataImporter;

import logging.Logger;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Excerpt from the large-data synchronization handler. It holds the paginated
// download steps that fetch groups, segments, questionnaire links, sections,
// clients and client fields, and the retry and error bookkeeping they share.
// Members used here that are declared in other parts of the class:
//   private void syncObjetivo()
//   private void sincronizarPessoa()
//   private void sincronizarPessoaCampo()
//   private void sincronizarQuestao()
//   private void waitSecurity(String tableName)
//   private void fetchQuestionarioGrupoPage(int rowsPerPage, int page, long totalPages)
//   private void syncQuestionarioSegmentoPage(int rowsPerPage, int page, long totalPages)
//   private void syncSecaoQuestionarioPage(int rowsPerPage, int page, long totalPages, List<Long> ids)
//   private void dismissProgressIfActivityGone()
//   private void reportError(Exception error, String code)
//   private void syncDocumentoQuestionarios()
class LargeDataSync {

    private BaseActivity activity;
    private SyncAPI syncApi;

    private String token;
    private String lastUpdateDate;
    private final long userId;
    private final long lastSync;
    private ProgressDialog progressDialog;
    private int retryCount = 1;
    /**
     * Counts immediate client-page retries since the last waitSecurity. It resets every fifth
     * failure and after each good page.
     */
    private int clienteRetries = 0;
    /**
     * Counts consecutive failures of the current client page. More than 30 stops the client
     * download.
     */
    private int clienteErrors = 0;
    private int retryCount2 = 0;
    private int currentStep = 0;
    private int errorCount = 0;
    /**
     * Counts immediate client-field retries since the last waitSecurity, with the same reset rules
     * as clienteRetries.
     */
    private int campoRetries = 0;
    /**
     * Counts consecutive failures of the current client-field page. More than 30 stops that
     * download.
     */
    private int campoErrors = 0;

    /**
     * Read once when the object is created. Segment flags changed later in the run are not seen
     * here.
     */
    private AppCliente appCliente = CheckmobApplication.getAppCliente();

    /**
     * Sync step at 93%. It runs only when segment view is on; otherwise it goes straight to the
     * segment step.
     */
    private void downloadQuestionarioGrupo() {
        progressDialog.setMessage("93.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            // These are one-element arrays so the anonymous callback can write to them; a plain
            // local would have to be effectively final.
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            Map<String, Object> columns = new HashMap<>();
            columns.put("Id", false);

            final Map<String, Object> params = new HashMap<>();
            params.put("IdUsuario", userId);
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            // A full sync (lastSync == 0) asks only for live, non-deleted rows. An incremental
            // sync sends just the update date, so rows deleted since then still come back and can
            // be imported as deletions.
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
                        if (response.code() != 200) {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        } else {
                            if (response.body() != null) {

                                JSONObject obj = new JSONObject(response.body().string());
                                totalRecords[0] = obj.getLong("totalRecords");

                                // Only the first 5000 rows are fetched here. With 12000 records,
                                // fetchQuestionarioGrupoPage starts at page 2 with totalPages =
                                // 12000 / 5000 = 2, since integer division drops the remainder.
                                if (totalRecords[0] > 5000) hasMoreRecords[0] = true;
                                SyncDataImporter.importQuestionarioGrupo(obj.getJSONArray("entities"));

                                Log.i("LargeDataProcess", "Finalizou - QuestionarioGrupo - Inicial");

                                // The next step (segments) is chained only from here or from the
                                // paging method. A failure stops the whole sync chain instead of
                                // skipping ahead.
                                if (hasMoreRecords[0]) {
                                    fetchQuestionarioGrupoPage(5000, 2, totalRecords[0] / 5000);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - QuestionarioGrupoPaginado");
                                    downloadQuestionarioSegmento();
                                }
                            } else {
                                // A 200 response with no body is sent through the same failure
                                // path as a network error, so it gets one report and one
                                // dismissal.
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
     * Sync step at 94%. It continues with syncDocumentoQuestionarios, either directly or after
     * paging.
     */
    private void downloadQuestionarioSegmento() {
        progressDialog.setMessage("94.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            Map<String, Object> columns = new HashMap<>();
            columns.put("Id", false);

            final Map<String, Object> params = new HashMap<>();
            // When the client does not use segments, the user filter is left out and
            // SegmentoPadrao is true instead. The two flags always move together.
            if (appCliente.isUtilizarSegmento()) {
                params.put("IdUsuario", userId);
            }
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            if (lastSync == 0) {
                params.put("Excluido", false);
                params.put("QuestionarioAtivo", true);
                params.put("QuestionarioExcluido", false);
                params.put("SegmentoAtivo", true);
                params.put("SegmentoExcluido", false);
            }
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
            // Unlike the group step, the update date is sent on full syncs as well as incremental
            // ones.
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
     * Pages are 1-based. A page below 1 is raised to 1, so the skip never goes negative.
     */
    private void downloadQuestionarioVinculado(int newInitialPage) {
        final boolean[] hasMoreRecords = {false};
        final int[] initialPage = {newInitialPage};
        if (initialPage[0] < 1)
            initialPage[0] = 1;

        HashMap<String, Object> columns = new HashMap<>();
        columns.put("id", false);

        // The skip is 5000 * page - 5000, so page 1 skips 0 and page 3 skips 10000. A full sync
        // sends a null date and true for the last argument; an incremental sync sends the date and
        // null.
        final ParametersSincronizacaoQuestionarioVinculado params = new ParametersSincronizacaoQuestionarioVinculado(5000, 5000 * initialPage[0] - 5000, columns, SessionManager.getInstance().getUserId(), null, (lastSync == 0) ? null : lastUpdateDate, (lastSync == 0) ? true : null);

        // User id and token come from SessionManager at each call, not from the fields the other
        // steps use.
        final String token = SessionManager.getInstance().getToken();
        syncApi.callQuestionarioVinculadoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body() == null || response.code() != 200) {
                        throw new CheckmobException("Erro - response.code = " + response.code(), new Gson().toJson(params));
                    }
                    JSONObject obj = new JSONObject(response.body().string());
                    JSONArray arrQuestionarioVinculado = obj.getJSONArray("entities");
                    int totalRecords = obj.getInt("totalRecords");

                    // The first condition is already covered by the second one for page 1. More
                    // pages remain while totalRecords exceeds page * 5000: 12000 records gives
                    // pages 1, 2 and 3.
                    if (initialPage[0] == 1 && totalRecords > 5000) {
                        hasMoreRecords[0] = true;

                    } else if (totalRecords > initialPage[0] * 5000) {
                        hasMoreRecords[0] = true;
                    }

                    SyncDataImporter.importQuestionarioVinculado(arrQuestionarioVinculado);
                    // The method recurses one page at a time and moves on to syncObjetivo only
                    // after the last page. There is no retry here, so any error ends the chain.
                    if (hasMoreRecords[0]) {
                        initialPage[0]++;
                        downloadQuestionarioVinculado(initialPage[0]);
                    } else {
                        syncObjetivo();
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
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
     * threads is the page size. Pages are 1-based, so the skip is threads * (page - 1). Progress
     * shows the page number after "91.", so page 12 shows "91.12%".
     */
    private void downloadCampoCliente(final int threads, final int initialPage, final long oldMaxCount) {
        progressDialog.setMessage("91." + initialPage + "% - " + activity.getString(R.string.msg_aguarde));

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", userId);
        }
        params.put("NumberOfRows", threads);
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

                            // The test is <=, so one page past oldMaxCount is still requested.
                            // With oldMaxCount = 3, pages 1 through 4 are fetched, and only the
                            // fifth call's condition ends the loop.
                            if (initialPage <= oldMaxCount) {
                                // Both counters reset after each good page, so the retry limit
                                // applies to consecutive failures on the current page, not to the
                                // whole download.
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
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Failures 1 to 31 retry; the 32nd gives up, logs the lockdown event and
                    // closes the dialog.
                    if (campoErrors <= 30) {
                        campoErrors++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #CC - PG", Toast.LENGTH_LONG).show();
                        // Failures 1 to 4 retry at once. Every fifth consecutive failure calls
                        // waitSecurity first and restarts this count.
                        if (campoRetries > 3) {
                            waitSecurity("ClienteCampoPaginado");
                            campoRetries = 0;
                            downloadCampoCliente(threads, initialPage, oldMaxCount);
                        } else {
                            campoRetries++;
                            downloadCampoCliente(threads, initialPage, oldMaxCount);
                        }
                    } else {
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
     * Sync step at 76%. It runs only when segment view is on and continues with
     * sincronizarQuestao.
     */
    private void downloadSecaoQuestionario() {
        progressDialog.setMessage("76.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final long[] totalRecords = {0};
            final boolean[] hasMoreRecords = {false};

            // The section filter is built from the questionnaires already stored on the device.
            // This step must run after they are imported, or it asks for no sections.
            List<Questionario> questionarios = CheckmobApplication.getQuestionarioDao().list();
            final List<Long> questionarioIds = new ArrayList<>();
            for (Questionario questionario : questionarios) {
                questionarioIds.add(questionario.getId());
            }

            // No update date is sent, so every run downloads all sections of the stored
            // questionnaires. lastUpdateDate is only logged.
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
                            // Unlike the other steps, this error does not carry the request
                            // parameters.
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
                                    // The same id list is passed on, so later pages use the same
                                    // filter as page 1.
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
     * This has the same paging and retry scheme as downloadCampoCliente, with its own counters. It
     * finishes with sincronizarPessoa.
     */
    private void downloadCliente(final int threads, final int initialPage, final long oldMaxCount) {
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
        // A full sync takes only active clients that are neither deleted nor permanently deleted.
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

                            // One page past oldMaxCount is still requested before moving on, as
                            // with client fields.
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
                    e.printStackTrace();

                    if (clienteErrors <= 30) {
                        clienteErrors++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #C - PG", Toast.LENGTH_LONG).show();
                        if (clienteRetries > 3) {
                            waitSecurity("ClientePaginado");
                            clienteRetries = 0;
                            downloadCliente(threads, initialPage, oldMaxCount);
                        } else {
                            clienteRetries++;
                            downloadCliente(threads, initialPage, oldMaxCount);
                        }
                    } else {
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


}
