package com.calnerio.checkmob.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;

import app.model2.NotificationChannel2;
import app.util.DateFormatter;

@SuppressWarnings({"DanglingJavadoc", "unused"})
public class RegistroTimeoutService extends Service {

    // stopRequested is only polled once per tick, so a stop takes effect up to a second later.
    // running stays true until timeout or stop.
    public static boolean stopRequested = false;
    public static boolean running = false;
    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    // This is in milliseconds. It is 0 when no maximum is configured, and then the countdown
    // expires on its first run.
    private int timeoutMillis;
    // Handler that runs on the main thread
    private final Handler handler = new Handler();
    private String channelId = NotificationChannel2.TIMEOUT_REGISTRO.getChannelId();

    private void onTimeoutExpired() {
        running = false;
        // cancelAll removes every notification this app shows, not only the countdown.
        notificationManager.cancelAll();
        notificationBuilder
                .setOngoing(false)
                .setOnlyAlertOnce(false)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentText(context.getString(R.string.service_timeout_exceeded));
        // Reuses id 505, the same id the countdown ticks use.
        notificationManager.notify(505, notificationBuilder.build());
        new AppUtils().enableTimeoutFlags();
    }

    private void startCountdown() {
        // trick: array is used since anonymous subclass methods cannot write to any local variable — but can modify an object if it's final
        final int[] timeLeft = {timeoutMillis};

        // Define the code block to be executed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Example: with 5000 ms, the first five runs show 4000 down to 0, and the sixth
                // expires about 5 s after start. The countdown subtracts a fixed 1000 per run
                // rather than measuring clock time, so scheduling delays make the real timeout
                // longer.
                if (timeLeft[0] <= 0) {
                    onTimeoutExpired();
                    // do not set handler for the runnable again, so it will not repeat
                } else if (stopRequested) {
                    running = false;
                    notificationManager.cancelAll();
                    stopSelf();
                    // do not set handler for the runnable again, so it will not repeat
                } else {
                    timeLeft[0] -= 1000;
                    // Repeat this the same runnable code block again exactly this time later
                    String elapsedTimeStr = String.format(context.getString(R.string.service_timeout_in), DateFormatter.formatDuration(timeLeft[0]));
                    notificationBuilder.setContentText(elapsedTimeStr);
                    notificationManager.notify(505, notificationBuilder.build());
                    // Only the first tick is posted at high priority. Later updates drop to
                    // default.
                    notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // Start execution right now
        handler.post(runnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        running = true;
        // This reset keeps a stop request from an earlier run from ending the new one at once.
        stopRequested = false;
        context = getApplicationContext();
        // check allowed time
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.getTempoMaximoRegistro() > 0)
            timeoutMillis = appCliente.getTempoMaximoRegistro();
        else
            timeoutMillis = 0;
        // notification
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_timer)
                .setContentTitle(context.getString(R.string.app_name))
                .setOngoing(true)
                .setOnlyAlertOnce(true)// ou o usuário receberá uma notificação a cada segundo
                .setDefaults(Notification.DEFAULT_ALL)
                .setGroup(channelId)
                .setPriority(Notification.PRIORITY_HIGH);

        startCountdown();
        // START_NOT_STICKY means the system does not recreate the service after killing it, so the
        // countdown is lost.
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound.
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        running = false;
        // notificationManager is null if the service is destroyed before onStartCommand has run.
        if (notificationManager != null)
            notificationManager.cancelAll();
        super.onDestroy();
    }

}
