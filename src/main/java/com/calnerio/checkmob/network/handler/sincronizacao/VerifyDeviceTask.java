/*
 * An AsyncTask asks the server whether this device is still valid for the logged-in user. If the
 * server's data value is false, it clears the service session, logs out and opens SplashActivity
 * as a new, cleared task with EXIT set. The static isRunning flag is set in onPreExecute and
 * doInBackground. It is cleared after a check finishes or after one of the caught failures.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.SplashActivity;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.sync.ApiClientFactory;

import java.io.IOException;

import app.util.AppPreferences;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import app.service.ServicoSession;

import account.SessionManager;
import timber.log.Timber;

public class VerifyDeviceTask extends AsyncTask<Void, Void, Void> {

    public static boolean isRunning = false;

    private final String deviceId;

    private Context context;

    public VerifyDeviceTask(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    /**
     * No retry or message on failure; the only effect is clearing the running flag.
     */
    private void handleFailure() {
        resetRunning();
    }

    private void resetRunning() {
        isRunning = false;
    }

    private void verifyDevice() throws IOException, JSONException, CheckmobException {
        // The request uses the token stored on the user row, not the one held by SessionManager.
        Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());

        Gson gson = new GsonBuilder().create();

        String baseUrl = AppPreferences.getFrameworkApiUrl(context);

        String language = context.getString(R.string.language);

        UsuarioAPI interfaceAPI = ApiClientFactory.createRetrofit(baseUrl, gson).create(UsuarioAPI.class);

        Response<ResponseBody> response = interfaceAPI.verificaDeviceUsuario(language, usuario.getToken(), usuario.getId(), deviceId).execute();

        // A code other than 200 throws IOException and a null body throws CheckmobException.
        // doInBackground catches both, so a network failure never logs the user out.
        if (response.code() != 200) {
            String err = "Erro! Response code: " + response.code() + "Response message: " + response.message();
            Timber.e(err);
            throw new IOException(err);
        }

        if (response.body() == null) {
            throw new CheckmobException("response.body() == null");
        }

        String responseBody = response.body().string();

        final JSONObject jo = new JSONObject(responseBody);

        // getBoolean throws JSONException if data is missing or not a boolean. Only an explicit
        // false leads to logout.
        if (!jo.getBoolean("data")) {
            ServicoSession.clearServico();
            SessionManager.getInstance().logout();
            Intent logoutIntent = new Intent(context, SplashActivity.class);
            logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            logoutIntent.putExtra("EXIT", true);
            // Runs on the background thread with a context that may not be an Activity, which is
            // why FLAG_ACTIVITY_NEW_TASK is included.
            context.startActivity(logoutIntent);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        isRunning = true;

        try {
            verifyDevice();
            resetRunning();
        } catch (IOException | JSONException | CheckmobException e) {
            e.printStackTrace();
            handleFailure();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before the background work starts, so callers checking the flag
        // right after execute already see it as true.
        isRunning = true;
        super.onPreExecute();
    }
}
