/*
 * An AsyncTask rebuilds the EnderecoHelper table from a bundled JSON asset that lists countries,
 * states and cities. It empties the table, parses every entry into a row with names, accent-free
 * names and numeric ids, and saves all rows in one transaction. The Boolean result is stored as
 * the address-saved preference. The static isRunning and cancelRequested flags let other code see
 * whether a run is active and ask it to stop between entries. A progress dialog is optional:
 * onPreExecute shows it, and onPostExecute or onCancelled dismisses it.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import app.util.AppPreferences;
import timber.log.Timber;

public class HandlerResetarEnderecos extends AsyncTask<Void, Void, Boolean> {

    /**
     * Static, so it is shared by every instance. onPreExecute and doInBackground set it, and
     * onPostExecute and onCancelled clear it.
     */
    public static boolean isRunning = false;
    /**
     * Read once per entry in the parse loop. onPreExecute resets it to false, so a request made
     * before execute has no effect.
     */
    public static boolean cancelRequested = false;

    private Context context;
    private ProgressDialog progressDialog;
    private boolean showProgress;

    public HandlerResetarEnderecos(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    private void showError(Exception ex) {
        new AppUtils().reportSyncError(context, AppUtils.getErrorLocation(ex), context.getString(R.string.msg_internet_error), null, ex, null);
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        isRunning = true;

        // The table is emptied before the asset is read, so any failure after this point leaves it
        // empty.
        CheckmobApplication.clearTable(EnderecoHelper.class);

        try {

            InputStream is = context.getAssets().open("json/paises_estados_cidades.min.json");

            // available() is used as the whole asset size, and one read call fills the buffer.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            EventResponseList eventResponseList = gson.fromJson(json, EventResponseList.class);

            List<EnderecoHelper> enderecoHelperList = new ArrayList<>();

            for (EnderecoHelperHolder enderecoHelperHolder : eventResponseList.enderecoHelperHolderList) {

                // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
                // address-saved preference is not written on this path.
                if (cancelRequested) {
                    cancel(true);
                    return false;
                }

                EnderecoHelper enderecoHelper = new EnderecoHelper();
                // The stored label adds a space after each comma, so an a value of "X,Y,Z" is
                // shown as "X, Y, Z".
                enderecoHelper.setEnderecoHelper(enderecoHelperHolder.getA().replace(",", ", "));
                // Tokenizing the raw a value, without the added spaces, gives the tokens X, Y and
                // Z with no leading blanks. The value must have at least three comma-separated
                // parts, or nextToken throws, and that exception is not among the ones caught
                // below.
                StringTokenizer stringTokenizerEnderecoHelper = new StringTokenizer(enderecoHelperHolder.getA(), ",");
                String pais = stringTokenizerEnderecoHelper.nextToken();
                String estado = stringTokenizerEnderecoHelper.nextToken();
                String cidade = stringTokenizerEnderecoHelper.nextToken();
                enderecoHelper.setPais(pais);
                enderecoHelper.setEstado(estado);
                enderecoHelper.setCidade(cidade);

                enderecoHelper.setPaisNoAccent(StringUtils.removeDiacritics(pais));
                enderecoHelper.setEstadoNoAccent(StringUtils.removeDiacritics(estado));
                enderecoHelper.setCidadeNoAccent(StringUtils.removeDiacritics(cidade));

                // b holds the matching ids in the same order, so "1,25,3001" gives country 1,
                // state 25 and city 3001. Each part must parse as a long.
                StringTokenizer stringTokenizerIdsEndereco = new StringTokenizer(enderecoHelperHolder.getB(), ",");

                enderecoHelper.setIdPais(Long.parseLong(stringTokenizerIdsEndereco.nextToken()));
                enderecoHelper.setIdEstado(Long.parseLong(stringTokenizerIdsEndereco.nextToken()));
                enderecoHelper.setIdCidade(Long.parseLong(stringTokenizerIdsEndereco.nextToken()));

                enderecoHelperList.add(enderecoHelper);
            }

            // All rows are written in one ORMLite transaction, so a SQLException stores none of
            // them.
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> {
                CheckmobApplication.getEnderecoHelperDao().createOrUpdate(enderecoHelperList);
                return null;
            });
            eventResponseList.enderecoHelperHolderList.clear();

            return true;
        } catch (final IOException | SQLException ex) {
            ex.printStackTrace();
            showError(ex);
            return false;
        }
    }

    @Override
    protected void onCancelled(Boolean aBoolean) {
        // The dialog exists only when showProgress was true, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
        }
        isRunning = false;
    }

    @Override
    protected void onPostExecute(Boolean aVoid) {

        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.dismissProgressDialog(context, progressDialog);
        }

        // aVoid holds the Boolean result of doInBackground despite its name.
        AppPreferences.setAddressSaved(aVoid);

        Timber.d("finalizou - Brasil Async");
        isRunning = false;
    }

    @Override
    protected void onPreExecute() {
        Timber.d("iniciou - Brasil Async");
        isRunning = true;
        cancelRequested = false;

        if (showProgress) {
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setMessage(context.getString(R.string.txt_wait));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        super.onPreExecute();
    }

    /**
     * Root object of the asset, whose "Cidades" array becomes the holder list.
     */
    private static class EventResponseList {
        @SerializedName("Cidades")
        List<EnderecoHelperHolder> enderecoHelperHolderList;
    }

    // Field names are the JSON keys: "a" holds the location names, "b" the ids
    private static class EnderecoHelperHolder {

        String a;
        String b;

        public EnderecoHelperHolder(String a, String b) {
            this.a = a;
            this.b = b;
        }

        String getA() {
            return a;
        }

        String getB() {
            return b;
        }

        public void setA(String a) {
            this.a = a;
        }

        public void setB(String b) {
            this.b = b;
        }
    }
}
