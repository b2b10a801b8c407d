/*
 * Drives login and data synchronisation against remote APIs as a chain of asynchronous Retrofit
 * calls. Each successful callback starts the next request and moves one shared progress dialog
 * forward by rewriting its percentage prefix. Login runs through performLogin or registerDevice
 * and obtains an auth token. It then hands off through a background thread to an update check that
 * receives this handler, and startSync begins the client data chain when connected; syncAll starts
 * a similar chain from the stored session. The steps run client settings, profile, client status,
 * code generation, barcode setting, schedule, service order statuses and custom labels, and
 * reaching the end starts LargeDataSync. The authToken field and one AppCliente instance carry
 * state between steps, and request and parsing failures go through handleError, which reports them
 * and dismisses the dialog.
 */
package com.calnerio.checkmob.network.handler.sincronizacao;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CustomLabel;
import com.calnerio.checkmob.database.pojo.DataAtualizacao;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.login.SplashActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.network.deserializers.AppClienteDeserealizer;
import com.calnerio.checkmob.network.deserializers.UsuarioDeserealizer;
import com.calnerio.checkmob.network.interfaces.AppClienteAPI;
import com.calnerio.checkmob.network.interfaces.ClienteCinqAPI;
import com.calnerio.checkmob.network.interfaces.CustomLabelAPI;
import com.calnerio.checkmob.network.interfaces.OrdemServicoAPI;
import com.calnerio.checkmob.network.interfaces.PermiteGerarCodigosAPI;
import com.calnerio.checkmob.network.interfaces.PushRecordAPI;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersCoreLogin;
import com.calnerio.checkmob.network.parameters.ParametersFrameworkLogin;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import account.SessionManager;
import app.sync2.CognitoLogin;
import base.BaseActivity;
import device.DeviceUtils;
import listener.SegmentoListener;
import login.LoginUtils;
import app.service.ServicoSession;
import app.sync.ApiClientFactory;
import app.sync.SyncDataImporter;
import app.sync.UpdateChecker;
import app.util.AppPreferences;
import app.util.JsonLogger;

import java.io.IOException;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Instances hold per-run state: the dialog and fullSync flag are fixed in the constructor,
 * authToken changes as login steps complete, and callbacks from every step read these fields.
 */
public class SincronizacaoHandler {

    /**
     * Supplies strings, context, the UI thread, permission checks and activity starts for every
     * step, including callbacks that run after a request returns.
     */
    private BaseActivity activity;

    /**
     * Authorization value passed to most framework calls. requestAccessToken sets it to token type
     * and access token joined by a space, registerDevice to what the login observable emits, and
     * syncUser to the session token. Steps read it when they build their call, so it has to be set
     * before the chain starts.
     */
    private String authToken;
    /**
     * Written only by requestAccessToken from the token response; these empty defaults remain if
     * that step never runs.
     */
    private String tokenType = "";
    private String accessToken = "";
    /**
     * ANDROID_ID read in the constructor. Login and device checks send it hashed through
     * LoginUtils.getDeviceHash, while registerDevice passes it unhashed to CognitoLogin.
     */
    private String deviceId;

    /**
     * One non-cancellable dialog shared by all steps. Each step overwrites its message with a
     * percentage prefix, such as "40.0% - " followed by the wait text, and each branch that stops
     * the chain dismisses it.
     */
    private ProgressDialog progressDialog;

    /**
     * Instance used for reportSyncError and handed on to LargeDataSync; the other AppUtils helpers
     * are called statically.
     */
    private AppUtils appUtils;

    /**
     * Not called here; it is only passed to LargeDataSync at the end of the chain.
     */
    private SegmentoListener syncListener;

    /**
     * Chooses the route. When set, the profile step continues into the client status chain and
     * verifyDevice leads to the profile step. When clear, the profile step saves the settings and
     * stops, and verifyDevice goes straight to the client status check.
     */
    private boolean fullSync;

