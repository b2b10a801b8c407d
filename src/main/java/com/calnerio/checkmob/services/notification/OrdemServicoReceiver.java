/*
 * Posts a ready-built Notification carried in the intent, under the id also carried there, on a
 * high-importance channel. When the extras bundle names an ordem de servico by ID_OS, the
 * notification is dropped if that order is not found in the local DAO, or if it is finalized or
 * deleted. Without the bundle, or with an ID_OS of 0, it posts with no check.
 */
package com.calnerio.checkmob.services.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.LabelCache;

import app.model2.NotificationChannel2;

public class OrdemServicoReceiver extends BroadcastReceiver {

    /**
     * Extra keys the sender must use when building the intent this receiver reads.
     */
    public static String NOTIFICATION_ID_KEY = "notification_id";
    public static String NOTIFICATION_KEY = "notification";
    public static String EXTRAS_KEY = "extras";

    private static String channelId = NotificationChannel2.OS_ALARM.getChannelId();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null){
            return;
        }

        // Notification channels exist only from Android O; creating one again with an existing id
        // keeps the settings already registered, so this can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, String.format(context.getString(R.string.app_name), new LabelCache().getServiceOrderLabel(context)), NotificationManager.IMPORTANCE_HIGH));
        }

        Notification notification = intent.getParcelableExtra(NOTIFICATION_KEY);
        // Defaults to 0 when missing, so such notifications share id 0 and replace one another.
        int notificationId = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);

        Bundle bundle = intent.getBundleExtra(EXTRAS_KEY);
        if (bundle != null) {
            long ordemServicoId = bundle.getLong("ID_OS", 0);

            if (ordemServicoId != 0) {
                OrdemServico ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServicoId);

                // A missing row is treated like a closed order, and nothing is posted.
                if (ordemServico == null || ordemServico.isFinalizado() || ordemServico.isExcluido()) {
                    return;
                }
            }
        }

        notificationManager.notify(notificationId, notification);
    }

}
