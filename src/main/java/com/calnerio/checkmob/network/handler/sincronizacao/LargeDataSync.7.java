package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import app.sync.SyncDataImporter;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.SyncManager;

import app.ui.BaseActivity;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the paged download of large tables. Each page method calls itself for the next page from
 * its response callback, and after the last page it starts the next stage, so the stages always
 * run one after another and never in parallel.
 */
class LargeDataSync {

    private final long idUsuario;
    private final long lastSyncTime;
    private String dataAtualizacao;

    private int retryCount = 0;
    private int retryCount2 = 0;
    /**
     * Counts consecutive JSON parse failures in the SegmentoCliente chain. It is reset to 0
     * whenever a page imports successfully, so the limit of 30 applies per page, not per run.
     */
    private int currentStep = 0;
    private int retryCount3 = 0;
    private AppUtils appUtils;
    private AppCliente appCliente = CheckmobApplication.getAppCliente();
    private boolean excludeDeleted, forceFullSync;
    private ProgressDialog progressDialog;

    private BaseActivity activity;
    private SyncAPI syncAPI;
    private String token;

    /**
     * Page numbers start at 1. The chain requests pages 1 through totalPages + 1 and moves on to
     * syncDocumentoQuestionarios after the response for page totalPages + 1 is imported.
     */
    private void syncQuestionarioSegmentoPage(final int rowCount, final int pageAcutal, final long totalPages) {

        // The prefix is concatenated with the page number, not added to it. Page 3 shows "94.3%"
        // and page 12 shows "94.12%".
        progressDialog.setMessage("94." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();

        // IdUsuario is sent only when the client uses segments. Otherwise SegmentoPadrao is sent
        // as true and no user filter is applied.
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", idUsuario);
        }


        params.put("NumberOfRows", rowCount);
        // This is rowCount * (page - 1). With rowCount 500, page 1 skips 0 rows and page 3 skips
        // 1000.
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);

        // On a first sync (lastSyncTime 0), only active, non-deleted records are requested. Later
        // syncs send the same filters except these and rely on DataAtualizacao alone.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("QuestionarioAtivo", true);
            params.put("QuestionarioExcluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
        }

        params.put("DataAtualizacao", dataAtualizacao);


        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        params.put("Columns", columns);

