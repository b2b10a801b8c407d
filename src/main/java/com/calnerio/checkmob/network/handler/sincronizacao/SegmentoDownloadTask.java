/*
 * Downloads the records tied to a list of segment ids from the sync API and stores each batch
 * locally through SyncDataImporter, as one long chain of asynchronous Retrofit calls. Each stage
 * builds a parameter map, enqueues a single call, and starts the next page or the next stage only
 * from that call's callback, so the stages run one after another in a fixed order: Cliente,
 * Pessoa, SegmentoCliente, PessoaCliente, GrupoCampo, the two custom-field lists, CampoCliente,
 * PessoaCampo, OrdemServico, OrdemServicoUsuario and then finishSync. The field lastSyncTime
 * decides between a full download (zero) and a download of changes since lastSyncDate. Per-stage
 * counter fields, shared by a stage's first-page and page methods, drive automatic retries of
 * unparseable responses, and network failures open a dialog that can restart a named stage. One
 * progress dialog, opened before the first call, is shared by every stage and is closed by
 * finishSync or by an error path.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.SyncAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.GsonBuilder;

import account.SessionManager;
import listener.SegmentoListener;
import app.sync.ApiClientFactory;
import app.sync.SyncDataImporter;
import app.util.AppPreferences;
import app.util.DateFormatter;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends AsyncTask only to open the progress dialog in onPreExecute and to start the first
 * request. doInBackground returns as soon as that request is enqueued, so the task completes while
 * the rest of the chain is still running in Retrofit callbacks; nothing here overrides
 * onPostExecute, and completion of the task says nothing about the download.
 */