    /**
     * Builds the dialog and shows it at 0% when the activity is visible and not finishing, so
     * progress is on screen before any call is made. Touches and back presses cannot dismiss it;
     * only the code does.
     */
    public SincronizacaoHandler(BaseActivity activity, boolean isFullSync, SegmentoListener syncListener) {
        this.activity = activity;
        this.appUtils = new AppUtils();
        this.fullSync = isFullSync;
        this.syncListener = syncListener;

        progressDialog = new ProgressDialog(activity, R.style.CustomAlertDialog);
        // The percentage is part of the message text, and each later step replaces the whole
        // message.
        progressDialog.setMessage("0% - " + activity.getString(R.string.msg_aguarde));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        if (AppUtils.isAppInForeground(activity) && !activity.isFinishing()) {
            progressDialog.show();
            AppUtils.dismissDialogWithActivity(activity, progressDialog);
        }

        // Read once here and reused by every later call that needs the device identity.
        deviceId = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * First step of the chain started by startSync. With status 1 it builds an AppCliente from the
     * response, forces its id to the session client id and passes it to syncUserProfile. Any other
     * status shows the server's mensagem and stops with the dialog dismissed. Most later steps
     * follow the same status pattern.
     */
    private void syncAppCliente() {

        final Gson gson = new GsonBuilder().create();

        // Each step builds its own Retrofit instance against the framework URL; nothing is cached
        // between steps.
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        AppClienteAPI api = retrofit.create(AppClienteAPI.class);

        progressDialog.setMessage("25.0% - " + activity.getString(R.string.msg_aguarde));

        // Uses the authToken field, so a login step or setAuthToken must have filled it first.
        final Call<ResponseBody> call = api.getAppCliente(activity.getString(R.string.language), authToken, SessionManager.getInstance().getClientId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onFailure covers transport errors where no response exists, so no response
                // description is passed.
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    // Only an exact 200 continues. Any other code, even another 2xx, is reported
                    // as a connection error.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // string() consumes the body, so it is read once and kept in
                            // responseBody.
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            // Status 1 means success. Any other value stops the chain with the
                            // server's message as a toast and no error report.
                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            } else {

                                AppCliente appCliente = AppClienteDeserealizer.jsonToAppCliente(jsonObject);
                                // The id always comes from the session, whatever the response
                                // holds.
                                appCliente.setId(SessionManager.getInstance().getClientId());

                                syncUserProfile(appCliente);
                            }
                        } else {
                            // Thrown inside the try so that the CheckmobException branch below
                            // reports it with this text as its message.
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Checks that the client account is usable before continuing. Only when data.ativo is true and
     * both excluido and excluidoPermanentemente are false does it go on to
     * syncCodeGenerationPermission. Example: ativo true, excluido false and
     * excluidoPermanentemente true stops with the usuario_desativado toast.
     */
    private void syncClienteCinq(final AppCliente appCliente) {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        ClienteCinqAPI api = retrofit.create(ClienteCinqAPI.class);

        progressDialog.setMessage("40.0% - " + activity.getString(R.string.msg_aguarde));

        // Sends only the language and token, with no client or user id.
        final Call<ResponseBody> call = api.getClienteCinq(activity.getString(R.string.language), authToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            } else {

                                JSONObject data = jsonObject.getJSONObject("data");

                                if (data.getBoolean("ativo") && !data.getBoolean("excluido") && !data.getBoolean("excluidoPermanentemente")) {
                                    syncCodeGenerationPermission(appCliente);
                                } else {
                                    AppUtils.postToastOnMainThread(activity.getString(R.string.usuario_desativado));
                                    AppUtils.dismissProgressDialog(activity, progressDialog);
                                }
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used by performLogin when no custom API URL is set. It posts the typed credentials to the
     * core API URL; if the body's success flag is true, it goes on to loginFramework with the same
     * fields. Otherwise it reads the first entry of errors, clears the password field and shows
     * the message mapped from its codigoErro.
     */
    private void loginCore(final EditText etLogin, final EditText etSenha, final boolean lembrarSenha) {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getApiUrl(activity.getApplicationContext()), gson);

        UsuarioAPI api = retrofit.create(UsuarioAPI.class);

        // Credentials are read from the fields at call time. Later callbacks read the fields
        // again, so edits made during the request change what later steps send.
        ParametersCoreLogin parametersLogin = new ParametersCoreLogin(etLogin.getText().toString(), etSenha.getText().toString());

        Call<ResponseBody> call = api.callCoreLogin(parametersLogin);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body null for error status codes, and a null body counts as
                    // failure.
                    String corpo = response.body() != null ? response.body().string() : null;
                    boolean success = corpo != null && new JSONObject(corpo).getBoolean("success");

                    if (success) {
                        loginFramework(etLogin, etSenha, lembrarSenha);
                    } else {
                        // When corpo is null, errorBody is parsed instead. A missing or empty
                        // errors array makes getJSONArray or getJSONObject(0) throw JSONException,
                        // which is handled below.
                        JSONObject jsonObject = new JSONObject(corpo != null ? corpo : response.errorBody().string());

                        int errorCode = jsonObject.getJSONArray("errors").getJSONObject(0).getInt("codigoErro");

                        // An EditText may only be changed on the UI thread, so the clear is posted
                        // there.
                        activity.runOnUiThread(() -> clearField(etSenha));

                        AppUtils.postToastOnMainThread(AppUtils.getCodeMessage(activity, errorCode));

                        AppUtils.dismissProgressDialog(activity, progressDialog);
                    }
                } catch (JSONException | IOException e) {
                    // The exception's own text becomes the user message here.
                    handleError(e, e.getMessage(), describeResponse(response));
                }
            }
        });
    }

    /**
     * Last network step before finishSync. It clears the stored custom labels, saves total entries
     * from data, reloads the label cache and sets the static refreshMenu flag. The finally block
     * calls finishSync on every outcome, including errors already reported by handleError, so
     * LargeDataSync starts even when the labels fail.
     */
    private void syncCustomLabels() {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        CustomLabelAPI api = retrofit.create(CustomLabelAPI.class);

        progressDialog.setMessage("70.0% - " + activity.getString(R.string.msg_aguarde));

        final Call<ResponseBody> call = api.getCustomLabels(activity.getString(R.string.language), authToken, SessionManager.getInstance().getClientId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            // total, not the array length, bounds the loop below, so data must
                            // hold at least total entries; fewer makes getString throw
                            // JSONException. Example: total 3 reads indexes 0, 1 and 2.
                            int total = jsonObject.getInt("total");

                            LabelCache dicionario = new LabelCache();

                            // Deletion comes before parsing. A total of 0 therefore leaves no
                            // custom labels, and an error partway through leaves only the labels
                            // already saved.
                            dicionario.deleteCustomLabels();

                            if (total > 0) {

                                JSONArray data = jsonObject.getJSONArray("data");

                                // Date format without milliseconds, unlike the one syncUser uses.
                                Gson json = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

                                BaseDao<CustomLabel> customLabelBaseDao = CheckmobApplication.getCustomLabelDao();

                                for (int i = 0; i < total; i++) {
                                    CustomLabel customLabel = json.fromJson(data.getString(i), CustomLabel.class);

                                    customLabelBaseDao.createOrUpdate(customLabel);
                                }

                            }

                            // Reloaded after the database writes, so the cache is built from the
                            // new set.
                            dicionario.loadLabels(activity);

                            NavigationViewActivity.refreshMenu = true;

                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                } finally {
                    finishSync();
                }
            }
        });
    }

    /**
     * Logs in against the framework API with the typed credentials, a hash of deviceId and the
     * device model, using UsuarioDeserealizer to build the Usuario. An active user goes on to
     * requestAccessToken with the same login and password, and an inactive one stops with a toast.
     * A 200 with no body dismisses the dialog and clears the password field without a message.
     */
    private void loginFramework(final EditText etLogin, final EditText etSenha, final boolean lembrarSenha) {

        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Usuario.class, new UsuarioDeserealizer())
                .create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        UsuarioAPI api = retrofit.create(UsuarioAPI.class);

        final ParametersFrameworkLogin parametersLogin = new ParametersFrameworkLogin(etLogin.getText().toString(), etSenha.getText().toString(),
                LoginUtils.getDeviceHash(deviceId), DeviceUtils.getDeviceModel());

        Call<Usuario> call = api.callFrameworkLogin(activity.getString(R.string.language), parametersLogin);
        call.enqueue(new Callback<Usuario>() {
            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                try {
                    if (response.code() == 200) {

                        Usuario usuario = response.body();
                        if (usuario != null) {
                            if (usuario.isAtivo()) {
                                requestAccessToken(usuario, lembrarSenha, etLogin.getText().toString(), etSenha.getText().toString());
                            } else {
                                AppUtils.postToastOnMainThread(activity.getString(R.string.usuario_desativado));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            }
                        } else {
                            AppUtils.dismissProgressDialog(activity, progressDialog);
                            activity.runOnUiThread(() -> clearField(etSenha));
                        }
                    } else {
                        // The details attached to the error report carry the login and device
                        // fields but not the password; showError reads them back through
                        // getDetails.
                        JsonObject detalhes = new JsonObject();
                        detalhes.addProperty("login", etLogin.getText().toString());
                        detalhes.addProperty("deviceHash", LoginUtils.getDeviceHash(deviceId));
                        detalhes.addProperty("deviceModel", DeviceUtils.getDeviceModel());
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws), detalhes.toString());
                    }
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                }
            }
        });
    }

    /**
     * Sets exibirCodigoBarras from whether the response total is non-zero, then saves the
     * AppCliente and makes it the application's current one before calling syncUserSchedule. With
     * fullSync, this is where the profile, client status and code generation settings get saved.
     * No status field is checked. Example: total 2 gives true, and total 0 gives false.
     */
    private void syncBarcodeSetting(final AppCliente appCliente) {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        PermiteGerarCodigosAPI api = retrofit.create(PermiteGerarCodigosAPI.class);

        progressDialog.setMessage("65.0% - " + activity.getString(R.string.msg_aguarde));

        final Call<ResponseBody> call = api.getGerarCodigoBarras(activity.getString(R.string.language), authToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            JsonLogger.logJson("Sincronizacao", jsonObject.toString());

                            // Any non-zero total, including a negative one, turns the barcode
                            // display on.
                            if (jsonObject.getInt("total") != 0) {
                                appCliente.setExibirCodigoBarras(true);
                            } else {
                                appCliente.setExibirCodigoBarras(false);
                            }

                            CheckmobApplication.getAppClienteDao().createOrUpdate(appCliente);

                            // Saved and published together, so the stored and in-memory clients
                            // match.
                            CheckmobApplication.setAppCliente(appCliente);

                            syncUserSchedule();

                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Imports the current user's schedule into local storage, then calls syncServiceOrderStatus.
     * Unlike the other steps, a status other than 1 is thrown as CheckmobException and reported
     * through handleError instead of being shown as a toast.
     */
    private void syncUserSchedule() {
        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        UsuarioAPI api = retrofit.create(UsuarioAPI.class);

        progressDialog.setMessage("67.0% - " + activity.getString(R.string.msg_aguarde));

        final Call<ResponseBody> call = api.getHorarioUsuario(activity.getString(R.string.language),
                authToken, SessionManager.getInstance().getUserId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                throw new CheckmobException("status != 1");
                            } else {
                                SyncDataImporter.importHorarioUsuario(jsonObject.getJSONObject("data"));

                                syncServiceOrderStatus();
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException | SQLException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the profile permission flags from the first entry of data onto the AppCliente. Two
     * server flags each feed two settings: editarExcluirClienteMobile sets both edit and delete
     * client, and editarPessoasMobile sets both edit and delete person. With fullSync the chain
     * continues at syncClienteCinq. Without it the settings are saved and this branch calls no
     * further step and no finishSync.
     */
    private void syncUserProfile(final AppCliente appCliente) {

        Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        AppClienteAPI api = retrofit.create(AppClienteAPI.class);

        progressDialog.setMessage("30.0% - " + activity.getString(R.string.msg_aguarde));

        final Call<ResponseBody> call = api.getPerfilUsuario(activity.getString(R.string.language), authToken, SessionManager.getInstance().getUserId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            } else {

                                // Only the first profile is used; an empty data array throws
                                // JSONException.
                                jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);

                                JsonLogger.logJson("Sincronizacao", jsonObject.toString());

                                appCliente.setUtilizaRegistros(jsonObject.getBoolean("habilitaRegistro"));
                                appCliente.setCadastraCliente(jsonObject.getBoolean("cadastrarClienteMobile"));
                                appCliente.setEditarCliente(jsonObject.getBoolean("editarExcluirClienteMobile"));
                                appCliente.setExcluirCliente(jsonObject.getBoolean("editarExcluirClienteMobile"));
                                appCliente.setPermiteClienteOutros(jsonObject.getBoolean("permiteClienteOutros"));
                                appCliente.setHabilitaQuestionarioAvulso(jsonObject.getBoolean("habilitaQuestionarioAvulso"));
                                appCliente.setCriarOrdemServicoMobile(jsonObject.getBoolean("criarOrdemServicoMobile"));
                                appCliente.setEditarOrdemServicoMobile(jsonObject.getBoolean("editarOrdemServicoMobile"));
                                appCliente.setVisualizarCliente(jsonObject.getBoolean("visualizarClientesMobile"));
                                appCliente.setVisualizarPessoa(jsonObject.getBoolean("visualizarPessoasMobile"));
                                appCliente.setCadastraPessoa(jsonObject.getBoolean("cadastrarPessoasMobile"));
                                appCliente.setEditarPessoa(jsonObject.getBoolean("editarPessoasMobile"));
                                appCliente.setExcluirPessoa(jsonObject.getBoolean("editarPessoasMobile"));
                                appCliente.setHabilitaOrdemServico(jsonObject.getBoolean("executarOrdemServicoMobile"));
                                appCliente.setHabilitaAcompanhamento(jsonObject.getBoolean("visualizarAcompanhamentosMobile"));
                                appCliente.setEditarCoordenadaCliente(jsonObject.getBoolean("editarCoordenadaClienteMobile"));

                                if (fullSync) {
                                    syncClienteCinq(appCliente);
                                } else {
                                    // The only save in this step, reached when fullSync is off;
                                    // with fullSync, saving happens later in syncBarcodeSetting.
                                    CheckmobApplication.getAppClienteDao().createOrUpdate(appCliente);

                                    CheckmobApplication.setAppCliente(appCliente);
                                }
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores data.permiteGerarCodigo on the AppCliente without saving it, then calls
     * syncBarcodeSetting, which does the save.
     */
    private void syncCodeGenerationPermission(final AppCliente appCliente) {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        PermiteGerarCodigosAPI api = retrofit.create(PermiteGerarCodigosAPI.class);

        progressDialog.setMessage("50.0% - " + activity.getString(R.string.msg_aguarde));

        final Call<ResponseBody> call = api.getPermiteGerarCodigo(activity.getString(R.string.language), authToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            } else {
                                JSONObject data = jsonObject.getJSONObject("data");

                                appCliente.setGerarCodigosAutomaticamente(data.getBoolean("permiteGerarCodigo"));

                                syncBarcodeSetting(appCliente);
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Imports the service order status list into local storage, then calls syncCustomLabels. This
     * step does not change the dialog message, so it still shows 67%.
     */
    private void syncServiceOrderStatus() {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        OrdemServicoAPI api = retrofit.create(OrdemServicoAPI.class);

        final Call<ResponseBody> call = api.getStatusOS(activity.getString(R.string.language), authToken);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (response.code() == 200) {

                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);
                            int status = jsonObject.getInt("status");

                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                            } else {
                                SyncDataImporter.importStatusOrdemServico(jsonObject.getJSONArray("data"));

                                syncCustomLabels();
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException | SQLException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the rest of the work to LargeDataSync at 71%. It passes the shared dialog, the token,
     * the helper instance, the user id, the stored last-update date, fullSync and the listener.
     * The result of getDataAtualizacao() is dereferenced directly, so a stored update-date record
     * has to exist.
     */
    private void finishSync() {

        progressDialog.setMessage("71.0% - " + activity.getString(R.string.msg_aguarde));

        DataAtualizacao dataAtualizacao = CheckmobApplication.getDataAtualizacaoDao().getDataAtualizacao();

        LargeDataSync largeDataSync = new LargeDataSync(activity,
                authToken,
                appUtils,
                progressDialog,
                SessionManager.getInstance().getUserId(),
                dataAtualizacao.getDataAtualizacao(),
                fullSync,
                syncListener);

        largeDataSync.start();
    }

    /**
     * Exchanges the login and password for a token with grant type password. It joins token_type
     * and access_token into authToken, so "Bearer" and "abc" give "Bearer abc". It then stores the
     * value on the user, saves the user, puts it in the session with the remember-password choice
     * and starts the sync thread.
     */
    private void requestAccessToken(final Usuario usuario, final boolean rememberPassword, final String username, final String password) {

        // substring below needs a URL of at least four characters; a shorter one throws
        // StringIndexOutOfBoundsException.
        String url = AppPreferences.getFrameworkApiUrl(activity.getApplicationContext());

        // The token endpoint is reached by dropping the last four characters of the framework URL
        String newUrl = url.substring(0, url.length() - 4);

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(newUrl, gson);

        PushRecordAPI api = retrofit.create(PushRecordAPI.class);

        String grantType = "password";

        final Call<ResponseBody> call = api.requestToken(username, password, grantType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            // getString throws JSONException when either key is missing, which
                            // stops the step before anything is saved.
                            tokenType = jsonObject.getString("token_type");
                            accessToken = jsonObject.getString("access_token");

                            setAuthToken(String.format("%1$s %2$s", tokenType, accessToken));

                            usuario.setToken(authToken);

                            BaseDao<Usuario> baseDao = CheckmobApplication.getUsuarioDao();

                            baseDao.createOrUpdate(usuario);

                            SessionManager.getInstance().setUser(usuario, rememberPassword);

                            // Called last, so the chain starts with authToken already set and the
                            // user already in the session.
                            startSyncThread();

                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (IOException e) {
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                    e.printStackTrace();
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                    e.printStackTrace();
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the token from the session, fetches the current user again and, if that user is
     * active, checks the device through verifyDevice. An inactive user gets a toast, the dialog is
     * dismissed and logout runs. A 200 with no body leads to nothing further in this callback.
     */
    private void syncUser(final AppCliente appCliente) {

        setAuthToken(SessionManager.getInstance().getToken());

        progressDialog.setMessage("30.0% - " + activity.getString(R.string.msg_aguarde));

        // Date format with milliseconds, used by Gson when it builds the Usuario from the
        // response.
        final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        UsuarioAPI api = retrofit.create(UsuarioAPI.class);

        // Sends the session token directly instead of the authToken field; both hold the same
        // value after the first line.
        final Call<Usuario> call = api.getUsuario(activity.getString(R.string.language), SessionManager.getInstance().getToken(), SessionManager.getInstance().getUserId());
        call.enqueue(new Callback<Usuario>() {
            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                try {

                    if (response.code() == 200) {

                        Usuario usuario = response.body();

                        if (usuario != null) {
                            if (usuario.isAtivo()) {
                                verifyDevice(appCliente, usuario);
                            } else {
                                AppUtils.postToastOnMainThread(activity.getString(R.string.usuario_desativado));
                                AppUtils.dismissProgressDialog(activity, progressDialog);
                                logout();
                            }
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    }
                } catch (CheckmobException e) {
                    handleError(e, e.getMessage(), describeResponse(response));
                }
            }
        });
    }

    /**
     * Must run on the UI thread, which callers arrange with runOnUiThread.
     */
    private void clearField(EditText fieldToClear) {
        fieldToClear.setText("");
    }

    /**
     * Extra details are taken only from a CheckmobException; other exceptions are reported with
     * null details. The error location comes from AppUtils.getErrorLocation on the same exception.
     */
    private void showError(Exception exception, String msg, String responseCodeDescription) {

        String detail = null;

        if (exception instanceof CheckmobException) {
            CheckmobException e = (CheckmobException) exception;
            detail = e.getDetails();
        }

        appUtils.reportSyncError(this.activity, AppUtils.getErrorLocation(exception), msg, responseCodeDescription, exception, detail);
    }

    /**
     * Formats the response_code string with String.valueOf(response), so even a null response
     * yields the text "null".
     */
    private String describeResponse(Response response) {
        return activity.getString(R.string.response_code, String.valueOf(response));
    }

    /**
     * Common failure exit that reports first and then dismisses the dialog. Callers do not
     * continue the chain after it, except syncCustomLabels, whose finally block still calls
     * finishSync.
     */
    private void handleError(Exception e, String msg, String responseCodeDescription) {
        showError(e, msg, responseCodeDescription);
        AppUtils.dismissProgressDialog(activity, progressDialog);
    }

    /**
     * Runs on the thread created by startSyncThread and passes the activity and this handler to
     * UpdateChecker.
     */
    private void runSync() {
        new UpdateChecker().checkForUpdate(this.activity, this);
    }

    /**
     * Moves the dialog to 10% and returns at once, because the update check runs on a new plain
     * Thread.
     */
    private void startSyncThread() {
        progressDialog.setMessage("10.0% - " + activity.getString(R.string.msg_aguarde));

        new Thread(this::runSync).start();
    }

    /**
     * Asks whether the hashed device is allowed for this user, using that user's own token and id.
     * A false data value clears the service session, logs out and restarts at SplashActivity with
     * EXIT set and the task cleared; the dialog is not dismissed on that path.
     */
    private void verifyDevice(final AppCliente appCliente, final Usuario usuario) {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        UsuarioAPI api = retrofit.create(UsuarioAPI.class);

        final Call<ResponseBody> call = api.verificaDeviceUsuario(activity.getString(R.string.language),
                usuario.getToken(),
                usuario.getId(),
                LoginUtils.getDeviceHash(deviceId));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Errors here go through handleError, which also dismisses the progress dialog.
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            // getBoolean throws JSONException when data is missing or cannot be
                            // read as a boolean.
                            if (!jsonObject.getBoolean("data")) {

                                ServicoSession.clearServico();
                                SessionManager.getInstance().logout();
                                Intent exitIntent = new Intent(activity, SplashActivity.class);
                                exitIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                exitIntent.putExtra("EXIT", true);
                                activity.startActivity(exitIntent);

                            } else if (fullSync) {
                                // With fullSync, an accepted device continues at the profile
                                // step, which then continues the chain at the client status check.
                                syncUserProfile(appCliente);
                            } else {
                                // Without fullSync, syncAll has already queued syncUserProfile, so
                                // this path goes straight to the client status check.
                                syncClienteCinq(appCliente);
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleError(e, activity.getString(R.string.txt_err_synchronize), describeResponse(response));
                } catch (JSONException e) {
                    e.printStackTrace();
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                } catch (CheckmobException e) {
                    // The user message here is the connection error, whatever text the thrown
                    // exception carried.
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), describeResponse(response));
                }
            }
        });
    }

    /**
     * Entry point for the client data chain. When connected, it posts syncAppCliente to the UI
     * thread, so the caller's thread does not matter. When not connected, it only dismisses the
     * dialog.
     */
    public void startSync(boolean isConnected) {
        if (isConnected) {
            activity.runOnUiThread(this::syncAppCliente);
        } else {
            AppUtils.dismissProgressDialog(activity, progressDialog);
        }
    }

    /**
     * Shows the dialog at 5%, then requires READ_PHONE_STATE; without it the dialog is dismissed
     * and nothing is sent, with no message. A custom API URL skips the core login and goes
     * straight to loginFramework.
     */
    public void performLogin(final EditText etLogin, final EditText etSenha, final boolean lembrarSenha) {

        if (AppUtils.isAppInForeground(activity) && !activity.isFinishing()) {
            progressDialog.show();
            AppUtils.dismissDialogWithActivity(activity, progressDialog);
        }

        progressDialog.setMessage("5.0% - " + activity.getString(R.string.msg_aguarde));

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            AppUtils.dismissProgressDialog(activity, progressDialog);
            return;
        }

        if (AppPreferences.hasCustomApiUrl(activity)) {
            loginFramework(etLogin, etSenha, lembrarSenha);
        } else {
            loginCore(etLogin, etSenha, lembrarSenha);
        }
    }

    /**
     * Login path that starts from an existing access token. Without READ_PHONE_STATE it returns
     * before showing anything. Otherwise CognitoLogin runs on the io scheduler with results
     * delivered on the main thread. Each emitted value replaces authToken, completion starts the
     * sync thread, and an error is logged and closes the dialog.
     */
    public void registerDevice(String authAccessToken) {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        CognitoLogin cognitoLogin = new CognitoLogin(activity.getApplicationContext(), authAccessToken, deviceId);
        cognitoLogin.loginObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String authToken) {
                        // If several values are emitted, the chain uses the last one received
                        // before completion.
                        setAuthToken(authToken);
                    }

                    @Override
                    public void onComplete() {
                        startSyncThread();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Timber.e(throwable);

                        // Plain dismiss instead of handleError, so no error report is made.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // onSubscribe runs when subscribe is called, before the login work starts,
                        // so the dialog is up for the whole request.
                        if (AppUtils.isAppInForeground(activity) && !activity.isFinishing()) {
                            progressDialog.show();
                            AppUtils.dismissDialogWithActivity(activity, progressDialog);
                        }

                        progressDialog.setMessage("5.0% - " + activity.getString(R.string.msg_aguarde));
                    }
                });
    }

    /**
     * Clears the service and user sessions, starts LoginActivity in a fresh task and finishes this
     * activity. syncUser calls it when the fetched user is inactive.
     */
    public void logout() {
        ServicoSession.clearServico();

        SessionManager.getInstance().logout();

        Intent i = new Intent();
        i.setClass(activity, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Public entry for syncing an existing session. It reads the token and client id from
     * SessionManager instead of authToken and saves the fetched AppCliente at once. It then starts
     * the user check and, without fullSync, the profile step, and finally starts real-time
     * location. A status other than 1 logs the user out and returns to LoginActivity.
     */
    public void syncAll() {

        final Gson gson = new GsonBuilder().create();

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(activity.getApplicationContext()), gson);

        AppClienteAPI api = retrofit.create(AppClienteAPI.class);

        progressDialog.setMessage("10.0% - " + activity.getString(R.string.msg_aguarde));

        // Uses the session token, so this works even when no login step in this handler has run.
        final Call<ResponseBody> call = api.getAppCliente(activity.getString(R.string.language), SessionManager.getInstance().getToken(), SessionManager.getInstance().getClientId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                handleError((Exception) t, activity.getString(R.string.txt_err_connection_ws), null);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String responseBody = response.body().string();

                            JSONObject jsonObject = new JSONObject(responseBody);

                            int status = jsonObject.getInt("status");
                            if (status != 1) {
                                AppUtils.postToastOnMainThread(jsonObject.getString("mensagem"));

                                ServicoSession.clearServico();

                                SessionManager.getInstance().logout();

                                AppUtils.dismissProgressDialog(activity, progressDialog);

                                Intent i = new Intent();
                                i.setClass(activity, LoginActivity.class);
                                // Only CLEAR_TOP here, whereas logout clears the whole task.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(i);
                                activity.finish();
                            } else {
                                AppCliente appCliente = AppClienteDeserealizer.jsonToAppCliente(jsonObject);
                                appCliente.setId(SessionManager.getInstance().getClientId());

                                // Saved before the user check, so the settings from this response
                                // persist even if later steps fail.
                                CheckmobApplication.getAppClienteDao().createOrUpdate(appCliente);

                                CheckmobApplication.setAppCliente(appCliente);

                                // syncUser sets authToken from the session on its first,
                                // synchronous line, and syncUserProfile reads that field when it
                                // builds its call. These two calls must therefore stay in this
                                // order. After that the two requests run side by side. The
                                // syncUser path reaches syncClienteCinq through verifyDevice. With
                                // fullSync set, syncUserProfile runs from verifyDevice instead.
                                syncUser(appCliente);
                                if (!fullSync) {
                                    syncUserProfile(appCliente);
                                }
                                // Starts right after the requests are queued, without waiting for
                                // them to finish.
                                GeoUtils.startRealTimeLocation(CheckmobApplication.getAppContext());
                            }
                        } else {
                            throw new CheckmobException("response.body() == null");
                        }
                    } else if (response.code() == 403) {
                        throw new CheckmobException(activity.getString(R.string.txt_err_connection_ws));
                    } else {
                        throw new CheckmobException("Erro desconhecido");
                    }
                } catch (IOException e) {
                    // IO and JSON errors in this step are reported without a response description.
                    handleError(e, activity.getString(R.string.txt_err_synchronize), null);
                } catch (JSONException e) {
                    handleError(e, activity.getString(R.string.txt_err_connection_ws), null);
                } catch (CheckmobException e) {
                    handleError(e, "Erro desconhecido", describeResponse(response));
                }
            }
        });
    }

    /**
     * Steps read the field when they build their call, so a new value affects only calls not yet
     * made.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