        syncAPI.callQuestionarioSegmentoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // The body can be read only once, so it is parsed here into a single
                            // JSONObject.
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoQuestionario(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncQuestionarioSegmentoPage(rowCount, pageAcutal + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - QuestionarioSegmentoPaginado");
                                syncDocumentoQuestionarios();
                            }
                        } else {
                            // A null body is routed through onFailure so that it is reported and
                            // the dialog is dismissed exactly as for a network failure.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        // params is attached as the exception details, and reportError forwards it
                        // with the error report.
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    reportError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e.printStackTrace();
                } finally {
                    // This runs after success too. If the activity is finishing, the dialog is
                    // dismissed even though the next page request may already be queued.
                    dismissProgressIfActivityGone();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // responseCode is null here, so reportError sends no response-code message.
                reportError(new Exception(t), null);
                AppUtils.dismissProgressDialog(activity, progressDialog);
            }
        });
    }


    /**
     * pQuestionariosId is passed unchanged to every page, so all pages filter on the same set of
     * questionnaire ids. The chain ends in sincronizarQuestao.
     */
    private void syncSecaoQuestionarioPage(final int rowCount, final int pageAcutal, final long totalPages, final List<Long> pQuestionariosId) {

        progressDialog.setMessage("76." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        final Map<String, Object> params = new HashMap<>();

        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);
        params.put("IdsQuestionario", pQuestionariosId);

        Map<String, Object> columns = new HashMap<>();
        columns.put("Numero", true);
        params.put("Columns", columns);

        syncAPI.callSecaoQuestionarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSecaoQuestionario(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncSecaoQuestionarioPage(rowCount, pageAcutal + 1, totalPages, pQuestionariosId);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SecaoQuestionarioPaginado");
                                sincronizarQuestao();
                            }
                        } else {
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                        // Unlike the other chains, no params details are attached here, so
                        // reportError sends null details.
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


    private void syncSegmentoClientePage(final int rowCount, final int pageAcutal, final long totalPages) {

        progressDialog.setMessage("89." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        // Local copies are used so that a forced full sync changes only this request and never
        // alters lastSyncTime or dataAtualizacao.
        long lastSync = lastSyncTime;
        String lastAtualizacao = dataAtualizacao;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            // The update date becomes the formatted epoch, and lastSync becomes 0, so the
            // first-sync filters below apply.
            lastAtualizacao = SyncManager.formatDate(0L);
            lastSync = 0L;
        }

        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();

        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", idUsuario);
        }


        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);

        // Deleted records are filtered out only when excludeDeleted is set, independently of
        // whether this is a first sync.
        if (excludeDeleted) {
            params.put("Excluido", false);
        }

        // DataAtualizacao is sent only on incremental syncs. On a first or forced full sync, the
        // active and not-deleted filters take its place.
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

        syncAPI.callSegmentoClientePaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoCliente(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                // A successful page clears both retry counters, so a later page
                                // starts with a full retry budget.
                                currentStep = 0;
                                retryCount2 = 0;
                                syncSegmentoClientePage(rowCount, pageAcutal + 1, totalPages);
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
                    // currentStep is incremented before each retry, so a page is retried at most
                    // 31 times before the lockdown branch stops the chain.
                    if (currentStep <= 30) {
                        currentStep++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #SC - PG", Toast.LENGTH_LONG).show();

                        // After four quick retries in a row (retryCount2 reaching 4), the fifth
                        // retry first calls waitSecurity and then resets the quick-retry count.
                        // The same page is requested again, not the next one.
                        if (retryCount2 > 3) {
                            waitSecurity("SegmentoClientePaginado");
                            retryCount2 = 0;
                            syncSegmentoClientePage(rowCount, pageAcutal, totalPages);
                        } else {
                            retryCount2++;
                            syncSegmentoClientePage(rowCount, pageAcutal, totalPages);
                        }
                    } else {
                        // Giving up only logs an analytics event, shows a toast and dismisses the
                        // dialog. It does not call reportError, and the chain stops here without
                        // running sincronizarPessoaCliente.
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


    private void syncSegmentoGrupoPage(final int rowCount, final int pageAcutal, final long totalPages) {

        progressDialog.setMessage("86." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        // The same forced-full-sync override is applied here. Unlike SegmentoCliente,
        // DataAtualizacao is always sent, even on a first sync, when it holds the value of the
        // epoch date.
        long lastSync = lastSyncTime;
        String lastAtualizacao = dataAtualizacao;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            lastAtualizacao = SyncManager.formatDate(0L);
            lastSync = 0L;
        }
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        if (appCliente.isUtilizarSegmento()) {
            params.put("IdUsuario", idUsuario);
        }
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);
        // SegmentoPadrao is sent on every page here. In syncSegmentoUsuarioPage, it is sent only
        // on a first sync.
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

        if (lastSync == 0) {
            params.put("Excluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
            params.put("GrupoExcluido", false);
        }
        params.put("DataAtualizacao", lastAtualizacao);
        params.put("Columns", columns);

        syncAPI.callSegmentoGrupoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importUsuarioGrupo(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncSegmentoGrupoPage(rowCount, pageAcutal + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - SegmentoGrupoPaginado");
                                // The chain continues with the segment-user stage, which in turn
                                // leads to syncGrupoCampo.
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


    private void syncSegmentoUsuarioPage(final int rowCount, final int pageAcutal, final long totalPages) {

        progressDialog.setMessage("87." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        long lastSync = lastSyncTime;
        String lastAtualizacao = dataAtualizacao;
        // A forced full sync ignores the last update date
        if (forceFullSync) {
            lastAtualizacao = SyncManager.formatDate(0L);
            lastSync = 0L;
        }
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        // IdUsuario is always sent here, whatever the client's segment setting.
        params.put("IdUsuario", idUsuario);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);
        if (excludeDeleted) {
            params.put("Excluido", false);
        }
        // SegmentoPadrao is part of the first-sync filters only, so incremental pages are not
        // restricted by default segment.
        if (lastSync == 0) {
            params.put("SegmentoAtivo", true);
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
            params.put("SegmentoExcluido", false);
            params.put("GrupoExcluido", false);
        }
        params.put("DataAtualizacao", lastAtualizacao);
        params.put("Columns", columns);

        syncAPI.callSegmentoUsuarioPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importSegmentoUsuario(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncSegmentoUsuarioPage(rowCount, pageAcutal + 1, totalPages);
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


    private void syncProdutoPage(final int rowCount, final int pageAcutal, final long totalPages) {

        progressDialog.setMessage("82." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", idUsuario);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);

        // Products are filtered either to non-deleted records on a first sync or by update date on
        // later syncs, never both.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", dataAtualizacao);
        }
        params.put("Columns", columns);

        syncAPI.callProdutoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importProduto(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncProdutoPage(rowCount, pageAcutal + 1, totalPages);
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


    private void syncUsuarioGrupoPage(final int rowCount, final int pageAcutal, final long totalPages) {

        progressDialog.setMessage("85." + pageAcutal + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i("LargeDataProcess", "Continuou PAGE:" + pageAcutal);
        Log.i("LargeDataProcess", totalPages + "");

        Map<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", idUsuario);
        params.put("NumberOfRows", rowCount);
        params.put("NumberOfRowsSkipped", rowCount * pageAcutal - rowCount);

        // A first sync excludes deleted links, deleted or inactive users, and deleted groups.
        // Later syncs filter by update date only.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("UsuarioExcluido", false);
            params.put("UsuarioAtivo", true);
            params.put("GrupoExcluido", false);
        } else {
            params.put("DataAtualizacao", dataAtualizacao);
        }
        params.put("Columns", columns);

        syncAPI.callProdutoPaginado(token, params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            JSONObject obj = new JSONObject(response.body().string());
                            SyncDataImporter.importUsuarioGrupo(obj.getJSONArray("entities"));
                            if (pageAcutal <= totalPages) {
                                syncUsuarioGrupoPage(rowCount, pageAcutal + 1, totalPages);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - UsuatioGrupoPaginado");
                                // After the last page, the chain continues with syncSegmentoGrupo.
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
     * The callbacks can arrive after the screen has closed. In that case the dialog is dismissed
     * so that it is not left attached to a finishing or destroyed activity.
     */
    private void dismissProgressIfActivityGone() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            AppUtils.dismissProgressDialog(activity, progressDialog);
        }
    }

    /**
     * The title is always the internet-error string. The message shows the HTTP code only when one
     * is given and not blank. Details are filled only for CheckmobException, so wrapped network
     * failures are reported without them.
     */
    private void reportError(Exception e, String responseCode) {
        String title = activity.getString(R.string.msg_internet_error);
        String message = StringUtils.isBlank(responseCode) ?
                null :
                activity.getString(R.string.response_code, responseCode);

        String details = e instanceof CheckmobException ?
                ((CheckmobException) e).getDetails() :
                null;

        appUtils.reportSyncError(activity, AppUtils.getErrorLocation(e), title, message, e, details);
    }
}
