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

import ui.BaseActivity;

import sync.JsonImporter;

import java.io.IOException;
import java.sql.SQLException;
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

/**
 * Downloads large tables page by page through SyncAPI. Each fetch method requests one page
 * asynchronously, imports the returned "entities" array, and then either requests the next page or
 * starts the next sync step. Errors close the progress dialog and stop the chain.
 */
class LargeDataSync {

    private static final String TAG = "LargeDataProcess";
    private final long userId;
    private final long lastSync;
    private String lastUpdateDate;

    private BaseActivity activity;
    private String token;
    private ProgressDialog progressDialog;
    private SyncAPI syncApi;

    /**
     * The client configuration is read once, when this object is created. Later changes to the
     * application's client are not seen by the segment checks.
     */
    private AppCliente appCliente = CheckmobApplication.getAppCliente();

    private int clienteRetries = 0;

    /**
     * Used only by fetchPessoaClientePage: pessoaClienteWaits counts immediate retries since the
     * last wait, and errorCount counts total retries.
     */
    private int pessoaClienteWaits = 0;
    private int errorCount = 0;
    /**
     * Used only by fetchPessoaCampoPage to count immediate retries since the last wait.
     */
    private int deletedCount = 0;

    /**
     * Total parse-failure retries for PessoaCampo. Because this is an instance field, it carries
     * over between pages until a successful page resets it.
     */
    private int pessoaCampoRetries = 0;

    /**
     * Sleeps for a random 10 000 to 40 999 ms: nextInt(31 000) yields 0..30 999, and the 10 000
     * base is added. The sleep blocks whatever thread runs the response callback. If interrupted,
     * the error is reported and the method returns normally, so the caller still retries.
     */
    private void waitSecurity(String offset) {
        Log.i(TAG, "securityWait: " + offset.toUpperCase() + " - Início");
        Random rnd = new Random();
        long base = (10 * 1000);
        long limit = (41 * 1000) - base;
        long waitSec = rnd.nextInt((int) limit) + base;
        try {
            Thread.sleep(waitSec);
        } catch (InterruptedException e) {
            reportError(e, null);
        }
        Log.i(TAG, "securityWait: " + offset.toUpperCase() + " - Fim");
    }

