package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;

import base.BaseActivity;
import app.sync.SyncDataImporter;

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

/**
 * Drives the paginated download steps of the sync, 5000 rows per request. Each step ends by
 * starting the next one from inside its response callback, so the order is a chain: Pessoa to
 * Questionario, Questionario to downloadSecaoQuestionario, Questao to syncItemQuestao, Produto to
 * syncServiceTypes, PessoaCliente to syncFieldPersonalizado, and PessoaCampo to
 * downloadQuestionarioGrupo. A failure that is not retried stops the chain and dismisses the
 * dialog.
 */
class LargeDataSync {

    private BaseActivity activity;
    private ProgressDialog progressDialog;
    private SyncAPI syncApi;
    private final long lastSync;
    private String lastUpdateDate;
    private String token;
    private final long userId;

    private int retryCount = 1;
    /**
     * Retries of the PessoaCliente first page since its last pause. It is a field so the count
     * survives each re-entry of sincronizarPessoaCliente.
     */
    private int pessoaClienteWaits = 0;
    /**
     * Total retries of the PessoaCliente first page. Past 30 the step gives up.
     */
    private int errorCount = 0;
    /**
     * Retries of the PessoaCampo first page since its last pause.
     */
    private int deletedCount = 0;
    /**
     * Total retries of the PessoaCampo first page. Past 30 the step gives up.
     */
    private int pessoaCampoRetries = 0;
    /**
     * Read once when this object is built, so flag changes made later in the session are not seen
     * here.
     */
    private AppCliente appCliente = CheckmobApplication.getAppCliente();

