package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import base.BaseActivity;

import app.sync.SyncDataImporter;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import app.util.DateFormatter;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Paged download steps of the large data sync: customer segments, documents,
// document questionnaires, group segments, user segments, group fields and the
// segment list, together with their network callbacks and error handling.
class LargeDataSync {
    private static final String TAG = "LargeDataProcess";
    /**
     * Rows per request, and the divisor that turns totalRecords into the last page index.
     */
    private static final int PAGE_SIZE = 5000;
    private BaseActivity activity;
    private ProgressDialog progressDialog;
    private AppCliente appCliente = CheckmobApplication.getAppCliente();
    private SyncAPI syncApi;
    private int retryCount = 1;
    /**
     * Consecutive JSON-retry counter for the segment-customer download. Above 3, waitSecurity runs
     * before the next attempt.
     */
    private int retryCount2 = 0;
    /**
     * Total JSON-retry attempts for the segment-customer download. It is capped at 30 before the
     * lockdown event is logged.
     */
    private int currentStep = 0;
    private int errorCount = 0;
    private boolean includeDeleted;
    private String lastUpdateDate;
    private boolean forceFullSync;
    /**
     * Zero means no previous sync, which switches the request filters to active, non-deleted rows.
     */
    private final long lastSync;
    private final long userId;
    private String token;
    private void syncSegmentoCliente() {
        // With per-segment download, the whole segment-customer step, including its paging, is
        // skipped.
        if (appCliente.isDownloadPorSegmento()) {
            sincronizarPessoaCliente();
            return;
        }
        progressDialog.setMessage("89.0%" + " - " + activity.getString(R.string.msg_aguarde));

        long actualLastSync = this.lastSync;
        String actualLastUpdateDate = this.lastUpdateDate;
        // A forced full sync sends the epoch date and takes the lastSync == 0 branch. That asks
        // for active, non-deleted rows instead of only rows changed since the last sync.
        if (forceFullSync) {
            actualLastUpdateDate = DateFormatter.format(0L);
            actualLastSync = 0L;
        }

        // These are one-element arrays because the anonymous Callback can only capture effectively
        // final locals. The arrays let onResponse store the count it parses.
        final long[] totalRecords = new long[1];
        final boolean[] executeNextPage = {false};

        // Every paged request orders by Id so that skip offsets select disjoint, consecutive
        // slices of rows across requests.
        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        Map Filters = new HashMap();
        if (appCliente.isUtilizarSegmento())
            Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", PAGE_SIZE);
        Filters.put("NumberOfRowsSkipped", 0);
        Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        if (includeDeleted)
            Filters.put("Excluido", false);

        // On a first sync only active, non-deleted segments and customers are requested. Later
        // syncs filter only by update date.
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
                            // string() reads and consumes the response body, so the body can be
                            // read only once here.
                            JSONObject responseObj = new JSONObject(response.body().string());

                            totalRecords[0] = responseObj.getLong("totalRecords");

                            // A second page is needed only when totalRecords is strictly greater
                            // than PAGE_SIZE. Exactly 5000 records are handled by this single
                            // request.
                            if (totalRecords[0] > PAGE_SIZE) {
                                executeNextPage[0] = true;
                            }

                            JSONArray entities = responseObj.getJSONArray("entities");
                            SyncDataImporter.importSegmentoCliente(entities);
                            Log.i(TAG, "Finalizou - SegmentoCliente - Inicial");

                            if (executeNextPage[0]) {
                                // Both retry counters are cleared when moving on to paging, so the
                                // page requests start with a fresh retry budget.
                                currentStep = 0;
                                retryCount2 = 0;
                                // Paging starts at page 2 because this first request already
                                // imported rows 0 to 4999. For example, 12000 records give maxPage
                                // 12000 / 5000 = 2.
                                syncSegmentoClientePage(PAGE_SIZE, 2, totalRecords[0] / PAGE_SIZE);
                            } else {
                                Log.i(TAG, "Finalizou - SegmentoClientePaginado");

                                sincronizarPessoaCliente();

                            }
                        } else {
                            // A missing body goes through the same path as a network failure:
                            // reportError with no response code, then the dialog is dismissed.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        // Any status other than 200 is thrown and caught just below. The request
                        // filters go into the exception for the error report.
                        throw new CheckmobException("Erro - response.code = " + response.code(), Filters.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure restarts the whole segment-customer download from the
                    // first page. currentStep allows 31 attempts (values 0 to 30) before giving up
                    // and reporting the error.
                    if (currentStep <= 30) {
                        currentStep += 1;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #SC", Toast.LENGTH_LONG).show();
                        // After four quick retries in a row, waitSecurity runs before the next
                        // attempt and the consecutive counter resets, so the server is not hit in
                        // a tight loop.
                        if (retryCount2 > 3) {
                            waitSecurity("SegmentoCliente");
                            retryCount2 = 0;
                            syncSegmentoCliente();
                            // This return still runs the finally block, so the activity-gone check
                            // happens on every retry.
                            return;
                        } else {
                            retryCount2 += 1;
                            syncSegmentoCliente();
                            return;
                        }
                    } else {
                        // All retries are exhausted, so an analytics event is logged and the
                        // download stops with the error reported.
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

    private void syncDocumentoPage(final int pageSize, final int page, final long maxPage) {
        // The page number is appended after "79.", so page 12 shows "79.12%". The text is only a
        // progress label, not a true percentage.
        progressDialog.setMessage("79." + page + "%" + " - " + activity.getString(R.string.msg_aguarde));

        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, maxPage + "");

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);

        Map Filters = new HashMap();
        Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", pageSize);
        // Offset paging: page N skips pageSize * (N - 1) rows, so page 2 with 5000 rows skips 5000
        // and page 3 skips 10000. Page 1 is always fetched by syncDocumento's caller or first
        // request, never by this method.
        Filters.put("NumberOfRowsSkipped", pageSize * page - pageSize);

        // This check uses the stored lastSync. forceFullSync is not consulted for documents.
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
                            // maxPage is totalRecords / PAGE_SIZE (integer division), and the next
                            // page is requested while page <= maxPage. With 12000 records, maxPage
                            // is 2, so pages 2 and 3 are requested (skipping 5000 and 10000) and
                            // the chain moves on after page 3.
                            if (page <= maxPage) {
                                syncDocumentoPage(pageSize, page + 1, maxPage);
                            } else {
                                Log.i(TAG, "Finalizou - DocumentoPaginado");
                                // After the last document page, the linked questionnaires are
                                // downloaded, starting at page 1.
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

    private void syncSegmentoGrupo() {
        progressDialog.setMessage("86.0%" + " - " + activity.getString(R.string.msg_aguarde));
        // When segment viewing is off, the user-segment, group-field and segment-customer steps
        // are skipped, and the chain goes straight to sincronizarPessoaCliente.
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

            if (lastSync == 0L) {
                Filters.put("Excluido", false);
                Filters.put("SegmentoAtivo", true);
                Filters.put("SegmentoExcluido", false);
                Filters.put("GrupoExcluido", false);
            }
            // DataAtualizacao is sent on every call, including when lastSync is 0. forceFullSync
            // is not consulted in this step.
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

                                maxPage[0] = responseObj.getLong("totalRecords");

                                if (maxPage[0] > PAGE_SIZE) {
                                    executeNextPage[0] = true;
                                }

                                JSONArray entities = responseObj.getJSONArray("entities");
                                SyncDataImporter.importSegmentoGrupo(entities);
                                Log.i(TAG, "Finalizou - SegmentoGrupo - Inicial");

                                if (executeNextPage[0]) {
                                    // Same paging rule as the other steps: maxPage[0] first holds
                                    // the total record count, then it is divided by PAGE_SIZE to
                                    // give the last page index passed on.
                                    syncSegmentoGrupoPage(PAGE_SIZE, 2, maxPage[0] / PAGE_SIZE);
                                } else {
                                    Log.i(TAG, "Finalizou - SegmentoGrupoPaginado");
                                    // Step order is group segments, then user segments, then group
                                    // fields, then segment customers.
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
                        // Dismisses the dialog when the screen is closing, so the progress dialog
                        // does not outlive its window.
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
        // On a first sync, only active, non-deleted links between active documents and active
        // questionnaires are requested.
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
                                // The questionnaire-link step ends the document part of the chain
                                // and continues with service orders for the user.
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
                    // Unlike the other steps, no response code is attached to this error report.
                    reportError(e, null);
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    dismissProgressIfActivityGone();
                }
            }

        });
    }