    /**
     * Fetches one page of OrdemServicoUsuario for the user. When paging ends, it continues with
     * syncOrdemServicoQuestionario. Any failure ends the chain, and JSON errors are not retried.
     */
    private void fetchOrdemServicoPage(final int rows, final int page, final long numberOfPages) {
        // The progress text appends the page number to a fixed prefix. For example, page 12 shows
        // "96.12%", so the number is a label rather than a true percentage.
        progressDialog.setMessage("96." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", this.userId);
        params.put("NumberOfRows", rows);
        // Offset for 1-based pages: rows * (page - 1). With rows = 50, page 1 skips 0 rows and
        // page 3 skips 100. The product is an int, so it overflows for very large page numbers.
        params.put("NumberOfRowsSkipped", rows * page - rows);
        // A first sync (lastSync == 0) requests only non-deleted rows. Later syncs send only
        // DataAtualizacao, so deleted rows also come back and the importer can apply them. The two
        // filters are never sent together.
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
                            JsonImporter.importOrdemServicoUsuario(OSUsuario);
                            // Paging continues while page <= numberOfPages, so the last request
                            // made is for page numberOfPages + 1. For example, numberOfPages = 3
                            // fetches pages 1, 2, 3 and 4 before moving on to
                            // syncOrdemServicoQuestionario.
                            if (page <= numberOfPages)
                                fetchOrdemServicoPage(rows, page + 1, numberOfPages);
                            else {
                                Log.i(TAG, "Finalizou - OrdemServicoUsuarioPaginado");
                                syncOrdemServicoQuestionario();
                            }
                        } else {
                            // A 200 response with no body is handled as a network failure: it is
                            // reported with no status code and the dialog is closed. No retry is
                            // made.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    } else {
                        Log.i(TAG, "Erro - response.code = " + response.code());
                        // Non-200 codes are turned into an exception carrying the request
                        // parameters, so the catch below reports both the code and the filters
                        // that were used.
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e1) {
                    reportError(e1, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    e1.printStackTrace();
                } finally {
                    // Runs after every response, including after the next page has already been
                    // enqueued. The dialog is then closed only if the activity is gone.
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Fetches one page of PessoaCampo and continues with downloadQuestionarioGrupo. It is one of
     * the two fetchers that retry the same page when the response cannot be parsed.
     */
    private void fetchPessoaCampoPage(final int rows, final int page, final long numberOfPages) {
        progressDialog.setMessage("92." + page + "% - " + activity.getString(R.string.msg_aguarde));
        HashMap<String, Boolean> columnsFilter = new HashMap<>();
        columnsFilter.put("Id", false);
        final Map<String, Object> params = new HashMap<>();
        // IdUsuario is sent only when segments are in use, and SegmentoPadrao is sent as the
        // opposite flag. The request is therefore scoped either by user or by the default segment,
        // never by both.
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
                            JsonImporter.importPessoaCampo(pessoa_campos);
                            // Both retry counters restart only after a successful page, so the
                            // retry limit applies to consecutive failures within the run.
                            if (page <= numberOfPages) {
                                pessoaCampoRetries = 0;
                                deletedCount = 0;
                                fetchPessoaCampoPage(rows, page + 1, numberOfPages);
                            } else {
                                Log.i(TAG, "Finalizou - PessoaCampoPaginado");
                                downloadQuestionarioGrupo();
                            }
                        } else {
                            // Leaving this through onFailure skips the retry logic, even though
                            // parse failures are retried.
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
                        // so every fifth consecutive failure sleeps through waitSecurity first and
                        // then resets the count.
                        if (deletedCount > 3) {
                            waitSecurity("PessoaCampoPaginado");
                            deletedCount = 0;
                            fetchPessoaCampoPage(rows, page, numberOfPages);
                        } else {
                            deletedCount++;
                            fetchPessoaCampoPage(rows, page, numberOfPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(activity, "pessoaCampoPaginado_securityLockdown");
                        Toast.makeText(activity, activity.getString(R.string.msg_internet_error) + " Code: #PC - PG - SecurityLockdown", Toast.LENGTH_LONG).show();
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
     * Fetches one page of PessoaCliente and continues with syncFieldPersonalizado. A full sync
     * also limits results to active, non-deleted people and clients.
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
                            JsonImporter.importPessoaCliente(Clientes);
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
                    e.printStackTrace();
                    // Same retry rule as PessoaCampo, with its own counters. There are up to 31
                    // retries, and every fifth consecutive one waits. Unlike PessoaCampo, the
                    // lockdown branch reports the error instead of showing a toast.
                    if (errorCount <= 30) {
                        errorCount++;
                        Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #PCP - PG", Toast.LENGTH_LONG).show();
                        if (pessoaClienteWaits > 3) {
                            waitSecurity("PessoaClientePaginado");
                            pessoaClienteWaits = 0;
                            fetchPessoaClientePage(rows, page, numberOfPages);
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
     * Fetches one page of Pessoa and continues with sincronizarQuestionario. Segment scoping
     * follows the same rule as PessoaCampo.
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
                            JsonImporter.importPessoa(OSUsuario);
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
     * Fetches one page of Produto for the user and continues with syncServiceTypes.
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
                            JsonImporter.importProduto(produtos);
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
     * Fetches one page of Questao for the given section ids and continues with syncItemQuestao.
     * There is no full or incremental filter here, so every page is requested the same way
     * regardless of lastSync.
     */
    private void fetchQuestaoPage(final int rows, final int page, final long numberOfPages, final List<Long> ids) {
        progressDialog.setMessage("77." + page + "% - " + activity.getString(R.string.msg_aguarde));
        Log.i(TAG, "Continuou PAGE:" + page);
        Log.i(TAG, "" + numberOfPages);

        final Map<String, Object> params = new HashMap<>();
        params.put("NumberOfRows", rows);
        params.put("NumberOfRowsSkipped", rows * page - rows);

        // The same id list is passed unchanged to every page request, so all pages belong to one
        // query over the same sections.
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
                            JsonImporter.importQuestoes(jsonObject.getJSONArray("entities"));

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
                        // Unlike the other fetchers, this exception does not carry the request
                        // parameters.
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
     * Fetches one page of QuestionarioGrupo and continues with downloadQuestionarioSegmento. A
     * full sync also excludes inactive or deleted questionnaires and deleted groups.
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
                            JsonImporter.importQuestionarioGrupo(questionarios_grupos);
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
     * Fetches one page of Questionario and continues with downloadSecaoQuestionario.
     * EdicaoCorpoBloqueada is sent on every page, and a full sync also requires IdStatus 1,
     * active, and not deleted or permanently deleted.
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
                            JsonImporter.importQuestionario(questionarios);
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

}
