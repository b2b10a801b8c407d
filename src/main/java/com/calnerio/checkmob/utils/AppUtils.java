/*
 * Shared helpers for the app's screens and services: confirmation dialogs, crash and analytics
 * reporting, notification channels, navigation and settings intents, keyboard and view tweaks, and
 * database-backed flows for closing service orders, expiring timed records and pushing pending
 * photos. The class keeps no state of its own. Client configuration comes from
 * CheckmobApplication.getAppCliente(), the logged-in user from SessionManager, and records from
 * the DAOs on CheckmobApplication. The four dialog helpers build a non-cancelable AlertDialog,
 * send each button through dismissDialogSafely before the listener, and hand the dialog to the
 * hosting BaseActivity. Several flows chain together: confirmCancelService ends in
 * enableTimeoutFlags, and excludeExpiredService can raise showTimeoutNotification, whose channel
 * comes from createNotificationChannels.
 */
package com.calnerio.checkmob.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.application.activity.DialogActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.OrdemServicoDetailsActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.SendErrorTask;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.services.location.CheckinMonitorService;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.stmt.Where;

import account.SessionManager;

import app.model2.AlertInfo;
import app.model2.BroadcastAction;
import app.model2.FilterOperator;
import app.model2.FontFace;
import app.model2.NotificationChannel2;
import app.model2.ServiceStatus;
import app.model2.UserProperty;
import app.notify.ServiceNotifier;
import app.serviceorder.sync.OrderCloseTask;
import app.service.ServicoSession;
import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.util.NetworkUtils;

import base.BaseActivity;

import io.intercom.android.sdk.Company;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields, so an instance method can be called on a throwaway new AppUtils(), as
 * showEnableSettingsDialog does.
 */
public class AppUtils {

    /**
     * Receives the button chosen in showTripleChoiceDialog; each callback runs after
     * dismissDialogSafely has been tried, so the dialog is normally gone when the listener starts.
     */
    public interface TripleChoiceListener {
        void onPositive();
        void onNegative();
        void onNeutral();
    }

    /**
     * Two-button outcome used by showConfirmDialog and showTitledConfirmDialog; a null listener is
     * allowed and the buttons then only close the dialog.
     */
    public interface ConfirmListener {
        void onPositive();
        void onNegative();
    }

    /**
     * Generic single-value callback; showNeutralDialog always passes null, so callers can only use
     * it as a "dismissed" signal.
     */
    public interface ResultCallback {
        void onResult(Object obj);
    }

