package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.network.parameters.ParametersStatusRegistro;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.base.BaseActivity;
import account.SessionManager;
import app.sync.ApiClientFactory;
import app.sync.SyncDataImporter;
import app.util.AppPreferences;
import app.logging.Logger;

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
 * Paginated downloads used during the large data synchronization.
 */
class LargeDataSync {

    private BaseActivity            activity;
    private ProgressDialog progressDialog;

    /**
     * userId scopes most paged requests, and lastSync 0 selects the full download instead of the
     * incremental one.
     */
    private final long userId;
    private final long lastSync;

    private String lastUpdateDate;

    private String               token;
    private SyncAPI             syncApi;
    /**
     * Starting at 1 leaves room for one retry before the order-page failure is reported.
     */
    private int retryCount             = 1;
    private int clienteRetries         = 0;
    private int retryCount2            = 0;
    private int currentStep            = 0;
    private int errorCount             = 0;
    private int campoRetries           = 0;

    /**
     * Synchronizes group pages
     */
    private void syncGroupPage(final int numberOfRows, final int pageIndex, final long maxPageIndex) {

        // The page number becomes the decimal part of the shown percentage, so page 12 shows
        // "71.12%".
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
        // Pages are numbered from 1. Page 1 skips 0 rows, and page 3 with 5000 rows skips 10000.
        paramsProduto.put("NumberOfRowsSkipped", numberOfRows * pageIndex - numberOfRows);
        // A first sync (lastSync 0) asks only for rows not flagged Excluido. Later syncs ask for
        // rows changed since lastUpdateDate with no Excluido filter, so deleted rows can reach the
        // importer.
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
                            // Entities are saved before the next page is requested, so a later
                            // failure keeps the pages already stored.
                            SyncDataImporter.saveGrupos(jsonObject.getJSONArray("entities"));
                            // Paging continues while pageIndex <= maxPageIndex, so the last
                            // request is for page maxPageIndex + 1. When callers pass totalRecords
                            // / 5000, 12000 records give maxPageIndex 2, and pages 2 and 3 follow
                            // the first request. With exactly 10000 records, page 3 skips 10000
                            // rows and returns none.
                            if(pageIndex <= maxPageIndex) {
                                syncGroupPage(numberOfRows, pageIndex + 1, maxPageIndex);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - GrupoPaginado");

                                // Each step starts the next one only after saving its own data, so
                                // an error anywhere ends the whole sequence at that step.
                                syncSegmento();
                            }
                        } else {
                            // A null body goes through onFailure, which reports the error,
                            // dismisses the dialog and stops the chain here.
                            onFailure(call, new CheckmobException("response.body() == null"));
                        }
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException iex) {
                    // The response code is attached to the report, and for a non-200 reply it is
                    // the failing status.
                    reportError(iex, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(activity, progressDialog);
                    iex.printStackTrace();
                } finally {
                    // This runs after success and failure alike, including after the next page has
                    // been enqueued.
                    dismissProgressIfActivityGone();
                }
            }
        });
    }

    /**
     * Synchronizes more service status
     */
    private void syncServiceStatus(final int page) {

        progressDialog.setMessage("84.0"  + "% - " + activity.getString(R.string.msg_aguarde));

        List<Servico> servicoList = CheckmobApplication.getServicoDao().listIdsWeb(userId);

        // With no stored services there is nothing to ask status for, so this step is skipped and
        // the chain moves on to user groups.
        if (servicoList == null || servicoList.isEmpty()) {
            syncUserGroups();
            return;
        }

        // One-element arrays let the anonymous callback write values created in this method,
        // because captured locals must be effectively final.
        final boolean[] moreRecords = new boolean[1];
        moreRecords[0] = false;
        final int[] pageIndex = new int[1];

        final int maxRows = 5000;

        pageIndex[0] = page;

        // A page number below 1 is treated as the first page.
        if (pageIndex[0] < 1) {
            pageIndex[0] = 1;
        }

        List<Long> listServicoWeb = new ArrayList<>();
        for (Servico servico : servicoList) {
            listServicoWeb.add(servico.getIdWeb());
        }

        final ParametersStatusRegistro parametersStatusRegistro = new ParametersStatusRegistro(listServicoWeb);

        Gson gson = new GsonBuilder().create();

        final String apiURL = AppPreferences.getFrameworkApiUrl(activity.getApplicationContext());

        ServicoAPI servicoAPI = ApiClientFactory.createRetrofit(apiURL, gson).create(ServicoAPI.class);

        // Both this sync token and the session token are sent. The request goes to the framework
        // API URL read from preferences, not through syncApi.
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
                    // Here a null body and a non-200 code both throw. They are reported with the
                    // request parameters serialized as JSON rather than going through onFailure.
                    if (response.body() != null && response.code() == 200) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONArray statusRegistros = jsonObject.getJSONArray("entities");
                        int countRegistros = jsonObject.getInt("totalRecords");

                        // Paging goes on only while totalRecords exceeds 5000 × pageIndex. With
                        // 12000 records, pages 1 and 2 continue and page 3 ends the loop. At page
                        // 1 this first branch gives the same result as the second.
                        if (pageIndex[0] == 1 && countRegistros > maxRows) {
                            moreRecords[0] = true;
                        } else if (countRegistros > (maxRows * pageIndex[0])) {
                            moreRecords[0] = true;
                        }

                        // Status rows are saved before the next page is decided, so a failure on a
                        // later page keeps the earlier ones.
                        SyncDataImporter.saveStatusServicos(statusRegistros);

                        if(moreRecords[0]) {
                            pageIndex[0]++;
                            syncServiceStatus(pageIndex[0]);
                        } else {
                            syncUserGroups();
                        }

                    } else {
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

        // The page number is shown as the decimal part of the percentage, so page 3 reads "78.3%".
        progressDialog.setMessage("78." + pageIndex + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + pageIndex);
        Log.i("LargeDataProcess", "" + maxPageIndex);

        //Parâmetros
        final Map<String, Object> itensQuestaoParams = new HashMap<>();
        // Item pages filter by question ids, not by user or update date, so the lastSync rules of
        // the other steps do not apply here.
        itensQuestaoParams.put("NumberOfRows", numberOfRows);
        // Page 1 skips 0 rows, and page 2 skips numberOfRows.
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
                            SyncDataImporter.saveItensQuestao(jsonObject.getJSONArray("entities"));
                            // The last request is page maxPageIndex + 1, after which documents are
                            // synchronized.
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

        progressDialog.setMessage("82.0" + "% - " + activity.getString(R.string.msg_aguarde));

        final long[] maxPageIndex = new long[1];
        final boolean[] goAdiante = new boolean[1];
        goAdiante[0] = false;

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        //Parâmetros
        final Map paramsTipoServico = new HashMap();
        paramsTipoServico.put("IdUsuario", userId);
        // The first request fixes the page size at 5000 and skips nothing, whatever the total
        // turns out to be.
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

                            // This first request brings at most 5000 rows. When totalRecords
                            // exceeds 5000, the rest is fetched by paged requests starting at page
                            // 2.
                            if (maxPageIndex[0] > 5000) {
                                goAdiante[0] = true;
                            }

                            SyncDataImporter.saveTiposServico(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - TipoServico - Inicial");

                            if (goAdiante[0]) {
                                // The page bound is totalRecords / 5000, rounded down, so 12000
                                // records give 2.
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

        // The page number is shown as the decimal part of the percentage, so page 4 reads "80.4%".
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
        // Page 1 skips 0 rows, and page 2 skips numberOfRows.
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
                            SyncDataImporter.saveObjetivos(jsonObject.getJSONArray("entities"));
                            // Like the other paged steps, this requests one page past maxPageIndex
                            // before moving on to products.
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
        colunas.put("Id", false);
        // Parameters
        final Map paramsUsuario = new HashMap();

        // Only active users are requested, in one unpaged call. Saving them is the last step
        // before the sync is finished.
        paramsUsuario.put("Ativo", Boolean.TRUE);
        if(lastSync == 0) {
            paramsUsuario.put("Excluido", false);
        } else {
            paramsUsuario.put("DataAtualizacao", lastUpdateDate);
        }
        // The user list is scoped by the session's client id rather than by userId.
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
                            SyncDataImporter.saveUsuarios(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - UsuarioCadastroOS");
                            // This is the final step of the chain, reached only when every earlier
                            // step succeeded.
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

        // The page number is shown as the decimal part of the percentage, so page 2 reads "83.2%".
        progressDialog.setMessage("83." + page + "% - " + activity.getString(R.string.msg_aguarde));

        Log.i("LargeDataProcess", "Continuou PAGE:" + page);
        Log.i("LargeDataProcess", "" + maxPage);

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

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
        // Page 1 skips 0 rows, and page 3 of 5000 skips 10000.
        paramsProduto.put("NumberOfRowsSkipped", numberOfRows * page - numberOfRows);
        if(lastSync == 0) {
            paramsProduto.put("Excluido", false);
        } else {
            // Status 8 is added to 4, 5, 6, 7 and 20 only on incremental syncs.
            tiposStatus.add(8);
            paramsProduto.put("DataAtualizacao", lastUpdateDate);
        }
        paramsProduto.put("tiposStatus", tiposStatus);
        paramsProduto.put("Columns", colunas);

        Call<ResponseBody> callSync = syncApi.callOrdemServicoPaginado(token, paramsProduto);
        callSync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> r, Throwable t) {
                // retryCount is a field that starts at 1 and is not reset here, so all order pages
                // share one failure budget. The first failure on any page retries and the second
                // reports the error. A null body is routed here too and uses the same budget.
                retryCount++;

                // Se a contagem de repetição for menor que 3
                if (retryCount < 3) {
                    Toast.makeText(activity, activity.getString(R.string.msg_timeout) + " - #OS", Toast.LENGTH_LONG).show();
                    syncServiceOrderPage(numberOfRows, page+1, maxPage);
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
                            SyncDataImporter.saveOrdensServico(jsonObject.getJSONArray("entities"));
                            if(page <= maxPage) {
                                syncServiceOrderPage(numberOfRows, page + 1, maxPage);
                            } else {
                                Log.i("LargeDataProcess", "Finalizou - OrdemServicoPaginado");

                                // After the last order page, service status is fetched starting
                                // again from page 1.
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

        progressDialog.setMessage("85.0" + "% - " + activity.getString(R.string.msg_aguarde));

        final long[] maxPageIndex = new long[1];
        final boolean[] goAdiante = new boolean[1];
        goAdiante[0] = false;

        //Columns
        HashMap<String, Boolean> colunas = new HashMap<>();
        colunas.put("Id", false);

        //Parâmetros
        final Map parameters = new HashMap();
        // The first request fixes the page size at 5000 and skips nothing, and the total decides
        // whether paging follows.
        parameters.put("NumberOfRows",5000);
        parameters.put("NumberOfRowsSkipped", 0);
        // On a first sync only active, non-deleted users in non-deleted groups are requested.
        // Later syncs filter only by update date.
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

                            // When totalRecords exceeds 5000, the remaining user-group rows are
                            // fetched from page 2 on. Otherwise the chain moves to the next step.
                            if (maxPageIndex[0] > 5000) {
                                goAdiante[0] = true;
                            }

                            SyncDataImporter.saveUsuariosGrupo(jsonObject.getJSONArray("entities"));
                            Log.i("LargeDataProcess", "Finalizou - UsuarioGrupo - Inicial");

                            if(goAdiante[0]) {
                                // The page bound is totalRecords / 5000, rounded down, so 7000
                                // records give 1, and pages 2 and 3 are then requested.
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

        // The page number is shown as the decimal part of the percentage, so page 5 reads "97.5%".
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
        // Page 1 skips 0 rows, and page 2 skips numberOfRows.
        parameters.put("NumberOfRowsSkipped", (numberOfRows * page) - numberOfRows);
        // The first sync excludes deleted questionnaire links, and later syncs take everything
        // changed since lastUpdateDate.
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
                            SyncDataImporter.saveOrdensServicoQuestionario(jsonObject.getJSONArray("entities"));
                            // The last request is page maxPage + 1, after which the user registry
                            // is fetched.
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
}