public class SegmentoDownloadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Created in onPreExecute and shared by every stage for progress text. Error paths, the Cancel
     * button of the retry dialog and finishSync all close it; a later stage that updates it
     * assumes it was not closed by an earlier one.
     */
    private ProgressDialog progressDialog;
    /**
     * Each stage with automatic retries owns one pair of counters: the Retry counter counts
     * consecutive parse failures and triggers the pause in waitForSecurity, while the Attempts
     * counter caps the total. Both are reset after each successful page, so the cap applies to the
     * current request and not to the whole stage.
     */
    private int clienteRetry = 0;
    private int clienteAttempts = 0;
    /**
     * Used by the SegmentoCliente stage, which downloads links between segments and clients, not
     * the segments themselves.
     */
    private int segmentoRetry = 0;
    private int segmentoAttempts = 0;
    private int pessoaClienteRetry = 0;
    private int pessoaClienteAttempts = 0;
    /**
     * Used by the CampoCliente stage in downloadCampoCliente and downloadCampoClientePage.
     */
    private int campoClienteRetry = 0;
    private int campoClienteAttempts = 0;
    private int pessoaCampoRetry = 0;
    private int pessoaCampoAttempts = 0;
    /**
     * Sent as IdsSegmento by every stage except GrupoCampo, the two custom-field lists and
     * OrdemServicoUsuario, and walked again in finishSync to stamp each segment with the new
     * download date. An empty list still sends the requests and stamps nothing.
     */
    private List<Long> segmentoIds;
    private Context context;
    /**
     * Zero selects a full download; any other value makes the stages send the DataAtualizacao
     * filter built from lastSyncDate.
     */
    private long lastSyncTime;
    /**
     * Formatted once in the constructor, also when lastSyncTime is zero, but every request puts it
     * into the parameters only when lastSyncTime is not zero.
     */
    private String lastSyncDate;
    private String logTag = "DownloadBySegmento";
    private SyncAPI syncApi;
    /**
     * Read once at construction and used for the SegmentoPadrao flag, which is true when the
     * client does not use segments. finishSync reads it again before deciding which segment list
     * to report.
     */
    private AppCliente appCliente = CheckmobApplication.getAppCliente();
    /**
     * Called once, from finishSync, with the refreshed segment list; a failed or cancelled chain
     * never calls it.
     */
    private SegmentoListener listener;

    /**
     * Downloads the records of the given segments page by page and stores them locally.
     */
    public SegmentoDownloadTask(Context context, List<Long> segmentoIds, long lastSyncTime, SegmentoListener listener) {
        this.context = context;
        this.segmentoIds = segmentoIds;
        this.lastSyncTime = lastSyncTime;
        // Converts the sync time to the text form the DataAtualizacao parameter carries, so every
        // stage sends the same date string.
        this.lastSyncDate = DateFormatter.formatDate(lastSyncTime);
        // Each task builds its own Retrofit client from the API URL stored in preferences, with a
        // default Gson converter; the stages read the raw ResponseBody and parse JSON by hand, so
        // the converter is not used for the payloads here.
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context.getApplicationContext()), new GsonBuilder().create());
        this.syncApi = retrofit.create(SyncAPI.class);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Neither the back button nor a touch outside closes the dialog, so it stays up until one
        // of the code paths that call dismissProgressDialog runs.
        progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Download");
        progressDialog.setMessage(context.getString(R.string.downloading_data));
        progressDialog.show();
        AppUtils.dismissDialogWithActivity(context, progressDialog);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here, before any request is sent. The progress text starts at 26% and
        // jumps to 83% when downloadCliente runs.
        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "26.0% - " + context.getString(R.string.msg_aguarde));
    }

    @Override
    protected Void doInBackground(Void... params) {
        // enqueue returns at once, so this method ends before the first response arrives; errors
        // from the chain are never reported through the AsyncTask result.
        downloadCliente(lastSyncTime);
        return null;
    }

    /**
     * First stage. Requests the first 5000 Cliente rows for the segments, imports them, and uses
     * totalRecords from the response to decide between paging through downloadClientePage and
     * moving on to downloadPessoa.
     */
    private void downloadCliente(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "83.0% - " + context.getString(R.string.msg_aguarde));
        // One-element arrays let the anonymous callback write values the enclosing method
        // declared, since captured locals must be effectively final.
        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        // The page size 5000 appears three times in this stage: as NumberOfRows here, as the
        // threshold for paging and as the size handed to downloadClientePage. They must change
        // together, or offsets in the page requests would skip or repeat rows.
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("Columns", columns);
        // On a full download no date is sent and the server applies no change filter; the other
        // stages use the same rule.
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }


        // The session token is read from SessionManager on each request rather than once per task.
        Call<ResponseBody> call = syncApi.callClienteBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only status 200 is processed. A 200 with no body is sent to this callback's
                    // own onFailure, so it gets the same handling as a network failure: an error
                    // report and the retry dialog.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            // getLong throws JSONException when totalRecords is missing or not a
                            // number, which sends the response into the automatic-retry branch
                            // below, as does a body that is not valid JSON.
                            totalGeral[0] = handler.getLong("totalRecords");
                            Log.i("HandlerSegmento", totalGeral[0] + "");
                            // The comparison is strict: exactly 5000 records fit in the first
                            // request and no page request follows; 5001 records start paging.
                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            // The first 5000 rows are imported before the branch, so paging only
                            // adds rows beyond them. A SQLException from the import lands in the
                            // second catch and ends the chain without any retry.
                            SyncDataImporter.importCliente(handler.getJSONArray("entities"));
                            if (flag[0]) {
                                // Resetting both counters before paging gives the page requests a
                                // fresh retry budget, independent of failures spent on this first
                                // request.
                                clienteAttempts = 0;
                                clienteRetry = 0;
                                // totalRecords / 5000 uses integer division. With 12000 records
                                // totalPages is 2: page 2 is requested at offset 5000, then page 3
                                // at offset 10000 returns the last 2000 rows, and because 3 > 2
                                // the stage moves on to downloadPessoa.
                                downloadClientePage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - ClientePaginado");
                                // This passes the parameter, which showRetryDialog also sets from
                                // the field.
                                downloadPessoa(lastSyncTime);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        // A non-200 status is thrown into this method's own catch below, with the
                        // request parameters as details, so it is reported once and ends the chain
                        // without the retry dialog.
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Automatic retries cover only parse failures. The attempt counter runs from 0
                    // to 30, which allows 31 retries before the stage gives up. The retry counter
                    // tracks consecutive retries: the fifth, tenth and so on reset it to 0 and
                    // then wait in waitForSecurity.
                    if (clienteAttempts <= 30) {
                        clienteAttempts++;
                        // The toast shows the timeout message with a short stage code; the page
                        // method uses the same code followed by " - PG".
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #C", Toast.LENGTH_LONG).show();
                        if (clienteRetry > 3) {
                            clienteRetry = 0;
                            waitForSecurity("Cliente", () -> downloadCliente(lastSyncTime));
                        } else {
                            clienteRetry++;
                            // An immediate retry sends the same first-page request again from
                            // inside this callback, with the same lastSyncTime the failed call
                            // used.
                            downloadCliente(lastSyncTime);
                        }
                    } else {
                        // Once the attempt budget is spent, the stage logs a lockdown event,
                        // reports the error with the status code and closes the progress dialog;
                        // no later stage runs and the segments keep their old download dates.
                        AppUtils.logFirebaseEvent(context, "cliente_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    e.printStackTrace();
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A null response code is passed because no HTTP response exists when the call
                // itself failed.
                showError(new Exception(t), null);
                // The name must match a case in showRetryDialog. "Cliente" restarts this stage
                // from the first page with the field lastSyncTime.
                showRetryDialog("Cliente");
                Log.i(logTag, "Erro - saveCliente");
            }
        });
    }

    /**
     * Fetches one page of Cliente rows, pages starting at 2 because page 1 is the request made by
     * downloadCliente, and calls itself for the next page until currentPage exceeds totalPages.
     */
    private void downloadClientePage(final int size, final int currentPage, final long totalPages) {

        // The page number is appended as text, so page 2 shows "83.2%" and page 10 shows "83.10%".
        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "83." + currentPage + "% - " + context.getString(R.string.msg_aguarde));
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        // The offset equals size × (currentPage − 1): with size 5000, page 2 skips 5000 rows and
        // page 3 skips 10000.
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("Columns", columns);
        // This reads the field lastSyncTime, not a parameter. Page requests therefore keep the
        // date filter the first page was sent with, also after a restart from showRetryDialog.
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        Call<ResponseBody> call = syncApi.callClienteBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importCliente(handler.getJSONArray("entities"));
                            int currentPageAux = currentPage;

                            // The page just imported is the last one once its number passes
                            // totalPages, which was computed from the first response and is not
                            // re-read from later pages.
                            if (currentPageAux > totalPages) {
                                Log.i(logTag, "Finalizou - ClientePaginado");
                                downloadPessoa(lastSyncTime);
                            } else {
                                // Counters are reset after each successful page, so a run of parse
                                // failures is counted against the current page only.
                                clienteAttempts = 0;
                                clienteRetry = 0;
                                downloadClientePage(size, (currentPageAux + 1), totalPages);
                            }
                        } else onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (clienteAttempts <= 30) {
                        clienteAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #C - PG", Toast.LENGTH_LONG).show();
                        if (clienteRetry > 3) {
                            clienteRetry = 0;
                            // The retry repeats the same page with the same size and total; pages
                            // already imported are not requested again.
                            waitForSecurity("ClientePaginado", () -> downloadClientePage(size, currentPage, totalPages));
                        } else {
                            clienteRetry++;
                            downloadClientePage(size, currentPage, totalPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "clientePaginado_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // A network failure on any page restarts the stage at its first page, so pages
                // already imported are requested and imported again.
                showRetryDialog("Cliente");
            }
        });
    }

    // Runs the retry after a random pause of 10 to 41 seconds.
    private void waitForSecurity(String str, Runnable retry) {
        Log.i("securityWait", str);
        Random rand = new Random();
        // nextInt(31000) returns 0 to 30999, so a draw of 25000 gives a delay of 35000
        // milliseconds.
        long randomInt = rand.nextInt(31000) + 10000;
        // Posted to the main thread, which is not held during the pause.
        new Handler(Looper.getMainLooper()).postDelayed(retry, randomInt);
    }

    /**
     * Second stage, reached after the Cliente pages. Unlike Cliente it has no automatic retry: any
     * parse, read, database or status error is reported and ends the chain, while network failures
     * go to the retry dialog under "Pessoa".
     */
    private void downloadPessoa(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "84.0% - " + context.getString(R.string.msg_aguarde));
        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("Columns", columns);
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        // Logging only; the date is added to the request above only when lastSyncTime is not zero.
        Log.i(logTag, "savePessoa: " + lastSyncDate);

        // The call name is used as SyncAPI declares it.
        Call<ResponseBody> call = syncApi.callPesssoaBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");
                            Log.i("HandlerSegmento", totalGeral[0] + "");
                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            SyncDataImporter.importPessoa(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - Pessoa - Inicial");
                            if (flag[0]) {
                                // Same paging rule as Cliente: with 7000 records totalPages is 1,
                                // page 2 is requested at offset 5000 and, since 2 > 1, the chain
                                // moves on.
                                downloadPessoaPage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - PessoaPaginado");
                                // The next stage is SegmentoCliente; PessoaCliente runs only after
                                // SegmentoCliente has finished.
                                downloadSegmentoCliente(lastSyncTime);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }

                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("Pessoa");
                Log.i(logTag, "Erro - savePessoa");
            }
        });

    }

    /**
     * Fetches one page of Pessoa rows from page 2 on; unlike the other page methods it leaves the
     * progress text at "84.0%" on every page and logs the page number and total instead.
     */
    private void downloadPessoaPage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "84.0% - " + context.getString(R.string.msg_aguarde));
        Log.i(logTag, "Continuou PAGE:" + currentPage);
        Log.i(logTag, totalPages + "");
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("Columns", columns);
        // Reads the field, so the date filter matches the one the first Pessoa request sent.
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        Call<ResponseBody> call = syncApi.callPesssoaBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importPessoa(handler.getJSONArray("entities"));
                            int currentPageAux = currentPage;
                            // After the last page the chain continues with
                            // downloadSegmentoCliente.
                            if (currentPageAux > totalPages) {
                                Log.i(logTag, "Finalizou - PessoaPaginado");
                                downloadSegmentoCliente(lastSyncTime);
                            } else {
                                // There are no Pessoa counters, so nothing is reset between pages.
                                downloadPessoaPage(size, (currentPageAux + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());

                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // Any failed page restarts the Pessoa stage from its first page.
                showRetryDialog("Pessoa");
            }
        });

    }

    /**
     * Fourth stage, reached from the SegmentoCliente stage. Downloads the links between people and
     * clients, filtered by the segments and by SegmentoPadrao, and continues with
     * downloadGrupoCampo.
     */
    private void downloadPessoaCliente(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "92.0% - " + context.getString(R.string.msg_aguarde));

        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        // When the client does not use segments, SegmentoPadrao is true; the server then receives
        // both this flag and the segment ids.
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // A full download asks only for active, non-deleted links between active, non-deleted
        // people and clients; an incremental one sends the date and none of these five flags.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("PessoaAtivo", true);
            params.put("PessoaExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("Columns", columns);

        Log.i(logTag, "savePessoaCliente: " + lastSyncDate);

        Call<ResponseBody> call = syncApi.callPessoaClientePaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }
                            // Rows are imported before the paging decision, so the first 5000 are
                            // never requested twice on the success path.
                            SyncDataImporter.importPessoaCliente(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - PessoaCliente - Inicial");
                            if (flag[0]) {
                                pessoaClienteAttempts = 0;
                                pessoaClienteRetry = 0;
                                // Paging starts at page 2 with totalPages = totalRecords / 5000,
                                // for example 15000 records give totalPages 3 and pages 2, 3 and 4
                                // at offsets 5000, 10000 and 15000.
                                downloadPessoaClientePage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - PessoaClientePaginado");
                                // With 5000 records or fewer the stage ends here and GrupoCampo
                                // runs next.
                                downloadGrupoCampo();
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pessoaClienteAttempts <= 30) {
                        pessoaClienteAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #PCP", Toast.LENGTH_LONG).show();
                        if (pessoaClienteRetry > 3) {
                            pessoaClienteRetry = 0;
                            // The delayed retry captures this method's lastSyncTime parameter,
                            // which every caller passes from the field.
                            waitForSecurity("PessoaCliente", () -> downloadPessoaCliente(lastSyncTime));
                        } else {
                            pessoaClienteRetry++;
                            downloadPessoaCliente(lastSyncTime);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "pessoaCliente_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("PessoaCliente");
                Log.i(logTag, "Erro - continuaPessoaCliente");
            }
        });

    }

    /**
     * Fetches one page of PessoaCliente links from page 2 on. It must send the same filters as
     * downloadPessoaCliente, or the offsets would index a different result set from the one
     * totalRecords counted.
     */
    private void downloadPessoaClientePage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "92." + currentPage + "% - " + context.getString(R.string.msg_aguarde));

        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // Reads the field, not a parameter, so pages of a full download keep the five state flags.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("PessoaAtivo", true);
            params.put("PessoaExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callPessoaClientePaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importPessoaCliente(handler.getJSONArray("entities"));
                            // After the last page the chain moves on to downloadGrupoCampo.
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - PessoaClientePaginado");
                                downloadGrupoCampo();
                            } else {
                                pessoaClienteAttempts = 0;
                                pessoaClienteRetry = 0;
                                downloadPessoaClientePage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pessoaClienteAttempts <= 30) {
                        pessoaClienteAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #PCP - PG", Toast.LENGTH_LONG).show();
                        if (pessoaClienteRetry > 3) {
                            pessoaClienteRetry = 0;
                            waitForSecurity("PessoaClientePaginado", () -> downloadPessoaClientePage(size, currentPage, totalPages));
                        } else {
                            pessoaClienteRetry++;
                            downloadPessoaClientePage(size, currentPage, totalPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "pessoaClientePaginado_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // This page path adds its own internet-error toast with a code on top of the
                // report from showError.
                Toast.makeText(context, context.getString(R.string.msg_internet_error) + " Code: #PCP06", Toast.LENGTH_LONG).show();
                showRetryDialog("PessoaCliente");
            }
        });

    }

    /**
     * Third stage, reached from the Pessoa stage. Downloads segment-client links, resets the
     * SegmentoCliente counters before paging, and continues with downloadPessoaCliente.
     */
    private void downloadSegmentoCliente(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "91.0% - " + context.getString(R.string.msg_aguarde));

        // The local copy has the same value as the field and is the one the parameters below use.
        final String lastSyncDate = this.lastSyncDate;
        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // The full-download flags mirror those of PessoaCliente, with segment state in place of
        // person state.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);

        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callSegmentoClientePaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            SyncDataImporter.importSegmentoCliente(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - SegmentoCliente - Inicial");
                            if (flag[0]) {
                                segmentoAttempts = 0;
                                segmentoRetry = 0;
                                // Paging begins at page 2; totalRecords of 10001 gives totalPages
                                // 2, so pages 2 and 3 are requested at offsets 5000 and 10000.
                                downloadSegmentoClientePage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - SegmentoClientePaginado");
                                // Passes this method's parameter on to the PessoaCliente stage.
                                downloadPessoaCliente(lastSyncTime);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (segmentoAttempts <= 30) {
                        segmentoAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #SC", Toast.LENGTH_LONG).show();
                        if (segmentoRetry > 3) {
                            segmentoRetry = 0;
                            // Retries go through the same method, so the full-download flags or
                            // the date filter are rebuilt the same way.
                            waitForSecurity("SegmentoCliente", () -> downloadSegmentoCliente(lastSyncTime));
                        } else {
                            segmentoRetry++;
                            downloadSegmentoCliente(lastSyncTime);
                        }
                    } else {
                        // After 31 parse failures the stage logs its lockdown event, reports and
                        // closes the dialog; the chain stops.
                        AppUtils.logFirebaseEvent(context, "segmentoCliente_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("SegmentoCliente");
                Log.i(logTag, "Erro - saveSegmentoCliente");
            }
        });

    }

    /**
     * Fetches one page of segment-client links from page 2 on and, after the last page, starts the
     * PessoaCliente stage.
     */
    private void downloadSegmentoClientePage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "91." + currentPage + "% - " + context.getString(R.string.msg_aguarde));

        // Copies the fields into locals for the callback. lastSyncTime here is always the field.
        final long lastSyncTime = this.lastSyncTime;
        final String lastSyncDate = this.lastSyncDate;
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        // Same filter choice as downloadSegmentoCliente, so page offsets refer to the same result
        // set.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
            params.put("SegmentoAtivo", true);
            params.put("SegmentoExcluido", false);
            params.put("ClienteAtivo", true);
            params.put("ClienteExcluido", false);
        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }

        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callSegmentoClientePaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importSegmentoCliente(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - SegmentoClientePaginado");
                                // The next stage receives the field value.
                                downloadPessoaCliente(lastSyncTime);
                            } else {
                                segmentoAttempts = 0;
                                segmentoRetry = 0;
                                // Counters are reset after each successful page, as in the other
                                // retrying stages.
                                downloadSegmentoClientePage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (segmentoAttempts <= 30) {
                        segmentoAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #SC - PG", Toast.LENGTH_LONG).show();
                        if (segmentoRetry > 3) {
                            segmentoRetry = 0;
                            // The delayed retry resends this same page after the pause.
                            waitForSecurity("SegmentoClientePaginado", () -> downloadSegmentoClientePage(size, currentPage, totalPages));
                        } else {
                            segmentoRetry++;
                            downloadSegmentoClientePage(size, currentPage, totalPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "segmentoClientePaginado_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("SegmentoCliente");
            }
        });

    }

    /**
     * Eighth stage, reached from downloadPessoaCampoPersonalizado with the field lastSyncTime.
     * Downloads custom-field values of clients for the segments, with automatic retries on parse
     * failures, and continues with downloadPessoaCampo.
     */
    private void downloadCampoCliente(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "94.0% - " + context.getString(R.string.msg_aguarde));

        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("Columns", columns);
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }


        Call<ResponseBody> call = syncApi.callCampoClienteBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            // Client custom-field rows go through importCamposPersonalizados, not
                            // through a Cliente importer.
                            SyncDataImporter.importCamposPersonalizados(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - CampoCliente - Inicial");
                            if (flag[0]) {
                                campoClienteAttempts = 0;
                                campoClienteRetry = 0;
                                // Same page rule: 20000 records give totalPages 4, so pages 2 to 5
                                // are requested, the last at offset 20000.
                                downloadCampoClientePage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - CampoClientePaginado");
                                // With 5000 records or fewer the chain moves straight on to
                                // downloadPessoaCampo.
                                downloadPessoaCampo(lastSyncTime);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (campoClienteAttempts <= 30) {
                        campoClienteAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #CC", Toast.LENGTH_LONG).show();
                        if (campoClienteRetry > 3) {
                            campoClienteRetry = 0;
                            // The label is only written to the log by waitForSecurity; it happens
                            // to match the retry-dialog case name for this stage.
                            waitForSecurity("ClienteCampo", () -> downloadCampoCliente(lastSyncTime));
                        } else {
                            campoClienteRetry++;
                            downloadCampoCliente(lastSyncTime);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "clienteCampo_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // "ClienteCampo" is the case in showRetryDialog that leads back to
                // downloadCampoCliente.
                showRetryDialog("ClienteCampo");
                Log.i(logTag, "Erro - continuaCampoCliente");
            }
        });

    }

    /**
     * Fetches one page of client custom-field values from page 2 on and moves on to
     * downloadPessoaCampo after the last page.
     */
    private void downloadCampoClientePage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "94." + currentPage + "% - " + context.getString(R.string.msg_aguarde));

        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("Columns", columns);
        // Uses the field, matching the date filter the first CampoCliente request sent.
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        Call<ResponseBody> call = syncApi.callCampoClienteBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importCamposPersonalizados(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - CampoClientePaginado");
                                downloadPessoaCampo(lastSyncTime);
                            } else {
                                campoClienteAttempts = 0;
                                campoClienteRetry = 0;
                                // A successful page resets the CampoCliente counters before the
                                // next page is requested.
                                downloadCampoClientePage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (campoClienteAttempts <= 30) {
                        campoClienteAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #CC - PG", Toast.LENGTH_LONG).show();
                        if (campoClienteRetry > 3) {
                            campoClienteRetry = 0;
                            waitForSecurity("ClienteCampoPaginado", () -> downloadCampoClientePage(size, currentPage, totalPages));
                        } else {
                            campoClienteRetry++;
                            downloadCampoClientePage(size, currentPage, totalPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "clienteCampoPaginado_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // A failed page restarts the whole CampoCliente stage from its first page.
                showRetryDialog("ClienteCampo");
                Log.i(logTag, "Erro - continuaCampoCliente PG");
            }
        });
    }

    /**
     * Ninth stage. Downloads custom-field values of people for the segments and continues with
     * downloadOrdemServico; here the automatic-retry branch also covers database errors from the
     * import.
     */
    private void downloadPessoaCampo(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "95.0% - " + context.getString(R.string.msg_aguarde));

        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("Columns", columns);
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        Call<ResponseBody> call = syncApi.callPessoaCampoBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            // A SQLException from this import is caught by the retry branch below,
                            // so a database error is retried up to the same budget as a parse
                            // failure.
                            SyncDataImporter.importPessoaCampo(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - PessoaCampo - Inicial");
                            if (flag[0]) {
                                pessoaCampoAttempts = 0;
                                pessoaCampoRetry = 0;
                                // Counters are reset before paging begins at page 2.
                                downloadPessoaCampoPage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - PessoaCampoPaginado");
                                // With 5000 records or fewer the chain moves on to the
                                // service-order stage.
                                downloadOrdemServico(lastSyncTime);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | SQLException e) {
                    e.printStackTrace();
                    if (pessoaCampoAttempts <= 30) {
                        pessoaCampoAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #PC", Toast.LENGTH_LONG).show();
                        if (pessoaCampoRetry > 3) {
                            pessoaCampoRetry = 0;
                            waitForSecurity("PessoaCampo", () -> downloadPessoaCampo(lastSyncTime));
                        } else {
                            pessoaCampoRetry++;
                            downloadPessoaCampo(lastSyncTime);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "pessoaCampo_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("PessoaCampo");
                Log.i(logTag, "Erro - continuaPessoaCampo");
            }
        });

    }

    /**
     * Fetches one page of person custom-field values from page 2 on. Here a SQLException ends the
     * chain, while the first request of the stage retries it.
     */
    private void downloadPessoaCampoPage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "95." + currentPage + "% - " + context.getString(R.string.msg_aguarde));

        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("Columns", columns);
        if (lastSyncTime != 0) {
            params.put("DataAtualizacao", lastSyncDate);
        }

        Call<ResponseBody> call = syncApi.callPessoaCampoBySegmentoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importPessoaCampo(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - PessoaCampoPaginado");
                                // After the last page the chain moves on to downloadOrdemServico,
                                // passing the field value.
                                downloadOrdemServico(lastSyncTime);
                            } else {
                                pessoaCampoAttempts = 0;
                                pessoaCampoRetry = 0;
                                downloadPessoaCampoPage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pessoaCampoAttempts <= 30) {
                        pessoaCampoAttempts++;
                        Toast.makeText(context, context.getString(R.string.msg_timeout) + " - #PC - PG", Toast.LENGTH_LONG).show();
                        if (pessoaCampoRetry > 3) {
                            pessoaCampoRetry = 0;
                            waitForSecurity("PessoaCampoPaginado", () -> downloadPessoaCampoPage(size, currentPage, totalPages));
                        } else {
                            pessoaCampoRetry++;
                            downloadPessoaCampoPage(size, currentPage, totalPages);
                        }
                    } else {
                        AppUtils.logFirebaseEvent(context, "pessoaCampoPaginado_securityLockdown");
                        showError(e, String.valueOf(response.code()));
                        AppUtils.dismissProgressDialog(context, progressDialog);
                    }
                } catch (IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("PessoaCampo");
            }
        });

    }

    /**
     * Sixth stage, reached from GrupoCampo. Fetches the client custom-field definitions in one
     * unpaged request with only the token; the response wraps them in status and data rather than
     * totalRecords and entities.
     */
    private void downloadCampoPersonalizado() {

        Call<ResponseBody> call = syncApi.callFieldPersonalizado(SessionManager.getInstance().getToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            int status = handler.getInt("status");
                            // A status other than 1 shows the server's mensagem text, closes the
                            // progress dialog and ends the chain without a retry dialog.
                            if (status == 1) {
                                // The same importer serves both definition lists; the second
                                // argument tells them apart, "C" here and "P" in
                                // downloadPessoaCampoPersonalizado.
                                SyncDataImporter.importFieldsPersonalizados(handler.getJSONArray("data"), "C");
                                Log.i(logTag, "Finalizou - FieldPersonalizado");
                                // The person custom-field definitions are fetched next.
                                downloadPessoaCampoPersonalizado();
                            } else {
                                Toast.makeText(context, handler.getString("mensagem"), Toast.LENGTH_LONG).show();
                                AppUtils.dismissProgressDialog(context, progressDialog);
                            }

                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - saveFieldPersonalizado | response.code !=0");
                        // A non-200 status is thrown into the catch below, which reports it and
                        // closes the dialog; no parameters exist to attach as details.
                        throw new CheckmobException("Erro - saveFieldPersonalizado | response.code !=0");
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    Log.i(logTag, "Erro - saveFieldPersonalizado - Exceptions");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No retry dialog is offered for this stage; a network failure closes the dialog
                // and the chain stops.
                showError(new Exception(t), null);
                AppUtils.dismissProgressDialog(context, progressDialog);
                Log.i(logTag, "Erro - conitnuaFieldPersonalizado");
            }
        });
    }

    /**
     * Seventh stage. Fetches the person custom-field definitions in one unpaged request and then
     * starts downloadCampoCliente with the field lastSyncTime.
     */
    private void downloadPessoaCampoPersonalizado() {

        Call<ResponseBody> call = syncApi.callPessoaFieldPersonalizado(SessionManager.getInstance().getToken());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            int status = handler.getInt("status");
                            // As in downloadCampoPersonalizado, any status other than 1 stops the
                            // chain after showing the server message.
                            if (status == 1) {
                                SyncDataImporter.importFieldsPersonalizados(handler.getJSONArray("data"), "P");
                                Log.i(logTag, "Finalizou - FieldPersonalizado");
                                downloadCampoCliente(lastSyncTime);
                            } else {
                                Toast.makeText(context, handler.getString("mensagem"), Toast.LENGTH_LONG).show();
                                AppUtils.dismissProgressDialog(context, progressDialog);
                            }

                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - saveFieldPersonalizado | response.code !=0");
                        throw new CheckmobException("Erro - saveFieldPersonalizado | response.code !=0");
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    Log.i(logTag, "Erro - saveFieldPersonalizado - Exceptions");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // The chain stops here on a network failure, and the segments keep their previous
                // download dates.
                AppUtils.dismissProgressDialog(context, progressDialog);
                Log.i(logTag, "Erro - conitnuaFieldPersonalizado");
            }
        });
    }

    /**
     * Fifth stage, reached from PessoaCliente. Sends neither segment ids nor a date, so the full
     * list of field groups is downloaded on every run, full or incremental, and then
     * downloadCampoPersonalizado runs.
     */
    private void downloadGrupoCampo() {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "93.0% - " + context.getString(R.string.msg_aguarde));

        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        params.put("Columns", columns);

        // The date is only logged; it is not part of this request.
        Log.i(logTag, "saveGrupo: " + lastSyncDate);

        Call<ResponseBody> call = syncApi.callGrupoCampo(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            SyncDataImporter.importGrupoCampo(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - GrupoCampo - Inicial");
                            if (flag[0]) {
                                // Paging uses the same 5000-row rule, but this stage has no retry
                                // counters, so any failure on a page ends the chain.
                                downloadGrupoCampoPage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - GrupoCampo");
                                downloadCampoPersonalizado();
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - saveGrupoCampo | response.code !=0");
                        throw new CheckmobException("Erro - saveGrupoCampo | response.code !=0", params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    Log.i(logTag, "Erro - saveGrupoCampo - Exceptions");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures here close the dialog without a retry dialog, since showRetryDialog has
                // no case for this stage.
                showError(new Exception(t), null);
                AppUtils.dismissProgressDialog(context, progressDialog);
                Log.i(logTag, "Erro - conitnuaGrupoCampo");
            }
        });

    }

    /**
     * Fetches one page of field groups from page 2 on, with no segment or date filter, and after
     * the last page starts downloadCampoPersonalizado.
     */
    private void downloadGrupoCampoPage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "93." + currentPage + "% - " + context.getString(R.string.msg_aguarde));
        Log.i(logTag, "Continuou PAGE:" + currentPage);
        Log.i(logTag, totalPages + "");
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("NumberOfRows", size);
        // For example page 3 with size 5000 skips 10000 rows.
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callGrupoCampo(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importGrupoCampo(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - GrupoCampo");
                                downloadCampoPersonalizado();
                            } else {
                                segmentoAttempts = 0;
                                segmentoRetry = 0;
                                downloadGrupoCampoPage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed page closes the dialog and ends the chain.
                showError(new Exception(t), null);
                AppUtils.dismissProgressDialog(context, progressDialog);
            }
        });

    }

    /**
     * Tenth stage, reached from PessoaCampo. Downloads service orders for the current user and the
     * segments, 100 rows per request rather than 5000, and continues with
     * downloadOrdemServicoUsuario.
     */
    private void downloadOrdemServico(long lastSyncTime) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "96.0% - " + context.getString(R.string.msg_aguarde));

        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        // The status list is sent as tiposStatus; an incremental download adds 8 to it below, a
        // full download does not.
        final List<Integer> tiposStatus = new ArrayList<>();
        tiposStatus.add(4);
        tiposStatus.add(5);
        tiposStatus.add(6);
        tiposStatus.add(7);
        tiposStatus.add(20);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", SessionManager.getInstance().getUserId());
        params.put("IdsSegmento", segmentoIds);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // The 100 here must match the threshold and the page size passed to
        // downloadOrdemServicoPage.
        params.put("NumberOfRows", 100);
        params.put("NumberOfRowsSkipped", 0);
        // A full download filters out deleted orders; an incremental one sends the date instead
        // and no Excluido flag.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
        } else {
            tiposStatus.add(8);
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("tiposStatus", tiposStatus);
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callOrdemServicoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            // With this smaller page size, 100 records still fit in one request
                            // and 101 start paging.
                            if (totalGeral[0] > 100) {
                                flag[0] = true;
                            }
                            SyncDataImporter.importOrdemServico(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - OrdemServico - Inicial");
                            if (flag[0]) {
                                // With 250 records totalPages is 2: page 2 skips 100 rows, then
                                // page 3 skips 200 and returns the last 50; since 3 > 2 the chain
                                // moves on.
                                downloadOrdemServicoPage(100, 2, totalGeral[0] / 100);
                            } else {
                                Log.i(logTag, "Finalizou - OrdemServico");
                                // With 100 orders or fewer the chain goes straight to the user
                                // service-order stage.
                                downloadOrdemServicoUsuario();
                            }
                        } else onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // "OrdemServico" restarts this stage from offset 0 with the field lastSyncTime.
                showRetryDialog("OrdemServico");
                Log.i(logTag, "Erro - saveOrdemServico");
            }
        });

    }

    /**
     * Fetches one page of service orders from page 2 on, rebuilding the status list on each call
     * with the same rule as the first request, and starts downloadOrdemServicoUsuario after the
     * last page.
     */
    private void downloadOrdemServicoPage(final int size, final int currentPage, final long totalPages) {

        AppUtils.setProgressMessageOnUiThread((Activity) context, progressDialog, "96." + currentPage + "% - " + context.getString(R.string.msg_aguarde));
        Log.i(logTag, "Continuou PAGE:" + currentPage);
        Log.i(logTag, totalPages + "");

        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final List<Integer> tiposStatus = new ArrayList<>();
        tiposStatus.add(4);
        tiposStatus.add(5);
        tiposStatus.add(6);
        tiposStatus.add(7);
        tiposStatus.add(20);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdsSegmento", segmentoIds);
        params.put("NumberOfRows", size);
        params.put("SegmentoPadrao", !appCliente.isUtilizarSegmento());
        // Page 4 of size 100 skips 300 rows.
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        if (lastSyncTime == 0) {
            params.put("Excluido", false);

        } else {
            // Status 8 is added for incremental pages as in the first request, so the list matches
            // the one totalRecords was counted against.
            tiposStatus.add(8);
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("tiposStatus", tiposStatus);
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callOrdemServicoPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importOrdemServico(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - OrdemServicoPaginado");
                                downloadOrdemServicoUsuario();
                            } else {
                                // No retry counters exist for this stage, so nothing is reset
                                // between pages.
                                downloadOrdemServicoPage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                showRetryDialog("OrdemServico");
            }
        });

    }

    /**
     * Last stage. Reads the field lastSyncTime, filters by the user id rather than by segments,
     * pages through results with the 5000-row rule and calls finishSync when done.
     */
    private void downloadOrdemServicoUsuario() {
        // Progress text for the final stage; its pages show "99." followed by the page number.
        progressDialog.setMessage("99.0% - " + context.getString(R.string.msg_aguarde));
        final long[] totalGeral = new long[1];
        final boolean[] flag = {false};
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", SessionManager.getInstance().getUserId());
        params.put("NumberOfRows", 5000);
        params.put("NumberOfRowsSkipped", 0);
        // A full download excludes deleted rows; an incremental one sends the date only.
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callOrdemServicoUsuarioPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);
                            totalGeral[0] = handler.getLong("totalRecords");

                            if (totalGeral[0] > 5000) {
                                flag[0] = true;
                            }

                            SyncDataImporter.importOrdemServicoUsuario(handler.getJSONArray("entities"));
                            Log.i(logTag, "Finalizou - OrdemServicoUsuario - Inicial");
                            if (flag[0]) {
                                // For 6000 records totalPages is 1, so one page at offset 5000 is
                                // requested and then finishSync runs.
                                downloadOrdemServicoUsuarioPage(5000, 2, totalGeral[0] / 5000);
                            } else {
                                Log.i(logTag, "Finalizou - OrdemServicoUsuarioPaginado");
                                // finishSync runs only on this success path or after the last
                                // page, so the segments are stamped only when every stage has
                                // succeeded.
                                finishSync();
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                // This stage offers no retry dialog; the dialog is closed and finishSync is not
                // reached.
                AppUtils.dismissProgressDialog(context, progressDialog);
                Log.i(logTag, "Erro - continuaOrdemServicoUsuario");
            }
        });

    }

    /**
     * Fetches one page of user service orders from page 2 on with the same user, deletion and date
     * filter as the first request, and calls finishSync after the last page.
     */
    private void downloadOrdemServicoUsuarioPage(final int size, final int currentPage, final long totalPages) {

        progressDialog.setMessage("99." + currentPage + "% - " + context.getString(R.string.msg_aguarde));
        Log.i(logTag, "Continuou PAGE:" + currentPage);
        Log.i(logTag, totalPages + "");
        final HashMap<String, Object> columns = new HashMap<>();
        columns.put("Id", false);

        final Map<String, Object> params = new HashMap<>();
        params.put("IdUsuario", SessionManager.getInstance().getUserId());
        params.put("NumberOfRows", size);
        params.put("NumberOfRowsSkipped", (size * currentPage) - size);
        if (lastSyncTime == 0) {
            params.put("Excluido", false);
        } else {
            params.put("DataAtualizacao", lastSyncDate);
        }
        params.put("Columns", columns);

        Call<ResponseBody> call = syncApi.callOrdemServicoUsuarioPaginado(SessionManager.getInstance().getToken(), params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String jsonData = response.body().string();
                            JSONObject handler = new JSONObject(jsonData);

                            SyncDataImporter.importOrdemServicoUsuario(handler.getJSONArray("entities"));
                            if (currentPage > totalPages) {
                                Log.i(logTag, "Finalizou - OrdemServicoUsuarioPaginado");
                                // The whole chain has succeeded once this page is imported.
                                finishSync();
                            } else {
                                downloadOrdemServicoUsuarioPage(size, (currentPage + 1), totalPages);
                            }
                        } else
                            onFailure(call, new CheckmobException("response.body() == null"));
                    } else {
                        Log.i(logTag, "Erro - response.code = " + response.code());
                        throw new CheckmobException("Erro - response.code = " + response.code(), params.toString());
                    }
                } catch (JSONException | IOException | SQLException | CheckmobException e) {
                    showError(e, String.valueOf(response.code()));
                    AppUtils.dismissProgressDialog(context, progressDialog);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                showError(new Exception(t), null);
                AppUtils.dismissProgressDialog(context, progressDialog);
            }
        });


    }

    /**
     * Builds the texts for one sync error and hands them, with the exception, to AppUtils for
     * reporting. Callbacks pass the HTTP code as text, or null when no response exists.
     */
    private void showError(Exception e, String responseCode) {

        String msg = context.getString(R.string.msg_internet_error);
        // The second message is built only when a response code was given; network failures pass
        // null and get none.
        String msg2 = StringUtils.isBlank(responseCode) ? null : context.getString(R.string.response_code, responseCode);
        // Only CheckmobException carries details; the throw sites in the stages attach the request
        // parameters, so the report includes the map that was sent.
        String details = ((e instanceof CheckmobException) ? ((CheckmobException) e).getDetails() : null);

        AppUtils appUtils = new AppUtils();
        // A new AppUtils instance is created for each report; getErrorLocation derives the
        // location from the exception.
        appUtils.reportSyncError(context, AppUtils.getErrorLocation(e), msg, msg2, e, details);

    }

    /**
     * Final step of the chain: closes the progress dialog, stamps every downloaded segment with
     * the time of this download, then reloads the segment list and hands it to the listener before
     * showing a success dialog.
     */
    private void finishSync() {

        // The dialog may already be gone, so it is closed only when it still exists and is
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
        }

        // One timestamp is taken before the loop, so all segments of this run receive the same
        // download date.
        long newDownloadDate = System.currentTimeMillis();
        BaseDao<Segmento> dao = CheckmobApplication.getSegmentoDao();
        // Each id is looked up and written back with the new date; the same id listed twice is
        // simply written twice.
        for (Long segmentoId : segmentoIds) {
            Segmento segmento = dao.queryForId(segmentoId);
            segmento.setDataDownload(newDownloadDate);
            dao.createOrUpdate(segmento);
        }

        try {
            List<Grupo> grupoList = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            // The list is queried after the dates were written, so it reflects the new download
            // dates; duplicates across groups are removed by the query.
            List<Segmento> segmentoList = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), grupoList);
            // The client is read again here so the choice below uses its current setting rather
            // than the one from construction.
            appCliente = CheckmobApplication.getAppCliente();
            // A client that does not use segments reports only the default segment, replacing the
            // list queried above; a null client keeps that list.
            if (appCliente != null && !appCliente.isUtilizarSegmento()) {
                segmentoList = new ArrayList<>();
                segmentoList.add(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
            }

            // The listener hears of the new list before the success dialog appears.
            listener.onSegmentosUpdated(segmentoList);

            AppUtils appUtils = new AppUtils();
            // The dialog only informs: its negative label is empty and both handlers do nothing.
            appUtils.showConfirmDialog(context, context.getString(R.string.update_success), context.getString(R.string.ok), "", new AppUtils.ConfirmListener() {
                @Override
                public void onPositive() {

                }

                @Override
                public void onNegative() {
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * OK restarts the named stage from its first page with the field lastSyncTime, the date filter
     * its page requests also use. The chain then continues from that stage onward. Cancel closes the
     * progress dialog and ends the chain. A name with no matching case does nothing on OK, and the
     * progress dialog stays open.
     */
    private void showRetryDialog(final String name) {

        AppUtils appUtils = new AppUtils();
        appUtils.showConfirmDialog(this.context, context.getString(R.string.txt_err_download_segmento), context.getString(R.string.ok), context.getString(R.string.cancel), new AppUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                // GrupoCampo, the two custom-field lists and OrdemServicoUsuario have no case here
                // because their failures close the dialog directly and never open this one.
                switch (name) {
                    case "Cliente":
                        downloadCliente(lastSyncTime);
                        break;
                    case "Pessoa":
                        downloadPessoa(lastSyncTime);
                        break;
                    case "PessoaCliente":
                        downloadPessoaCliente(lastSyncTime);
                        break;
                    case "SegmentoCliente":
                        downloadSegmentoCliente(lastSyncTime);
                        break;
                    case "ClienteCampo":
                        downloadCampoCliente(lastSyncTime);
                        break;
                    case "PessoaCampo":
                        downloadPessoaCampo(lastSyncTime);
                        break;
                    case "OrdemServico":
                        downloadOrdemServico(lastSyncTime);
                        break;
                }
            }

            @Override
            public void onNegative() {
                // Cancel closes the progress dialog; no stage after the failed one runs and the
                // segments keep their previous download dates.
                AppUtils.dismissProgressDialog(context, progressDialog);
            }
        });
    }
}