    /**
     * Sends to Crashlytics either the throwable or the message, never both. A blank message
     * records the exception as a non-fatal. Any other message is only added to the Crashlytics
     * log, and the throwable is not recorded.
     */
    public void reportError(Throwable exception, String message) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (StringUtils.isBlank(message)) {
            crashlytics.recordException(exception);
        } else {
            crashlytics.log(message);
        }
    }

    /**
     * Reports a sync failure three ways: a toast posted to the main thread (so it can be called
     * from background work), Crashlytics via reportError with codigoProcesso as the message, and a
     * SendErrorTask that carries the details. Since codigoProcesso is passed as the message, a
     * non-blank process code means only that code reaches Crashlytics and the throwable does not.
     */
    public void reportSyncError(Context context, String tipoErro, String mensagem, String nomeTela, Throwable t, String codigoProcesso) {
        AppUtils.postToastOnMainThread(mensagem);
        reportError(t, codigoProcesso);

        // For an SQLException that wraps a cause, the cause's message is sent, which usually
        // carries the underlying driver error. For any other throwable its own message is sent,
        // and for a null throwable the detail is null.
        String tempMessage = t != null ?
                t instanceof SQLException && t.getCause() != null ? t.getCause().getMessage() : t.getMessage() :
                null;

        new SendErrorTask(context, tipoErro, mensagem, nomeTela, tempMessage, codigoProcesso).execute();
    }

    /**
     * Single-button dialog. Because it is non-cancelable, the neutral button, or the owning
     * activity dismissing it, are the only ways it closes, so the callback fires only from the
     * button.
     */
    public void showNeutralDialog(final Context context, String message, String neutralText, final ResultCallback callback) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
            builder.setMessage(message);
            // Without this the back key or an outside touch would close the dialog without calling
            // the callback, and the caller would never learn it was dismissed.
            builder.setCancelable(false);

            builder.setNeutralButton(neutralText, (dialog, which) -> {
                // The dismissal is done before the callback, so a callback that opens another
                // dialog or finishes the activity does not race with this one still being visible.
                dismissDialogSafely(context, dialog);

                if (callback != null) {
                    callback.onResult(null);
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            // Runs after show(). If it throws, for example when an Activity that is not a
            // BaseActivity is passed, the catch below only prints the trace, and the dialog stays
            // visible.
            dismissDialogWithActivity(context, alertDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button variant with positive and negative buttons, built the same way as
     * showNeutralDialog; a null listener leaves both buttons as plain dismiss actions.
     */
    public void showConfirmDialog(final Context context, String message, String positiveText, String negativeText, final ConfirmListener listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(positiveText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onPositive();
                }
            });

            builder.setNegativeButton(negativeText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onNegative();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            dismissDialogWithActivity(context, alertDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three-button variant; Android places positive, negative and neutral buttons in its own fixed
     * positions, whatever order they are set in here.
     */
    public void showTripleChoiceDialog(final Context context, String message, String positiveText, String negativeText, String neutralText, final TripleChoiceListener listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(positiveText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onPositive();
                }
            });

            builder.setNegativeButton(negativeText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onNegative();
                }
            });

            builder.setNeutralButton(neutralText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onNeutral();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            dismissDialogWithActivity(context, alertDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showConfirmDialog but with a title line above the message.
     */
    public void showTitledConfirmDialog(final Context context, String title, String message, String positiveText, String negativeText, final ConfirmListener listener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(positiveText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onPositive();
                }
            });

            builder.setNegativeButton(negativeText, (dialog, which) -> {
                dismissDialogSafely(context, dialog);

                if (listener != null) {
                    listener.onNegative();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            dismissDialogWithActivity(context, alertDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a Callable as a click listener that disables the clicked view for 1.5 seconds, so a
     * rapid second tap cannot run the action twice; see runAndDisableView.
     */
    public View.OnClickListener createClickListener(final Callable<Void> callable) {
        return v -> runAndDisableView(callable, v);
    }

    /**
     * Rounds by adding 0.5 and flooring, so halves always go toward positive infinity: 2.5 gives
     * 3.0 and then 3, -2.5 gives -2.0 and then -2, and 1.4 gives 1.9 and then 1. The parity check
     * below returns the same value on both paths.
     */
    public static int roundHalfUp(float f) {
        float rounded = f + 0.5f;
        int i = (int) Math.floor(rounded);

        if ((rounded - i) % 2 == 0) {
            return i;
        }

        return i;
    }

    /**
     * Tags Firebase Analytics with the session's user id and client id, both turned to strings
     * with String.valueOf, so a missing session id is sent as its numeric text rather than as
     * null.
     */
    public void setAnalyticsUserProperties(Context context) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        String userId = String.valueOf(SessionManager.getInstance().getUserId());
        String companyId = String.valueOf(SessionManager.getInstance().getClientId());

        firebaseAnalytics.setUserId(userId);
        firebaseAnalytics.setUserProperty(UserProperty.COMPANY_ID.getProperty(), companyId);
    }

    /**
     * Counts camera ids reported by CameraManager; a CameraAccessException is read as "no cameras"
     * and gives 0.
     */
    public int getCameraCount(Context context) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            return manager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    /**
     * Closes a service order when the client configuration asks for automatic closing. It only
     * acts if at least one of the two auto-close flags is set. With no pending services the order
     * is marked finished and sent now or queued. With a pending service the user is told a draft
     * blocks closing. With neither flag set, or with no AppCliente loaded, nothing happens.
     */
    public void finalizeServiceOrder(AppCompatActivity activity, OrdemServico ordemServico, boolean fromDetailsScreen, boolean shouldFinish) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            return;
        }

        // A service counts as pending when it is neither finished nor excluded; an order with no
        // services at all has nothing pending and is closed.
        List<Servico> services = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServico.getId());

        boolean hasPendingService = false;

        for (Servico s : services) {
            if (!s.isFinalizado() && !s.isExcluido()) {
                hasPendingService = true;
                break;
            }
        }

        // Both branches require at least one auto-close flag, so with both flags off the method
        // falls through without any visible effect.
        if ((appCliente.isEncerraOSAutomatico() || appCliente.isEncerrarOrdemServicoAposRegistro()) && !hasPendingService) {
            Servico currentService = ServicoSession.getServico();

            // The ongoing notification for the active service is cancelled only when the call
            // comes from the details screen and a service is in session.
            if (fromDetailsScreen && currentService != null) {
                ServiceNotifier.cancel(activity, currentService.getId());
            }

            // The completion time and FINALIZADO status are set on the in-memory order before
            // either path below, so the task and the offline save both carry them.
            ordemServico.setDataConclusao(new Date(System.currentTimeMillis()));
            ordemServico.setStatusByTipo(ServiceStatus.FINALIZADO.getCode());

            updateIntercomUser("Ordem de serviço finalizada no mobile");

            // On a fast connection OrderCloseTask sends the order now. Otherwise the order is
            // flagged as not sent and saved locally, so a later sync can push it.
            if (NetworkUtils.isConnectionFast(activity)) {
                new OrderCloseTask(activity, ordemServico, false, true).execute();
            } else {
                ordemServico.setEnviado(false);
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
            }

            if (shouldFinish) {
                activity.finish();
            }
        } else if ((appCliente.isEncerraOSAutomatico() || appCliente.isEncerrarOrdemServicoAposRegistro()) && hasPendingService) {
            LabelCache labelCache = new LabelCache();
            String osLabel = labelCache.getServiceOrderLabel(activity).toLowerCase();

            String message = String.format(activity.getString(R.string.txt_nao_encerra_os_com_rascunho), osLabel);

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            // Instead of just finishing, the user is sent to the order's details screen under the
            // ID_OS extra, so the remaining draft can be dealt with.
            if (shouldFinish) {
                Intent intent = new Intent(activity, OrdemServicoDetailsActivity.class);
                intent.putExtra("ID_OS", ordemServico.getId());
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * Asks the user to turn on a missing setting and opens the matching system settings screen on
     * confirmation. WIFI and GPS have their own screens; every other AlertInfo, such as AUTO_DATE
     * from getMissingRequirement, opens the date settings.
     */
    public static void showEnableSettingsDialog(@NonNull Context context, @NonNull AlertInfo alertInfo) {
        Intent settingsIntent;

        if (alertInfo == AlertInfo.WIFI) {
            settingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else if (alertInfo == AlertInfo.GPS) {
            settingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            settingsIntent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
        }

        // The alert's own message resource is put into the txt_must_enable template, so the dialog
        // names the setting that is off.
        String message = context.getString(R.string.txt_must_enable, context.getString(alertInfo.getMessage()));
        String positiveButton = context.getString(R.string.txt_open_settings);
        String negativeButton = context.getString(R.string.cancel);

        ConfirmListener listener = new ConfirmListener() {
            @Override
            public void onPositive() {
                context.startActivity(settingsIntent);
            }

            @Override
            public void onNegative() {
                // Chamado quando o usuário tocar no botão negativo
            }
        };

        // A fresh AppUtils is needed because showConfirmDialog is an instance method and this
        // method is static.
        new AppUtils().showConfirmDialog(context, message, positiveButton, negativeButton, listener);
    }

    /**
     * Syncs the session user to Intercom. It registers the identified user first, then updates
     * email, id, name, login and company, logs the event if it is not blank, and then reports the
     * app version to the backend. Everything comes from SessionManager, so it should run only
     * after a login has filled the session.
     */
    public static void updateIntercomUser(String event) {
        final Registration registration =
                Registration.create().withUserId(String.valueOf(SessionManager.getInstance().getUserId()))
                        .withEmail(SessionManager.getInstance().getEmail());

        Intercom.client().registerIdentifiedUser(registration);

        Company company =
                new Company.Builder().withCompanyId(String.valueOf(SessionManager.getInstance().getClientId())).build();

        UserAttributes userAttributes = new UserAttributes.Builder().withEmail(SessionManager.getInstance().getEmail())
                .withUserId(String.valueOf(SessionManager.getInstance().getUserId()))
                .withName(SessionManager.getInstance().getName())
                .withCustomAttribute("login", SessionManager.getInstance().getLogin())
                .withCompany(company)
                .build();

        Intercom.client().updateUser(userAttributes);

        // A null or blank event still updates the user and sends the version; only the event log
        // is skipped.
        if (!StringUtils.isBlank(event)) {
            Intercom.client().logEvent(event);
        }

        sendAppVersion();
    }

    /**
     * Reports the installed versionName and versionCode to the user API, authenticated with the
     * stored user's token. A Retrofit client is built on each call from the configured framework
     * URL.
     */
    private static void sendAppVersion() {
        UsuarioAPI usuarioAPI = ApiClientFactory
                .createRetrofit(AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()),
                        new GsonBuilder().create())
                .create(UsuarioAPI.class);

        Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
        PackageInfo pInfo = null;

        try {
            pInfo = CheckmobApplication.getAppContext()
                    .getPackageManager()
                    .getPackageInfo(CheckmobApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Nothing is sent when the user record is missing from the local database or the package
        // info cannot be read; the request is fire-and-forget and both outcomes are ignored.
        if (usuario != null && pInfo != null) {
            usuarioAPI
                    .updateVersaoApp(CheckmobApplication.getAppContext().getString(R.string.language),
                            usuario.getToken(), pInfo.versionName, pInfo.versionCode)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Nada a ser feito
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Nada a ser feito
                        }
                    });
        }
    }

    /**
     * Shows the record-timeout notice twice: as a high-priority notification on the
     * TIMEOUT_REGISTRO channel and as a short toast. On Android O and later the channel has to
     * exist first, which createNotificationChannels provides.
     */
    private void showTimeoutNotification(Context context) {
        String NOTIFICATION_CHANNEL_ID = NotificationChannel2.TIMEOUT_REGISTRO.getChannelId();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_timer);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.service_timeout_finish));
        builder.setOngoing(false);
        builder.setOnlyAlertOnce(false);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (mNotificationManager != null) {
            // The id is fixed, so a later timeout notification replaces this one instead of
            // stacking.
            mNotificationManager.notify(505, builder.build());
        }

        Toast.makeText(context, context.getString(R.string.service_timeout_finish), Toast.LENGTH_SHORT).show();
    }

    /**
     * The lookup throws NameNotFoundException when the Maps package is not visible to this app;
     * that is the only path that returns false.
     */
    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the static stop flags read by RegistroTimeoutService and CheckinMonitorService, each
     * only when its matching time limit is enabled for the client. Nothing here clears them.
     */
    public void enableTimeoutFlags() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente != null && appCliente.isHabilitaTempoMaximoRegistro()) {
            RegistroTimeoutService.stopRequested = true;
        }

        if (appCliente != null && appCliente.isHabilitaTempoMaximoCheckin()) {
            CheckinMonitorService.timeExpired = true;
        }
    }

    /**
     * Marks a service as expired once its start time plus the client's maximum record time has
     * passed. It returns true only when the service was changed. A null AppCliente, a disabled
     * limit, a null service or a start time of 0 or less all return false without changes.
     */
    public boolean excludeExpiredService(Context context, Servico servico, boolean isRunnable) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente != null && appCliente.isHabilitaTempoMaximoRegistro() && servico != null &&
                servico.getDataInicio() > 0) {
            long timeout = appCliente.getTempoMaximoRegistro();
            // Start time and limit are added directly, so both must use the same unit as
            // System.currentTimeMillis. With a start of 1,000 and a limit of 600,000 the service
            // expires once the clock passes 601,000.
            long timeLimit = servico.getDataInicio() + timeout;

            if (System.currentTimeMillis() > timeLimit) {
                // The same five fields are set as in confirmCancelService: excluded, owned by the
                // current user, unsent, finished and stamped with the change time. The unsent flag
                // lets the next sync carry the exclusion.
                servico.setExcluido(true);
                servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
                servico.setEnviado(false);
                servico.setFinalizado(true);
                servico.setDataAlteracaoStatus(System.currentTimeMillis());

                CheckmobApplication.getServicoDao().update(servico);

                OrdemServico os = servico.getOrdemServico();

                // Once the expired service is excluded, an order with no drafts left is returned
                // to ABERTA in both status fields, so it can be worked again. An order with id 0
                // is skipped.
                if (os != null && os.getId() != 0 && !CheckmobApplication.getServicoDao().hasRascunhosFromOS(os)) {
                    os.setStatusByTipo(ServiceStatus.ABERTA.getCode());
                    os.setStatusAcompanhamento(ServiceStatus.ABERTA.getCode());
                    CheckmobApplication.getOrdemServicoDao().createOrUpdate(os);
                }

                // Only callers passing isRunnable true get the notification and toast; other
                // callers learn the outcome from the return value alone.
                if (isRunnable) {
                    showTimeoutNotification(context);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Asks the user to confirm cancelling a timed service. On confirmation it marks the service
     * excluded and raises the timeout flags. This only happens when a time limit is enabled for
     * the client and a service was given; otherwise the confirmation does nothing. A missing
     * AppCliente shows an error toast instead.
     */
    public void confirmCancelService(Context context, Servico servico) {
        String message = context.getString(R.string.service_cancel);
        String positiveButton = context.getString(R.string.ok);
        String negativeButton = context.getString(R.string.cancel);

        ConfirmListener listener = new ConfirmListener() {
            @Override
            public void onPositive() {
                AppCliente appCliente = CheckmobApplication.getAppCliente();

                if (appCliente == null) {
                    AppUtils.postToastOnMainThread(context.getString(R.string.error_format));
                    return;
                }

                if ((appCliente.isHabilitaTempoMaximoRegistro() || appCliente.isHabilitaTempoMaximoCheckin()) && servico != null) {
                    servico.setExcluido(true);
                    servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
                    servico.setEnviado(false);
                    servico.setFinalizado(true);
                    servico.setDataAlteracaoStatus(System.currentTimeMillis());

                    CheckmobApplication.getServicoDao().update(servico);

                    // Raising the flags after the update means the services that read them find
                    // the record already excluded.
                    enableTimeoutFlags();

                    Toast.makeText(context, context.getString(R.string.txt_registro_removido), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNegative() {
                // Chamado quando o usuário tocar no botão negativo
            }
        };

        showConfirmDialog(context, message, positiveButton, negativeButton, listener);
    }

    /**
     * Only RUNNING counts; a task that is still PENDING, or already FINISHED, gives false, as does
     * null.
     */
    public static boolean isTaskRunning(AsyncTask<?, ?, ?> task) {
        return task != null && task.getStatus().equals(AsyncTask.Status.RUNNING);
    }

    /**
     * Creates the app's six notification channels on Android O and later. Each one is created only
     * if the system does not already have it, so calling this on every start is harmless. It also
     * means a later change to a channel's name or settings here does not reach existing installs.
     */
    public void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        NotificationManager mNotificationManager =
                (NotificationManager) CheckmobApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            return;
        }

        NotificationChannel2 channel = NotificationChannel2.PUSH_SERVICE;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            createNotificationChannel(channel.getChannelId(), CheckmobApplication.getAppContext().getString(R.string.notificacao_registros_enviados), NotificationManager.IMPORTANCE_HIGH);
        }

        channel = NotificationChannel2.OS_ALARM;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            // The OS_ALARM channel is named with the client's own label for service orders, taken
            // once at creation time.
            LabelCache labelCache = new LabelCache();
            createNotificationChannel(channel.getChannelId(), labelCache.getServiceOrderLabel(CheckmobApplication.getAppContext()), NotificationManager.IMPORTANCE_HIGH);
        }

        channel = NotificationChannel2.CRONOMETRO;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            createNotificationChannel(channel.getChannelId(), CheckmobApplication.getAppContext().getString(R.string.cronometro), NotificationManager.IMPORTANCE_HIGH);
        }

        channel = NotificationChannel2.TIMEOUT_REGISTRO;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            createNotificationChannel(channel.getChannelId(), CheckmobApplication.getAppContext().getString(R.string.service_timeout), NotificationManager.IMPORTANCE_HIGH);
        }

        channel = NotificationChannel2.PENDING_DATA;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            createNotificationChannel(channel.getChannelId(), CheckmobApplication.getAppContext().getString(R.string.pending_data), NotificationManager.IMPORTANCE_HIGH);
        }

        channel = NotificationChannel2.SYNC;

        if (mNotificationManager.getNotificationChannel(channel.getChannelId()) == null) {
            createNotificationChannel(channel.getChannelId(), CheckmobApplication.getAppContext().getString(R.string.syncing), NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * Builds one channel with the given id, name and importance, with no sound and a vibration
     * pattern holding a single zero. The result is an alert with vibration enabled but no actual
     * buzz, and no sound.
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationManager mNotificationManager =
                (NotificationManager) CheckmobApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (mNotificationManager == null) {
            return;
        }

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

        notificationChannel.setVibrationPattern(new long[]{0});
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(null, null);

        mNotificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Splits a list into consecutive chunks of at most size elements. The chunks are subList
     * views, so they share storage with the source and break if it is changed structurally. A size
     * of 0 or less returns null, not an empty list.
     */
    public static <T> List<List<T>> partitionList(List<T> objects, int size) {
        if (size > 0) {
            // The initial capacity is only a hint. For 5 items and size 2 it is 2, while the loop
            // produces 3 chunks, covering [0,2), [2,4) and [4,5).
            List<List<T>> partition = new ArrayList<>(objects.size() / size);

            for (int i = 0; i < objects.size(); i += size) {
                // The end index is capped at the list size, so the last chunk may be shorter than
                // size; an empty source gives an empty partition.
                partition.add(objects.subList(i, i + size >= objects.size() ?
                        objects.size() :
                        i + size));
            }

            return partition;
        }

        return null;
    }

    /**
     * Opens Google Maps turn-by-turn navigation to the address. Stored coordinates are used as
     * "lat,lon" when both exist. Otherwise a query is built from street, number, district, city
     * and state, with '+' for spaces. A null address only shows a "no coordinates" toast, and if
     * Maps is missing the user gets a toast instead.
     */
    public static void openNavigationToAddress(Endereco endereco, Activity activity) {
        logFirebaseEvent(activity, "cliente_comoChegar");

        double longitude;
        double latitude;
        String url;
        // A literal-space pattern compiled once here for district and city; the street uses
        // String.replace, which does the same replacement.
        Pattern p = Pattern.compile(" ", Pattern.LITERAL);

        if (endereco != null) {
            // Both coordinates must be present; a lone latitude or longitude falls back to the
            // text address.
            if (endereco.getLatitude() != null && endereco.getLongitude() != null) {
                latitude = endereco.getLatitude();
                longitude = endereco.getLongitude();

                url = latitude + "," + longitude;
            } else {
                url = "";

                if (endereco.getLogradouro() != null) {
                    // After spaces become '+', a single trailing '+' is removed, so "A B " turns
                    // into "A+B". Only one trailing space is stripped, and leading or inner runs
                    // stay as repeated '+'.
                    String logradouro = endereco.getLogradouro().replace(" ", "+");

                    if (logradouro.length() > 0 && logradouro.charAt(logradouro.length() - 1) == '+') {
                        logradouro = logradouro.substring(0, logradouro.length() - 1);
                    }

                    url += logradouro;
                }

                if (endereco.getNumero() != null) {
                    // The number is added as ",+N+-+" straight after the street, so a missing
                    // street leaves the query starting with the comma.
                    url += ",+" + endereco.getNumero() + "+-+";
                }

                if (endereco.getBairro() != null) {
                    String bairro = p.matcher(endereco.getBairro()).replaceAll(Matcher.quoteReplacement("+"));

                    if (bairro.length() > 0 && bairro.charAt(bairro.length() - 1) == '+') {
                        bairro = bairro.substring(0, bairro.length() - 1);
                    }

                    url += bairro + ",+";
                }

                if (endereco.getCidade() != null) {
                    String cidade = p.matcher(endereco.getCidade()).replaceAll(Matcher.quoteReplacement("+"));

                    if (cidade.length() > 0 && cidade.charAt(cidade.length() - 1) == '+') {
                        cidade = cidade.substring(0, cidade.length() - 1);
                    }

                    url += cidade;
                }

                if (endereco.getEstado() != null) {
                    // The state is put in as its abbreviation from GeoUtils, after a "+-+"
                    // separator.
                    String estadoReplaced = GeoUtils.getStateAbbreviation(endereco.getEstado());
                    url += "+-+" + estadoReplaced;
                }
            }

            // The intent is tied to the Maps package, so no other app can handle the
            // google.navigation URI.
            if (AppUtils.isGoogleMapsInstalled(activity)) {
                Uri uri = Uri.parse("google.navigation:q=" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.msg_google_maps_not_found), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activity, activity.getString(R.string.sem_coordenadas), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only if a process with this app's package name, compared case-insensitively, is
     * at IMPORTANCE_FOREGROUND. Processes named differently from the package, such as ":service"
     * processes, never match.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcessInfos = activityManager.getRunningAppProcesses();

        if (runningProcessInfos == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : runningProcessInfos) {
            if (runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    context.getPackageName().equalsIgnoreCase(runningProcessInfo.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads a Roboto variant from assets; any FontFace other than ROBOTO_MEDIUM and ROBOTO_LIGHT
     * falls back to ROBOTO_REGULAR. Each call creates a new Typeface, and a null font throws from
     * the switch.
     */
    public static Typeface getTypefaceByFont(Context context, FontFace font) {
        Typeface tf;

        switch (font) {
            case ROBOTO_MEDIUM:
                tf = Typeface.createFromAsset(context.getResources().getAssets(), FontFace.ROBOTO_MEDIUM.getPath());
                break;
            case ROBOTO_LIGHT:
                tf = Typeface.createFromAsset(context.getResources().getAssets(), FontFace.ROBOTO_LIGHT.getPath());
                break;
            default:
                tf = Typeface.createFromAsset(context.getResources().getAssets(), FontFace.ROBOTO_REGULAR.getPath());
        }

        return tf;
    }

    /**
     * Must be called right after startActivity or finish for the slide to replace the default
     * transition.
     */
    public static void transitionSlideLeft(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public static void transitionSlideRight(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Builds a Snackbar with an optional action and callback. The LENGTH_SHORT used to make it is
     * replaced by the length argument. The action text color is only applied when hasAction is
     * true, and callback is ignored unless hasCallback is true.
     */
    public static Snackbar createSnackbar(View view, String message, boolean hasAction, String actionMessage, int actionTextColor, int length, View.OnClickListener onClickListener, boolean hasCallback, Snackbar.Callback callback) {
        Snackbar snackbar;

        if (hasAction) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT).setAction(actionMessage, onClickListener);
            snackbar.setActionTextColor(actionTextColor);
        } else {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        }

        if (hasCallback) {
            snackbar.addCallback(callback);
        }

        snackbar.setDuration(length);

        return snackbar;
    }

    /**
     * Resolves against the application context, so theme-dependent color attributes follow the app
     * theme, not the current activity's.
     */
    public static int getColorCompat(int colorResId) {
        return ContextCompat.getColor(CheckmobApplication.getAppContext(), colorResId);
    }

    /**
     * Sets the recents-screen label, icon and orange header color. Before Android P it uses the
     * bitmap-based constructor, and from P on the resource-id constructor. Any exception is
     * swallowed, so a failure leaves the default task description.
     */
    public static void updateTaskDescription(AppCompatActivity activity) {
        try {
            String label = activity.getString(R.string.app_name);
            int color = ContextCompat.getColor(activity, R.color.cm_orange);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.app_icon);
                activity.setTaskDescription(new ActivityManager.TaskDescription(label, bm, color));
            } else {
                activity.setTaskDescription(new ActivityManager.TaskDescription(label, R.mipmap.app_icon, color));
            }
        } catch (Exception ignore) { }
    }

    /**
     * Sends an implicit broadcast carrying only the action string; receivers must register for
     * that action, and no extras are attached.
     */
    public static void sendBroadcastAction(Context context, BroadcastAction action) {
        Intent notifyIntent = new Intent();
        notifyIntent.setAction(action.getAction());
        context.sendBroadcast(notifyIntent);
    }

    /**
     * Date values are expected as dd/MM/yyyy and compared as epoch milliseconds at local midnight.
     * A value that fails to parse leaves its timestamp null, and IGUAL_A and ENTRE then fall back
     * to the raw strings. ENTRE compares as milliseconds only when both dates parse. ANTES_DE and
     * DEPOIS_DE need value1 to parse, and fail with an SQLException when it doesn't. The other
     * operators always use the raw strings.
     */
    public static Where applyDateFilter(Where<?, ?> where, FilterOperator operator, String columnName, String value1, String value2) throws SQLException {
        // A new formatter per call, since SimpleDateFormat keeps mutable parse state and is not
        // safe to share between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        Date parsedDate1;
        Timestamp timestamp1 = null;

        Date parsedDate2;
        Timestamp timestamp2 = null;

        // Both parses share one try. If value1 fails, value2 is never attempted and timestamp2
        // stays null, so ENTRE falls back to raw strings even when value2 alone was valid.
        try {
            if (!StringUtils.isBlank(value1)) {
                parsedDate1 = formatter.parse(value1);
                timestamp1 = new Timestamp(parsedDate1.getTime());
            }

            if (!StringUtils.isBlank(value2)) {
                parsedDate2 = formatter.parse(value2);
                timestamp2 = new Timestamp(parsedDate2.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Checked before the switch, so ANTES_DE and DEPOIS_DE never reach getTime() on a null
        // timestamp.
        if (timestamp1 == null && (operator == FilterOperator.ANTES_DE || operator == FilterOperator.DEPOIS_DE)) {
            throw new SQLException("Unparseable date: " + value1);
        }

        switch (operator) {
            // With a parsed date the column is matched against the epoch milliseconds of local
            // midnight, so only values stored as that exact number match.
            case IGUAL_A:
                if (timestamp1 != null) {
                    where.like(columnName, timestamp1.getTime());
                } else {
                    where.like(columnName, value1);
                }
                break;
            // DIFERENTE_DE, CONTEM and NAO_CONTEM use the raw string even when it parses as a
            // date, so they suit text columns.
            case DIFERENTE_DE:
                where.not().like(columnName, value1);
                break;
            case CONTEM:
                where.like(columnName, "%" + value1 + "%");
                break;
            case NAO_CONTEM:
                where.not().like(columnName, "%" + value1 + "%");
                break;
            // MAIOR_QUE and MENOR_QUE also compare the raw text; only ANTES_DE and DEPOIS_DE
            // compare milliseconds.
            case MAIOR_QUE:
                where.gt(columnName, value1);
                break;
            case MENOR_QUE:
                where.lt(columnName, value1);
                break;
            // Between is inclusive at both ends, and with parsed dates the end bound is midnight
            // at the start of the second day, not its last moment.
            case ENTRE:
                if (timestamp1 != null && timestamp2 != null) {
                    where.between(columnName, timestamp1.getTime(), timestamp2.getTime());
                } else {
                    where.between(columnName, value1, value2);
                }
                break;
            case ANTES_DE:
                where.lt(columnName, timestamp1.getTime());
                break;
            case DEPOIS_DE:
                where.gt(columnName, timestamp1.getTime());
                break;
        }

        return where;
    }

    /**
     * Produces "File.java linha: N" from the top stack frame, or from the second frame for a
     * JSONException. Any failure, including a null throwable or a stack too short for the chosen
     * index, yields the fixed fallback text instead of throwing.
     */
    public static String getErrorLocation(Throwable throwable) {
        StringBuilder builder = new StringBuilder();

        try {
            boolean isJSONException = throwable instanceof JSONException;

            builder.append(throwable.getStackTrace()[isJSONException ? 1 : 0].getFileName());
            builder.append(" linha: ");
            builder.append(throwable.getStackTrace()[isJSONException ? 1 : 0].getLineNumber());
        } catch (Exception e) {
            builder.append("getCurrentCodeLine Exception");
        }

        return builder.toString();
    }

    /**
     * Return SCREEN_ORIENTATION_* constant matching current display orientation.
     */
    public static int getScreenOrientation(Context context) {
        final int orientation;
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        switch(display.getRotation()) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            // ROTATION_270 and any unexpected value map to reverse landscape.
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        return orientation;
    }

    /**
     * Returns the first device requirement the client demands that is not met, checking internet,
     * then GPS, then automatic time; null means all are met or no AppCliente is loaded. The order
     * matters because only one alert is shown at a time, for example in showEnableSettingsDialog.
     */
    public static AlertInfo getMissingRequirement(@NonNull Context context) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            return null;
        }

        if (appCliente.isRequerInternet()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Internet counts as missing only when Wi-Fi is off and mobile data is also judged
            // off, so an enabled but unconnected Wi-Fi radio does not trigger the alert. A missing
            // mobile NetworkInfo leaves mobile treated as connected.
            final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean wifiDisabled = !wifiManager.isWifiEnabled();
            boolean mobileNetworkDisconnected = false;

            if (networkInfo != null) {
                final String reason = networkInfo.getReason();

                // Mobile counts as off when it is neither connected nor connecting and either no
                // reason is given or the reason is "specificDisabled"; other reasons, such as loss
                // of signal, are not reported.
                mobileNetworkDisconnected =
                        networkInfo.getState() != NetworkInfo.State.CONNECTED &&
                        networkInfo.getState() != NetworkInfo.State.CONNECTING &&
                        (reason == null || reason.equals("specificDisabled"));
            }

            if (wifiDisabled && mobileNetworkDisconnected) {
                return AlertInfo.WIFI;
            }
        }

        if (appCliente.isRequerGPSLigado()) {
            if (!NetworkUtils.isLocationEnabled()) {
                return AlertInfo.GPS;
            }
        }

        if (appCliente.isRequerAutoTime()) {
            // Only an explicit 0 counts as disabled; a missing setting reads as the default -1 and
            // is not reported.
            int result = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, -1);

            if (result == 0) {
                return AlertInfo.AUTO_DATE;
            }
        }

        return null;
    }

    /**
     * Tags Crashlytics reports with the user id and app version. The id is only set when positive,
     * so reports made before login carry no user.
     */
    public static void setCrashlyticsUserInfo() {
        final SessionManager sessionManager = SessionManager.getInstance();
        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        if (sessionManager != null) {
            if (sessionManager.getUserId() > 0) {
                crashlytics.setUserId(String.valueOf(sessionManager.getUserId()));
            }

            crashlytics.setCustomKey("versão", CheckmobApplication.getAppVersion());
        }
    }

    public static void logFirebaseEvent(Context context, String key) {
        FirebaseAnalytics.getInstance(context).logEvent(key, null);
    }

    /**
     * Sizes a ListView to the full height of all its rows, for a list placed inside a scrolling
     * parent. Each row is inflated and measured unconstrained, and one divider is added between
     * each pair. Rows 40, 50 and 60 tall with a 2-pixel divider give 150 + 2 × 2 = 154.
     */
    public static void setListViewHeightToChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            // Passing UNSPECIFIED as the spec lets each row report its natural size, ignoring the
            // list's own width, so wrapping text may measure shorter than it will draw.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Type 2 selects cod_04; every other value, including unknown ones, gets cod_03.
     */
    public static String getCodeMessage(Context context, int type) {
        String message;

        if (type == 2) {
            message = context.getString(R.string.cod_04);
        } else {
            message = context.getString(R.string.cod_03);
        }

        return message;
    }

    /**
     * Uses the given view's window token, so the view must be attached; a detached view has a null
     * token and the keyboard is not hidden.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to close the
     * keyboard from; any exception is ignored.
     */
    public static void hideKeyboardFromActivity(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }

        } catch (Exception ignore) { }
    }

    /**
     * Dismisses a progress dialog only while its host is alive. The host may be an Activity or a
     * Fragment, whose activity is used. Any other object, a detached fragment or a null dialog
     * makes this a no-op. Dismissing after the window is gone would throw, so the finishing and
     * destroyed checks come first.
     */
    public static void dismissProgressDialog(Object context, ProgressDialog progressDialog) {
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        }

        if (activity == null || progressDialog == null) {
            return;
        }

        if (progressDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the hosting activity dismiss the dialog later through registerDismissAction. Any
     * Activity passed is cast to BaseActivity, so an Activity of another type throws
     * ClassCastException, while a non-Activity context registers nothing.
     */
    public static void dismissDialogWithActivity(Context context, Dialog dialog) {
        if (context instanceof Activity) {
            ((BaseActivity) context).registerDismissAction(dialog::dismiss);
        }
    }

    /**
     * Hides or shows a RecyclerView item without removing it from the adapter. Collapsing zeroes
     * its size so it takes no space; expanding restores wrap-content height and full width. The
     * view's layout params must be RecyclerView.LayoutParams, or the cast fails.
     */
    public static void toggleViewCollapsed(View view, boolean collapsed) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        if (collapsed) {
            view.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        }

        view.setLayoutParams(params);
    }

    /**
     * Disables the view, schedules it to be enabled again after 1,500 ms, then runs the action.
     * The re-enable is scheduled before the call, so it happens even when the callable throws;
     * exceptions are only printed.
     */
    private static void runAndDisableView(final Callable callable, final View view) {
        view.setEnabled(false);

        Runnable enableView = () -> enableView(view);

        // A Handler built without a Looper binds to the calling thread's looper, so this must run
        // on a looper thread, as click listeners do on the UI thread.
        Handler pendingHandler = new Handler();
        pendingHandler.postDelayed(enableView, 1500);

        try {
            callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    /**
     * Uses the application context so the toast does not hold an activity, but it must run on a
     * thread with a looper, which postToastOnMainThread ensures.
     */
    private static void showToast(String message) {
        Toast.makeText(CheckmobApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a WhatsApp send link for the given phone number through any app that handles it. The
     * number is put into the URL as given, without encoding.
     */
    public static void openWhatsApp(Context context, String whatsUrl){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // No check is made for a handling app, so startActivity throws ActivityNotFoundException
        // if none exists.
        intent.setData( Uri.parse( String.format("https://api.whatsapp.com/send?phone=%s", whatsUrl) ) );

        context.startActivity(intent);
    }

    /**
     * Safe to call from any thread: the toast is posted to the main looper and shown there on its
     * next turn, not right away.
     */
    public static void postToastOnMainThread(String message) {
        if (Looper.getMainLooper() == null) {
            Looper.prepareMainLooper();
        }

        new Handler(Looper.getMainLooper()).post(() -> showToast(message));
    }

    /**
     * Copies an object's fields into a Bundle under the field names. Strings, numbers, booleans
     * and dates are stored directly, with dates as epoch milliseconds. Any other non-primitive
     * field is stored as a nested Bundle holding only that object's "id". Null values are skipped,
     * and the given bundle is filled in place and returned.
     */
    public static Bundle bundleFields(Bundle bundle, Object object) {
        // getDeclaredFields returns only the class's own fields, static ones included, so
        // inherited fields from superclasses are not bundled.
        Field[] fields = object.getClass().getDeclaredFields();

        try {
            for (Field field : fields) {
                field.setAccessible(true);

                // Primitive types not listed here, such as float, short, byte and char, fall
                // through every branch and are skipped.
                Class fieldClazz = field.getType();

                if (String.class.equals(fieldClazz)) {
                    String string = (String) field.get(object);
                    if (string != null) {
                        bundle.putString(field.getName(), string);
                    }
                } else if (Long.class.equals(fieldClazz) || long.class.equals(fieldClazz)) {
                    Long aLong = (Long) field.get(object);
                    if (aLong != null) {
                        bundle.putLong(field.getName(), aLong);
                    }
                } else if (Boolean.class.equals(fieldClazz) || boolean.class.equals(fieldClazz)) {
                    Boolean aBoolean = (Boolean) field.get(object);
                    if (aBoolean != null) {
                        bundle.putBoolean(field.getName(), aBoolean);
                    }
                } else if (Double.class.equals(fieldClazz) || double.class.equals(fieldClazz)) {
                    if (((Double) field.get(object)) != null) {
                        bundle.putDouble(field.getName(), ((Double) field.get(object)));
                    }
                } else if (Integer.class.equals(fieldClazz) || int.class.equals(fieldClazz)) {
                    Integer aInt = (Integer) field.get(object);
                    if (aInt != null) {
                        bundle.putInt(field.getName(), aInt);
                    }
                } else if (Date.class.equals(fieldClazz)) {
                    Date date = (Date) field.get(object);
                    if (date != null) {
                        bundle.putLong(field.getName(), date.getTime());
                    }
                } else if (!fieldClazz.isPrimitive()) {
                    // otherwise it should be custom type
                    Object customFieldObject = field.get(object);
                    if (customFieldObject != null) {
                        // Every non-null custom-typed field, including lists and enums, must have
                        // its own declared "id" field readable as a long. Otherwise the exception
                        // ends the loop, and the fields after it are left out of the returned
                        // bundle.
                        Field idField = customFieldObject.getClass().getDeclaredField("id");
                        idField.setAccessible(true);

                        Bundle customTypeBundle = new Bundle();
                        customTypeBundle.putLong(idField.getName(), idField.getLong(customFieldObject));

                        bundle.putBundle(field.getName(), customTypeBundle);
                    }
                }
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // Access and missing-field errors are logged, and the bundle is still returned with
            // whatever was added before the failure.
            Logger.logException(e);
        }

        return bundle;
    }

    /**
     * Lets background work update a progress dialog's text; the change is queued on the UI thread,
     * or runs at once if already on it.
     */
    public static void setProgressMessageOnUiThread(Activity activity, ProgressDialog progressDialog, String message) {
        activity.runOnUiThread(() -> setProgressMessage(progressDialog, message));
    }

    private static void setProgressMessage(ProgressDialog progressDialog, String message) {
        progressDialog.setMessage(message);
    }

    /**
     * Detaching the listener first keeps setChecked from firing it. The listener passed in is then
     * attached, replacing whatever listener the box had before.
     */
    public static void setCheckedSilently(boolean checked, CheckBox checkBox, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Dismisses a dialog from an Activity or a Fragment's activity unless that activity is
     * finishing. Unlike dismissProgressDialog it does not check isShowing or isDestroyed, and only
     * IllegalArgumentException, which comes from a detached window, is caught.
     */
    public static void dismissDialogSafely(Object context, DialogInterface dialog) {
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        }

        if (activity == null || dialog == null) {
            return;
        }

        if (!activity.isFinishing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same host and finishing checks as dismissDialogSafely, applied to a PopupMenu.
     */
    public static void dismissPopupMenu(Object context, PopupMenu popupMenu) {
        Activity activity = null;

        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof Fragment) {
            activity = ((Fragment) context).getActivity();
        }

        if (activity == null || popupMenu == null) {
            return;
        }

        if (!activity.isFinishing()) {
            try {
                popupMenu.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lists active, unsent clients. With no segments given, the segments come from the user's
     * active groups when the client uses segmentation, or else the default segment is used. With
     * segments given, those are queried directly. An SQLException leaves the result as the empty
     * list created below.
     */
    public static List<Cliente> listClientesForSegmentos(List<Segmento> segmentos) {
        List<Cliente> clientes = new ArrayList<>();
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (segmentos == null || segmentos.isEmpty()) {
            try {
                if (appCliente != null && appCliente.isUtilizarSegmento()) {
                    List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
                    List<Segmento> segmentosFiltrados =
                            CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(
                                    SessionManager.getInstance().getUserId(), grupos);

                    clientes = CheckmobApplication.getClienteDao().listAtivosNaoEnviadosBySegmentos(segmentosFiltrados, true);
                } else {
                    Segmento segmentoPadrao = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
                    clientes = CheckmobApplication.getClienteDao().listAtivosNaoEnviadosBySegmentoPadrao(segmentoPadrao);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            try {
                clientes = CheckmobApplication.getClienteDao().listAtivosNaoEnviadosBySegmentos(segmentos, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return clientes;
    }

    /**
     * Starts uploading photos not yet sent to S3, provided the connection is fast and no service
     * is active; otherwise it shows a toast and stops. Up to 40 of the summed getFileSizeMb
     * values, or any size on Wi-Fi, the push service starts directly. Larger batches on a mobile
     * network open DialogActivity instead, so the user can choose.
     */
    public void pushPendingPhotos(Context context) {
        if (!NetworkUtils.isConnectionFast(context)) {
            AppUtils.postToastOnMainThread(context.getString(R.string.no_internet_connection));
            return;
        }

        if (CheckmobApplication.isAnyServiceActive()) {
            AppUtils.postToastOnMainThread(context.getString(R.string.txt_delete_warning));
            return;
        }

        // A null result is treated as nothing pending, so size stays 0 and the push service still
        // starts.
        List<Foto> listFoto = CheckmobApplication.getFotoDao().listBy("enviadoS3", false);
        double size = 0;

        if (listFoto != null) {
            StorageUtils storageUtils = new StorageUtils();
            for (Foto f : listFoto) {
                size += storageUtils.getFileSizeMb(f.getPathMobile());
            }
        }

        Intent intent = new Intent();

        if (size <= 40) {
            intent.setClass(context, BackgroundPushService.class);
            context.startService(intent);
        } else {
            if (NetworkUtils.isWifiConnected(context)) {
                intent.setClass(context, BackgroundPushService.class);
                context.startService(intent);
            } else {
                intent.setClass(context, DialogActivity.class);

                // Mobile batches above 40 and up to 80 get DIALOG_TYPE 1, and anything larger gets
                // 2. For example, 60 gives type 1 and 90 gives type 2.
                if (size <= 80) {
                    intent.putExtra("DIALOG_TYPE", 1);
                } else {
                    intent.putExtra("DIALOG_TYPE", 2);
                }

                context.startActivity(intent);
            }
        }
    }
}