    private void syncSegmentoUsuario() {
        progressDialog.setMessage("87.0%" + " - " + activity.getString(R.string.msg_aguarde));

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

        Map Filters = new HashMap();
        Filters.put("IdUsuario", userId);
        Filters.put("NumberOfRows", PAGE_SIZE);
        Filters.put("NumberOfRowsSkipped", 0);

        // includeDeleted adds Excluido = false to the filters. When it is not set, the key is left
        // out.
        if (includeDeleted)
            Filters.put("Excluido", false);

        // On a first or forced sync, only active, non-deleted segments and users are requested.
        // DataAtualizacao is sent in both cases and carries the epoch date when forced.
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
                                syncSegmentoUsuarioPage(PAGE_SIZE, 2, totalRecords[0] / PAGE_SIZE);
                            } else {
                                Log.i(TAG, "Finalizou - SegmentoUsuarioPaginado");
                                // syncGrupoCampo is reached whether or not user segments needed
                                // extra pages, because syncSegmentoUsuarioPage continues the chain
                                // itself.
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

    private void syncGrupoCampoPage(final int pageSize, final int page, final long maxPage) {
        progressDialog.setMessage("88." + page + "%" + " - " + activity.getString(R.string.msg_aguarde));

        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, maxPage + "");

        Map<String, Boolean> orderByProps = new HashMap<>();
        orderByProps.put("Id", false);
        Map Filters = new HashMap();
        // Group fields are requested with no user or update-date filter, so every page call covers
        // the full table.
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
                            if (page <= maxPage) {
                                syncGrupoCampoPage(pageSize, page + 1, maxPage);
                            } else {
                                Log.i(TAG, "Finalizou - GrupoCampo");
                                // The group-field paging hands over to the segment-customer step,
                                // which continues to sincronizarPessoaCliente.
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
                    e.printStackTrace();
                    reportError(e, String.valueOf(response.code()));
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

    private void syncSegmento() {
        progressDialog.setMessage("72.0%" + " - " + activity.getString(R.string.msg_aguarde));

        Map Filters = new HashMap();

        if (appCliente.isUtilizarSegmento())
            Filters.put("IdUsuario", userId);
        // SegmentoPadrao asks for the default segment only when the client does not use segments.
        // In that case no user id is sent.
        Filters.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        if (lastSync == 0L)
            Filters.put("Excluido", false);


        // The segment list comes back in a single request with no paging. syncClientes follows
        // whether or not segments are visible.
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
                            // Any status other than 200 ends the chain here, after the error is
                            // reported with the response code.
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

}
