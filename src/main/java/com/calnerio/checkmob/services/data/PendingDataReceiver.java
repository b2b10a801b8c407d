/*
 * A BroadcastReceiver fired by a repeating alarm that checks for pending servicos and, when some
 * exist and no push is scheduled or running, posts an ongoing notification with id 606 whose tap
 * starts BackgroundPushService. The static pushScheduled flag stops duplicate notifications;
 * cancelNotification, which the push service calls when it starts, clears both the notification
 * and the flag.
 */
package com.calnerio.checkmob.services.data;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.service.ServicoSession;

import app.model2.NotificationChannel2;

public class PendingDataReceiver extends BroadcastReceiver {

    public static boolean pushScheduled;
    private String channelId = NotificationChannel2.PENDING_DATA.getChannelId();

    public static void cancelNotification() {

        NotificationManager notificationManager = (NotificationManager) CheckmobApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(606);
        }

        pushScheduled = false;

    }

    /**
     * Fires 5000 ms from now and then every 120 × 60 × 1000 = 7,200,000 ms (two hours). The same
     * request code and intent are reused, so calling this again replaces the earlier alarm instead
     * of adding a second one.
     */
    public static void scheduleAlarm(Context context) {

        Intent blocker = new Intent(context, PendingDataReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, blocker, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000L, 120 * 60 * 1000, pi);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        List<Servico> servicos;
        try {

            servicos = CheckmobApplication.getServicoDao().listServicosPendentes();

        } catch (SQLException e) {
            servicos = new ArrayList<>();
        }

        Servico servico = ServicoSession.getServico();
        // Leaves out the servico in the current session, so a record still being edited does not
        // trigger the notification by itself.
        servicos.remove(servico);

        if (!pushScheduled && !CheckmobApplication.isAnyServiceActive() && !servicos.isEmpty()) {

            pushScheduled = true;

            // The intent has no FORCE_PUSH extra, so a tap runs the full token, user and update
            // checks.
            PendingIntent pendingPushIntent = PendingIntent.getService(context, 0, new Intent(context, BackgroundPushService.class), PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.drawable.ic_enviar)
                    .setContentTitle(context.getString(R.string.pending_data))
                    .setOngoing(true)
                    .setGroup(channelId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentText(context.getString(R.string.pending_data_message))
                    .setContentIntent(pendingPushIntent);

            NotificationManager notificationManager = (NotificationManager) CheckmobApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(606, notificationBuilder.build());
            }

        }

    }

}
