/*
 * Sends a new user name to the server. On success it sets the name-informed preference and runs
 * the caller's callback. The user row is loaded once, in the constructor, by the session user id.
 * updateUserName shows a non-cancelable progress dialog while a BaseObserverTask runs sendNewName.
 * Any failure dismisses the dialog and shows an error toast.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.app.ProgressDialog;
import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersNomeUsuario;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.ObservableEmitter;

import app.sync.ApiClientFactory;

import java.io.IOException;

import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.JsonLogger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import account.SessionManager;
import io.reactivex.disposables.Disposable;

public class UpdateUserNameTask {

    private final Context context;
    private final String newName;
    private final Usuario user;
    /**
     * Run on success only, after the preference is saved and before the dialog is dismissed.
     */
    private final Runnable onSuccess;

    public UpdateUserNameTask(Context context, String newName, Runnable onSuccess) {
        this.context = context;
        this.newName = newName;
        this.onSuccess = onSuccess;

        // Read once here, so changes made to the user row after construction are not part of the
        // request.
        user = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
    }

    /**
     * The request fails on a null body, a code other than 200, or a status other than 1. Each
     * failure throws a CheckmobException whose details are the request parameters as JSON.
     */
    private void sendNewName() throws IOException, CheckmobException, JSONException {
        Gson gson = new GsonBuilder().create();

        String baseUrl = AppPreferences.getFrameworkApiUrl(context);

        String language = context.getString(R.string.language);
        String token = SessionManager.getInstance().getToken();

        UsuarioAPI interfaceAPI = ApiClientFactory.createRetrofit(baseUrl, gson).create(UsuarioAPI.class);

        ParametersNomeUsuario parameters = new ParametersNomeUsuario(user, newName);

        Response<ResponseBody> response = interfaceAPI.updateNomeUsuario(language, token, parameters).execute();

        // Retrofit returns a null body() for unsuccessful responses, so those fail here, with the
        // generic message, before the response code is checked.
        if (response.body() == null) {
            throw new CheckmobException("null responseBody", new Gson().toJson(parameters));
        }

        if (response.code() != 200) {
            String err = "Erro! Response code: " + response.code() + "Response message: " + response.message();
            throw new CheckmobException(err, new Gson().toJson(parameters));
        }

        String responseBody = response.body().string();

        JSONObject jo = new JSONObject(responseBody);

        // Logged only after parsing, so a body that is not JSON throws before anything is logged.
        JsonLogger.logJson("UpdateNomeUsuario", responseBody);

        // getInt throws JSONException if status is missing. Only the value 1 counts as success.
        int status = jo.getInt("status");

        if (status != 1) {
            throw new CheckmobException("status: " + status, new Gson().toJson(parameters));
        }
    }

    public void updateUserName() {
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
        progressDialog.setMessage(context.getString(R.string.aguarde));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        new BaseObserverTask(BaseObserverTask.defaultScheduler) {

            @Override
            public void produce(ObservableEmitter e) {
                // Every exception is routed by hand to onError, so produce never reports a
                // failure through e.
                try {
                    sendNewName();
                    e.onComplete();
                } catch (Exception ex) {
                    onError(ex);
                }
            }

            @Override
            public void onComplete() {
                // The preference is saved before the callback runs, so the callback already sees
                // the name as informed.
                AppPreferences.setNameInformed(true);
                onSuccess.run();
                AppUtils.dismissProgressDialog(context, progressDialog);
            }

            @Override
            protected void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissProgressDialog(context, progressDialog);
                AppUtils.postToastOnMainThread(context.getString(R.string.error_format));
            }

            // The dialog is shown when the work is subscribed and dismissed in both onComplete
            // and onError.
            @Override
            public void onSubscribe(Disposable d) {
                AppUtils.dismissDialogWithActivity(context, progressDialog);
                progressDialog.show();
            }
        }.execute();
    }
}
