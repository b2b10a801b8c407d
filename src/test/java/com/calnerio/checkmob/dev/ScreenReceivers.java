package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/**
 * On a device each screen has a context of its own, and a receiver a screen registers gets the screen in onReceive.
 * Robolectric's screens share the application's context: a receiver registered while a screen is created, started or
 * resumed (by the screen or its fragments) is recorded with that screen here, which HostBroadcastReceiver hands it.
 */
public final class ScreenReceivers implements Application.ActivityLifecycleCallbacks {
    private List<ShadowApplication.Wrapper> before = List.of();

    private void before(Activity activity) {
        before = shadowOf(activity.getApplication()).getRegisteredReceivers();
    }

    private void after(Activity activity) {
        for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (!before.contains(w) && !(w.context instanceof Activity)) w.context = activity;
        }
    }

    @Override public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) { before(activity); }
    @Override public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) { after(activity); }
    @Override public void onActivityPreStarted(Activity activity) { before(activity); }
    @Override public void onActivityPostStarted(Activity activity) { after(activity); }
    @Override public void onActivityPreResumed(Activity activity) { before(activity); }
    @Override public void onActivityPostResumed(Activity activity) { after(activity); }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
