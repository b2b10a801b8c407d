package app.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import account.SessionManager;
import app.model2.BroadcastAction;
import logging.Logger;

/**
 * The app's one source of location updates, over the fused location client. Each fix is stored
 * as the current user's last location and announced with the LOCATION_SERVICE_NEW_LOCATION
 * broadcast; screens read the fix from the user record.
 */
public final class LocationService {

    /** Interval of the updates the screens ask for. */
    private static final long DEFAULT_INTERVAL_MS = 5000;

    private static LocationService instance;

    private FusedLocationProviderClient client;
    private LocationCallback callback;

    private LocationService() {
    }

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    public void startUpdates() {
        startUpdates(DEFAULT_INTERVAL_MS);
    }

    /** Starts updates every intervalMs; updates already running are restarted with this interval. */
    public synchronized void startUpdates(long intervalMs) {
        stopUpdates();
        Context context = CheckmobApplication.getAppContext();
        client = LocationServices.getFusedLocationProviderClient(context);

        LocationRequest request = LocationRequest.create()
                .setInterval(intervalMs)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        callback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                Location location = result.getLastLocation();
                if (location != null) {
                    onNewLocation(context, location);
                }
            }
        };

        try {
            client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without location permission there are no updates.
            Logger.error(e);
            callback = null;
        }
    }

    public synchronized void stopUpdates() {
        if (client != null && callback != null) {
            client.removeLocationUpdates(callback);
        }
        callback = null;
    }

    private static void onNewLocation(Context context, Location location) {
        Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
        if (usuario == null) {
            return;
        }
        usuario.setUltimaLocalizacao(location);
        CheckmobApplication.getUsuarioDao().update(usuario);

        Intent intent = new Intent();
        intent.setAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        context.sendBroadcast(intent);
    }
}
