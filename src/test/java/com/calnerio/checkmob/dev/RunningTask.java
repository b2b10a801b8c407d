package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's task as ActivityManager lists it on a device, which Robolectric leaves empty: while one of the app's
 * activities is started, its task, with the oldest activity still in it at the base and the latest started on top;
 * none once the last has stopped.
 */
public final class RunningTask implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> created = new ArrayList<>();
    private final Deque<Activity> started = new ArrayDeque<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        created.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.remove(activity);
        started.push(activity);
        list(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
        list(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        created.remove(activity);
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

    private void list(Context context) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!started.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = (created.isEmpty() ? started.peek() : created.get(0)).getComponentName();
            task.topActivity = started.peek().getComponentName();
            task.numActivities = Math.max(created.size(), 1);
            tasks.add(task);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }
}
