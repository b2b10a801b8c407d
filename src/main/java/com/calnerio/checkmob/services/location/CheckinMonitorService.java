/*
 * Foreground service that watches, while a servico is active, whether the device stays within
 * range of that servico's check-in point and whether check-in time has run out. Each start clears
 * any earlier monitoring, sets a deadline, registers a fused-location callback and starts a
 * one-second timeout loop. Both run on the main looper and share lastLocation, lastLocationTime
 * and the static flags. Each fix calls evaluateCheckin, which opens CheckinMonitorActivity when
 * out of range or otherwise broadcasts that the timeout is cleared; the loop opens it with a time
 * lock once fixes stop arriving. Setting timeExpired ends both through stopMonitoring.
 */
package com.calnerio.checkmob.services.location;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.registro.activity.CheckinMonitorActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.FusedLocationProviderClient;

import callback.LocationUpdatesCallback;
import app.model2.BroadcastAction;
import app.model2.NotificationChannel2;
import app.service.ServicoSession;

public class CheckinMonitorService extends Service {

    /**
     * Static so other classes can read them; onStartCommand resets both for a fresh run, and
     * stopMonitoring and onDestroy clear monitoring.
     */
    public static boolean timeExpired = false;
    public static boolean monitoring = false;

    private Context context;

    private AppCliente appCliente;

    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationUpdatesCallback locationCallback;

    private Location lastLocation;
    private Location checkinLocation;
    /**
     * Stays 0 until the first fix, so if the deadline passes with no fix at all, now minus 0 is
     * far above the limit and the timeout loop locks at once.
     */
    private long lastLocationTime = 0;
    /**
     * Set at start to the current time plus getTempoMaximoCheckin(); the timeout loop does nothing
     * before it.
     */
    private long checkinDeadline = 0;
    private Handler timeoutHandler;

