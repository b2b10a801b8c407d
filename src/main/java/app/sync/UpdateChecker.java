/*
 * Runs the server checks made before a sync: whether the user is still active, whether the session
 * token is still accepted, and whether a newer app build exists. checkForUpdate calls
 * fetchMandatoryUpdate, which blocks on the network. It then either starts the sync at once or
 * shows a dialog on the UI thread, and both dialog answers also start the sync. The Boolean passed
 * to startSync differs by path, and its meaning is left to the handler.
 */
package app.sync;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler;
import com.calnerio.checkmob.network.interfaces.CheckTokenAPI;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import account.SessionManager;
import app.util.AppPreferences;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateChecker {

    private String responseCodeMessage(Response response) {
        return "Codigo de resposta: " + response.code();
    }

    /**
     * The positive answer opens the store and then starts the sync with false. The negative answer
     * starts the sync with false and shows a toast when the update is mandatory. Otherwise it
     * starts the sync with true, the same value used when no update is found.
     */
    private void showUpdateDialog(AppUtils appUtils, Activity context, String message, String messageNegative, SincronizacaoHandler handlerSync, Boolean mandatoryUpdate) {
        AppUtils.ConfirmListener appListener = new AppUtils.ConfirmListener() {

            @Override
            public void onPositive() {
                openStore(context);
                handlerSync.startSync(false);
            }

            @Override
            public void onNegative() {
                if (mandatoryUpdate) {
                    handlerSync.startSync(false);
                    AppUtils.postToastOnMainThread(context.getString(R.string.err_new_version_mandatory));
                } else {
                    handlerSync.startSync(true);
                }
            }
        };

        appUtils.showConfirmDialog(context,
                message,
                context.getString(R.string.update_now),
                messageNegative,
                appListener);
    }

    public void openStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            // The market scheme is handled by an installed store app. When no activity can handle
            // it, the listing's web page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Returns the server's active flag for the current user. A network failure counts as active,
     * so being offline never reports the user as inactive. A response other than 200 is reported
     * through reportSyncError and counts as inactive, as does a 200 with no body.
     */
    public boolean isUsuarioAtivo(Context context) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates in the user JSON must match this pattern, with milliseconds and no zone, for Gson
        // to parse them.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Gson gson = gsonBuilder.create();

        UsuarioAPI api = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(context.getApplicationContext()), gson)
                .create(UsuarioAPI.class);

        try {
            Call<Usuario> objUsuario = api.getUsuario(context.getString(R.string.language),
                    SessionManager.getInstance().getToken(),
                    SessionManager.getInstance().getUserId());

            Response response = objUsuario.execute();
            if (response.code() == 200) {
                Usuario u = (Usuario) response.body();

                if (u == null) return false;

                return u.isAtivo();
            } else {
                new AppUtils().reportSyncError(context,
                        AppUtils.getErrorLocation(null),
                        context.getString(R.string.txt_err_connection_ws) + "01",
                        responseCodeMessage(response),
                        null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Only HTTP 403 counts as an invalid token. Any other code, and a network failure, count as
     * valid.
     */
    public boolean checkTokenValid(Context context) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();

        CheckTokenAPI api = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(context), gson)
                .create(CheckTokenAPI.class);

        try {
            Call<ResponseBody> token = api.checkToken(context.getString(R.string.language), SessionManager.getInstance().getToken());

            Response response = token.execute();

            if (response.code() == 403) {
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    public void checkForUpdate(Activity context, SincronizacaoHandler handlerSync) {
        Boolean mandatory;

        mandatory = fetchMandatoryUpdate(context);

        // null means there is no newer version or the check failed, so the sync starts without a
        // dialog.
        if (mandatory == null) {
            handlerSync.startSync(true);
        } else {
            AppUtils appUtils = new AppUtils();

            String message;
            String messageNegative;

            if (mandatory) {
                message = context.getString(R.string.txt_new_version_mandatory);
                messageNegative = context.getString(R.string.cancel);
            } else {
                message = context.getString(R.string.txt_new_version);
                messageNegative = context.getString(R.string.not_now);
            }

            // The dialog must be built on the UI thread. This method may run on another thread,
            // since fetchMandatoryUpdate blocks on the network.
            context.runOnUiThread(() -> showUpdateDialog(appUtils, context, message, messageNegative, handlerSync, mandatory));
        }
    }

    /**
     * Returns the server's mandatory flag only when its version code is greater than the installed
     * versionCode. For example, server 42 against installed 41 returns the flag, while 41 or lower
     * returns null. A missing body, a parse error, a network failure or a failed package lookup
     * also returns null.
     */
    public Boolean fetchMandatoryUpdate(Context context) {
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());

        UsuarioAPI usuarioAPI = retrofit.create(UsuarioAPI.class);

        Call<ResponseBody> versao = usuarioAPI.getLatestVersion(context.getString(R.string.language), SessionManager.getInstance().getToken());

        try {
            Response<ResponseBody> retorno = versao.execute();

            if (retorno.body() == null) return null;

            String body = retorno.body().string();

            JSONObject object = new JSONObject(body);

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long versionInstalada = pInfo.versionCode;
            long versionObtida = Long.parseLong(object.getJSONObject("data").getString("codigo"));
            boolean obrigatorio = object.getJSONObject("data").getBoolean("obrigatorio");

            if (versionObtida > versionInstalada) return obrigatorio;

        } catch (JSONException | IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

}