    /**
     * First step of the chain shown here. When downloads go by segment, the person download is
     * skipped and questionnaires come next.
     */
    private void sincronizarPessoa() {
        // Held in one-element arrays because the anonymous callback cannot assign captured locals.
        final boolean[] hasMorePages = {false};

        if (appCliente.isDownloadPorSegmento()) {
            sincronizarQuestionario();
        } else {
            progressDialog.setMessage("74.0% - " + activity.getString(R.string.msg_aguarde));

            final long[] totalRecords = new long[1];
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Boolean> columns = new HashMap<>();
            columns.put("Id", Boolean.FALSE);
            // The user id is only sent when segments are used. SegmentoPadrao is always the
            // inverse of that flag.
            if (appCliente.isUtilizarSegmento()) {
                params.put("IdUsuario", userId);
            }
            // Page size. It must stay equal to the 5000 in the "more pages" test and in the
            // page-fetch arguments below.
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());

            // lastSync 0 means a first full download, which asks only for non-deleted rows.
            // Otherwise only rows changed since lastUpdateDate are requested.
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
                                totalRecords[0] = jsonObject.getLong("totalRecords");

                                // Exactly 5000 records means no further page. For example, 12000
                                // records gives a first page here, then the fetch starts at page 2
                                // with 12000 / 5000 = 2 (integer division).
                                if (totalRecords[0] > 5000L) {
                                    hasMorePages[0] = true;
                                }
                                SyncDataImporter.importPessoa(jsonArray);
                                Log.i("LargeDataProcess", "Finalizou - Pessoa - Inicial");
                                if (hasMorePages[0]) {
                                    fetchPessoaPage(5000, 2, totalRecords[0] / 5000L);
                                } else {
                                    Log.i("LargeDataProcess", "Finalizou - PessoaPaginado");
                                    sincronizarQuestionario();
                                }

                            } else {
                                // Goes through the same path as a network failure: the error is
                                // reported and the dialog is dismissed.
                                onFailure(call, new CheckmobException("response.body() == null"));
                            }

                        } else {
                            Log.i("LargeDataProcess", "Erro - response.code = " + response.code());
                            // Caught just below, so a non-200 status ends the chain after
                            // reporting the status code.
                            throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                        }

                    } catch (JSONException | IOException | SQLException | CheckmobException e) {
                        reportError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                        e.printStackTrace();
                    } finally {
                        // Runs after every response, including successful ones.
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
     * Downloads PessoaCampo. With per-segment download it moves straight to
     * downloadQuestionarioGrupo.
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
                                // Both retry counters are zeroed only here, after a first page
                                // that has more pages behind it. When no more pages follow, they
                                // keep their values.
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
                    // Only parse and database failures are retried here. IOException and non-200
                    // statuses fall to the next catch and stop the chain.
                    e.printStackTrace();
                    reportError(e, String.valueOf(response.code()));
                    // Retries the first page up to a fixed limit, pausing every few attempts
                    if (pessoaCampoRetries <= 30) {
                        // The test is "<= 30", so up to 31 retries happen before the lockdown
                        // branch.
                        pessoaCampoRetries++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PC", Toast.LENGTH_LONG).show();
                        // Pauses on every fifth retry: the counter climbs 0 to 4 over four plain
                        // retries, and the fifth retry waits and resets it to 0.
                        if (deletedCount > 3) {
                            waitSecurity("PessoaCampo");
                            deletedCount = 0;
                            // Re-entry rebuilds the whole request from page one, including the
                            // progress message.
                            sincronizarPessoaCampo();
                        } else {
                            deletedCount++;
                            sincronizarPessoaCampo();
                        }
                    } else {
                        // Retries are exhausted. The chain stops here with the dialog closed.
                        AppUtils.logFirebaseEvent(activity, "pessoaCampo_securityLockdown");
                        Toast.makeText(activity, activity.getString(R.string.msg_internet_error) + " Code: #PC - SecurityLockdown", Toast.LENGTH_LONG).show();
                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }


                } catch (IOException | CheckmobException e) {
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
     * Downloads person–client links. With per-segment download it moves straight to
     * syncFieldPersonalizado.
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

        // A first sync also restricts results to active, non-deleted persons and clients.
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
                                // Retry counters are cleared once paging starts. They are left
                                // unchanged when there is a single page.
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
                    // Only JSON errors are retried here, and SQLException ends the chain. Unlike
                    // PessoaCampo, the error is reported only once retries run out.
                    e.printStackTrace();
                    // Retries the first page up to a fixed limit, pausing every few attempts
                    if (errorCount <= 30) {
                        errorCount++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PCP", Toast.LENGTH_LONG).show();

                        if (pessoaClienteWaits > 3) {
                            waitSecurity("PessoaCliente");
                            pessoaClienteWaits = 0;
                            sincronizarPessoaCliente();
                        } else {
                            pessoaClienteWaits++;
                            sincronizarPessoaCliente();
                        }
                    } else {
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
     * Downloads products, always filtered by user id and with no segment flag. It then moves to
     * syncServiceTypes.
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
     * Downloads questions for the sections already saved locally. When segment view is off, it
     * goes straight to syncItemQuestao.
     */
    private void sincronizarQuestao() {
        progressDialog.setMessage("77.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {

            final boolean[] hasMorePages = {false};
            final long[] totalRecords = new long[1];

            // This depends on the sections having been stored by an earlier step. With none
            // stored, an empty id list is sent.
            List<SecaoQuestionario> secoesQuestionario = CheckmobApplication.getSecaoQuestionarioDao().list();
            List<Long> idsSecoesQuestionario = new ArrayList<>();
            for (SecaoQuestionario sq : secoesQuestionario) {
                idsSecoesQuestionario.add(sq.getId());
            }

            // No date filter is set, so the full question set for these sections is requested on
            // every sync, whatever lastSync holds.
            Map<String, Object> params = new HashMap<>();
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);
            params.put("IdsSecao", idsSecoesQuestionario);
            HashMap<String, Boolean> columns = new HashMap<>();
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
                                    // The same section ids are passed on so later pages use the
                                    // same filter as the first page.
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
                            // Unlike the other steps, the request params are not attached to this
                            // error.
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
     * Downloads questionnaires when segment view is on, then sections either way.
     */
    private void sincronizarQuestionario() {
        progressDialog.setMessage("75.0% - " + activity.getString(R.string.msg_aguarde));

        if (appCliente.getVisualizacaoSegmentos()) {
            final boolean[] hasMorePages = {false};
            final long[] totalRecords = new long[1];
            HashMap<String, Object> params = new HashMap<>();
            HashMap<String, Boolean> columns = new HashMap<>();
            columns.put("Id", Boolean.FALSE);
            // The user id and EdicaoCorpoBloqueada are sent on every sync, not only the first.
            params.put("IdUsuario", userId);
            params.put("EdicaoCorpoBloqueada", true);
            params.put("NumberOfRows", 5000);
            params.put("NumberOfRowsSkipped", 0);

            if (lastSync == 0) {
                // A first sync adds status, active and deletion filters. A later sync uses only
                // the update date.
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
                                    // Same paging rule as the other steps: more than 5000 records
                                    // starts page 2 with totalRecords / 5000 as the last argument.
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
}
