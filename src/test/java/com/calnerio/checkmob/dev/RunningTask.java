/*
 * Publishes, after every activity start and stop, a one-process ActivityManager list for the app
 * whose importance depends on how many activities are currently started.
 */
package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * The app's process as ActivityManager lists it on a device, where Robolectric always calls it foreground: foreground
 * while one of the app's activities is started, cached once the last has stopped.
 */
public final class RunningTask implements Application.ActivityLifecycleCallbacks {
    /**
     * Started activities, most recently started first.
     */
    private final Deque<Activity> started = new ArrayDeque<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Removing before pushing keeps each activity in the deque at most once, so a single stop
        // always takes it out.
        started.remove(activity);
        started.push(activity);
        list(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // For example, with two activities started, stopping one leaves the process foreground,
        // and stopping the second makes it cached.
        started.remove(activity);
        list(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Each call replaces the whole process list with a single entry for this package and pid.
     */
    private void list(Context context) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), new String[] {context.getPackageName()});
        process.importance = started.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }
}