    private void releaseMonitoring() {
        // Removes every pending runnable, which ends the timeout loop because it continues only by
        // reposting itself.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Both are null on the first start, so this removes only a callback registered by an
        // earlier start.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    private void launchCheckinActivity(boolean timeLock) {
        // Skipped while the activity is on screen, so the timeout loop, which may call this every
        // second, does not stack copies of it.
        if (!CheckinMonitorActivity.isVisible) {
            Intent intent = new Intent(context, CheckinMonitorActivity.class);
            intent.putExtra("timeLock", timeLock);
            // Needed because the activity is started from a service context rather than from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private void buildLocationRequest() {
        locationRequest = LocationRequest.create();
        // Asks for fixes every 5 s, no faster than every 2.5 s, after at least 1 m of movement, at
        // high accuracy; it must be built before requestLocationUpdates uses it.
        locationRequest.setSmallestDisplacement(1.0f)
                .setInterval(5000)
                .setFastestInterval(2500)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void requestLocationUpdates() {
        try {
            // Looper.myLooper() is the main looper here because onStartCommand runs on the main
            // thread, so fixes arrive on the same thread as the timeout loop. Without location
            // permission the SecurityException is printed, no fixes arrive, and only the timeout
            // loop runs.
            locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void sendTimeoutClearedBroadcast(){
        Intent intent = new Intent();
        intent.setAction(BroadcastAction.CHECKIN_TIMEOUT_CLEARED.getAction());
        sendBroadcast(intent);
    }

    /**
     * Checks once per second on the looper of the calling thread. It locks the screen only after
     * checkinDeadline has passed and no fix has arrived for getTempoMaximoCheckin() ms. The loop
     * ends by not reposting once timeExpired is set, or when its callbacks are removed.
     */
    private void scheduleTimeoutCheck() {
        final Handler handler = new Handler();
        timeoutHandler = handler;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() > checkinDeadline) {
                    // Example: with getTempoMaximoCheckin() at 60000 and the last fix 20 s ago,
                    // nothing happens; once 60 s pass without a fix, the activity opens with
                    // timeLock true.
                    if (System.currentTimeMillis() - lastLocationTime >= appCliente.getTempoMaximoCheckin()) {
                        launchCheckinActivity(true);
                    }
                }

                // timeExpired is set in evaluateCheckin, so until a fix shows the limit is over,
                // the loop keeps going and may try to open the activity every second.
                if (timeExpired) {
                    stopMonitoring();
                }
                else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void stopMonitoring() {
        // Clears the flag and broadcasts CHECKIN_TIMEOUT_CLEARED before stopping; stopSelf then
        // leads to onDestroy, which also ends the timeout loop.
        monitoring = false;
        sendTimeoutClearedBroadcast();

        try {
            locationClient.removeLocationUpdates(locationCallback);
            stopForeground(true);
            stopSelf();
        }catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void evaluateCheckin(){
        Servico activeServico = ServicoSession.getServico();

        if (activeServico == null){
            return;
        }

        // Rebuilt on each fix from the current session servico, so new coordinates are picked up;
        // when they are null, the previous checkinLocation is kept.
        if (activeServico.getLatitudeCheckin() != null && activeServico.getLongitudeCheckin() != null){
            checkinLocation = new Location("gps");
            checkinLocation.setLatitude(activeServico.getLatitudeCheckin());
            checkinLocation.setLongitude(activeServico.getLongitudeCheckin());
        }

        // Runs only when a range above 0 is set; distanceTo returns metres. Example: a range of
        // 100 with the device 150 m away opens the activity without a time lock, while 80 m
        // broadcasts the timeout as cleared.
        if (appCliente != null && appCliente.getRangeDistanciaCheckinCheckout() > 0){
            if (checkinLocation != null) {
                float distanceToCheckin = checkinLocation.distanceTo(lastLocation);

                if (distanceToCheckin > appCliente.getRangeDistanciaCheckinCheckout()){
                    launchCheckinActivity(false);
                }else{
                    sendTimeoutClearedBroadcast();
                }
            }
        }

        // This freshly fetched AppCliente and the local deadline below are separate from the
        // fields. The deadline counts from the servico's getDataInicio(): a start of 1000000 with
        // a limit of 600000 expires once now exceeds 1600000.
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isHabilitaTempoMaximoCheckin()){
            if (activeServico.getDataInicio() > 0){
                long checkinDeadline = activeServico.getDataInicio() + appCliente.getTempoMaximoCheckin();

                if (System.currentTimeMillis() > checkinDeadline){
                    timeExpired = true;
                }
            }
        }

        if (timeExpired){
            stopMonitoring();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Notification notification = new NotificationCompat.Builder(this, NotificationChannel2.SYNC.getChannelId())
                .setContentTitle(getString(R.string.real_time_notification_title))
                .setContentText(getString(R.string.real_time_notification_text))
                .setSmallIcon(R.drawable.ic_map_marker)
                .build();

        // Promotes the service to the foreground with notification id 2 on the SYNC channel.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        monitoring = true;
        timeExpired = false;
        context = this;

        appCliente = CheckmobApplication.getAppCliente();

        Servico activeServico = ServicoSession.getServico();
        if (activeServico != null) {
            if (activeServico.getLatitudeCheckin() != null && activeServico.getLongitudeCheckin() != null) {
                checkinLocation = new Location("gps");
                checkinLocation.setLatitude(activeServico.getLatitudeCheckin());
                checkinLocation.setLongitude(activeServico.getLongitudeCheckin());
            }
        }

        // Requires the application to have a non-null AppCliente at this point.
        checkinDeadline = System.currentTimeMillis() + appCliente.getTempoMaximoCheckin();

        // Undoes the callback and timeout loop of any earlier start before replacing them, so
        // repeated starts do not leave two loops or two registrations.
        releaseMonitoring();
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationUpdatesCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                super.onLocationResult(result);

                // Set before evaluateCheckin, whose distanceTo call needs lastLocation to be
                // non-null.
                lastLocation = result.getLastLocation();
                lastLocationTime = System.currentTimeMillis();

                evaluateCheckin();
            }
        };

        // The loop is scheduled before updates are requested, so it runs even if the request
        // fails.
        scheduleTimeoutCheck();

        buildLocationRequest();
        requestLocationUpdates();

        // 0 is the value of START_STICKY_COMPATIBILITY.
        return 0;
    }

    @Override
    public void onDestroy() {
        // Also ends the timeout loop, which otherwise keeps reposting on the main looper.
        releaseMonitoring();
        monitoring = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
