package com.calnerio.checkmob.services.location;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.R;

import app.model2.NotificationChannel2;

import app.location.LocationService;

public class LocationMonitorService extends Service{

    /**
     * 300000 is the interval of the updates in milliseconds (LocationService.startUpdates).
     */
    private void startLocationMonitor() {
        LocationService.getInstance().startUpdates(300000);
    }

    public void stopLocationMonitor() {
        LocationService.getInstance().stopUpdates();

        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Notification notification = new NotificationCompat.Builder(this, NotificationChannel2.SYNC.getChannelId())
                .setContentTitle(getString(R.string.real_time_notification_title))
                .setContentText(getString(R.string.real_time_notification_text))
                .setSmallIcon(R.drawable.ic_map_marker)
                .build();

        // Starts in the foreground in onCreate, before any command is handled. ID 1 is distinct
        // from CheckinMonitorService's ID 2.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart by the system can deliver a null intent. Without an action there is nothing to
        // do, so the service leaves the foreground, stops itself and does not ask to be restarted.
        if (intent == null || intent.getAction() == null) {
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        switch (intent.getAction()) {
            case "START_LOCATION_MONITOR":
                startLocationMonitor();
                break;

            case "STOP_LOCATION_MONITOR":
                stopLocationMonitor();
                break;
        }

        // Unknown actions are ignored, but the service still returns sticky.
        return START_STICKY_COMPATIBILITY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
