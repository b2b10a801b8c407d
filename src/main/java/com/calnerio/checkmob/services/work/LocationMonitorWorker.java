package com.calnerio.checkmob.services.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.location.LocationService;

/**
 * Does what LocationMonitorService does on Android 12 and above, where RealTimeAlarmReceiver may
 * not start a foreground service from the background: the request's tag is the action,
 * START_LOCATION_MONITOR or STOP_LOCATION_MONITOR.
 */
public class LocationMonitorWorker extends Worker {

    public LocationMonitorWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (getTags().contains("START_LOCATION_MONITOR")) {
            LocationService.getInstance().startUpdates(300000);
        } else if (getTags().contains("STOP_LOCATION_MONITOR")) {
            LocationService.getInstance().stopUpdates();
        }
        return Result.success();
    }
}
