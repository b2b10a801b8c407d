package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app under Robolectric: launches the manifest's launcher activity, starts each activity
 * and service the app asks for (returning results to startActivityForResult callers), runs the main looper while the
 * app's background work goes on, and carries out a user's steps on the current screen.
 */
public final class Host {
    private final Deque<Screen> stack = new ArrayDeque<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The device: on Wi-Fi, with an Android id, the user grants the permissions the app asks for. Then points the app at the backend (its own
     * custom API URL setting) and launches the launcher activity.
     */
    public static Host launch(String apiUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed0dev1ce0");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.getSharedPreferences("API", 0).edit().putString("CUSTOM_API_URL", apiUrl).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Host host = new Host();
        host.start(main.setClassName(app, info.activityInfo.name), -1);
        host.settle();
        return host;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean startPending() {
        boolean moved = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            moved = true;
        }
        // Robolectric records each start twice (with and without its request code): take both records of one start.
        Activity top = current();
        ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
        Intent started = shadowOf(app).getNextStartedActivity();
        if (next != null) started = next.intent;
        if (started != null) {
            if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) stack.pop().controller.pause().stop().destroy();
            }
            start(started, next == null ? -1 : next.requestCode);
            return true;
        }
        if (top != null && top.isFinishing()) {
            Screen done = stack.pop();
            int code = shadowOf(top).getResultCode();
            Intent data = shadowOf(top).getResultIntent();
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(current()).receiveResult(done.controller.getIntent(), code, data);
                }
                stack.peek().controller.restart().resume();
            }
            return true;
        }
        return moved;
    }

    /** Runs the main looper and starts what the app asks for until nothing has happened for a short while. */
    public void settle() {
        waitFor(() -> false, 400, 30000);
    }

    /** Settles until the condition holds (true) or the time runs out (false). */
    public boolean waitFor(BooleanSupplier done, long quietMs, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (startPending() || !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            }
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() - quietSince >= quietMs) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The app's background work: a worker thread (Rx, AsyncTask, OkHttp) that is running, or a progress dialog up. */
    private static boolean backgroundBusy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) return true;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            if ((n.startsWith("RxCachedThreadScheduler") || n.startsWith("RxComputation") || n.startsWith("RxNewThread")
                    || n.startsWith("AsyncTask") || n.startsWith("OkHttp ") || n.startsWith("pool-"))
                    && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The window in front: the latest showing dialog, else the current activity's. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null && id != 0) v = a.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view @id/" + idName + " on " + a.getLocalClassName());
        return v;
    }

    /**
     * Carries out one step: type ID TEXT | tap ID | touch ID | menu ID | back | shot FILE | wait |
     * url URL (the login screen's hidden custom API URL field: touch the user field, tap the logo ten times, touch
     * the user field again, type the URL).
     */
    public void step(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "type":
                ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "tap":
                find(p[1]).performClick();
                break;
            case "touch":
                View v = find(p[1]);
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
                break;
            case "url":
                step("touch edit_login");
                for (int i = 0; i < 10; i++) find("img_logo").performClick();
                step("touch edit_login");
                step("type edit_custom_url " + p[1]);
                break;
            case "menu":
                Activity a = current();
                shadowOf(a).clickMenuItem(a.getResources().getIdentifier(p[1], "id", a.getPackageName()));
                break;
            case "back":
                current().onBackPressed();
                break;
            case "shot":
                System.out.println("Screenshot: " + Screens.capture(current(), new File(p[1])).getAbsolutePath());
                break;
            case "wait":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }
}
