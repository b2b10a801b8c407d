package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.network.handler.sincronizacao.ViaCepLookup;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadow.api.Shadow;

import com.onesignal.HostPush;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the app under Robolectric: launches the manifest's launcher activity, starts each activity
 * and service the app asks for (returning results to startActivityForResult callers), runs the main looper while the
 * app's background work goes on, and carries out a user's steps on the current screen.
 */
public final class Host {
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** The intents the app sent to other apps (none is installed here), in order. */
    public final List<Intent> outside = new ArrayList<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        /** The start its result answers: its own, or with FLAG_ACTIVITY_FORWARD_RESULT its starter's. */
        Intent request;
        /** Covered by a later screen: paused and stopped, as a device does. */
        boolean stopped;
        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.request = controller.getIntent();
        }
    }

    /**
     * The device: on Wi-Fi, with an Android id and external storage, the user grants the permissions the app asks for.
     * Then points the app at the backend (its own custom API URL setting) and launches the launcher activity.
     */
    public static Host launch(String apiUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1ec7ed0dev1ce0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        app.getSharedPreferences("API", 0).edit().putString("CUSTOM_API_URL", apiUrl).commit();
        if (apiUrl != null) pointViaCep(apiUrl);
        // Google Maps is installed: the apps' directions hand it a google.navigation: link.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Navigation");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter navigation = new IntentFilter(Intent.ACTION_VIEW);
        navigation.addCategory(Intent.CATEGORY_DEFAULT);
        navigation.addDataScheme("google.navigation");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, navigation);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        CameraDevice.reset();
        Host host = new Host();
        host.start(main.setClassName(app, info.activityInfo.name), -1);
        host.settle();
        return host;
    }

    /** The postcode lookup's outside server (ViaCepLookup's base URL) is the backend stand-in's ws/ path on this machine. */
    private static void pointViaCep(String apiUrl) throws ReflectiveOperationException {
        Field base = ViaCepLookup.class.getDeclaredField("viaCepBaseUrl");
        base.setAccessible(true);
        base.set(null, apiUrl.replaceFirst("api/$", "") + "ws/");
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {   // another app's screen (a browser page): the app stays where it is
            System.out.println("Opened outside the app: " + intent);
            return;
        }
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
        if (started != null && started.getComponent() == null) {   // another app's screen (dialer, mail, maps ...)
            outside.add(started);
            System.out.println("Intent to another app: " + started + (started.getExtras() == null ? "" : " " + started.getExtras()));
            return true;
        }
        if (started != null) {
            // As on a device, the screen in front pauses, the new one comes up, and only then is the old one stopped.
            Screen covered = top == null ? null : stack.peek();
            if (covered != null) covered.controller.pause();
            List<Screen> cleared = new ArrayList<>();
            if ((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) cleared.add(stack.pop());
            }
            Screen starter = (started.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 ? stack.peek() : null;
            start(started, starter != null ? starter.requestCode : next == null ? -1 : next.requestCode);
            if (covered != null) {
                covered.controller.stop();
                covered.stopped = true;
            }
            for (Screen screen : cleared) close(screen);
            if (starter != null) {
                stack.peek().request = starter.request;
                if (top.isFinishing()) {
                    stack.remove(starter);
                    close(starter);
                }
            }
            return true;
        }
        if (top != null && top.isFinishing()) {
            Screen done = stack.pop();
            int code = shadowOf(top).getResultCode();
            Intent data = shadowOf(top).getResultIntent();
            if (!done.stopped) done.controller.pause();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(current()).receiveResult(done.request, code, data);
                }
                stack.peek().controller.restart().resume();
                stack.peek().stopped = false;
            }
            if (!done.stopped) done.controller.stop();
            done.controller.destroy();
            return true;
        }
        return moved;
    }

    private static void close(Screen screen) {
        if (!screen.stopped) screen.controller.pause().stop();
        screen.controller.destroy();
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
            // The app's clock moves on as the host's does between two looks (a frame is drawn, a short delay ends).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (startPending() || !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            }
            if (current() != null) CameraDevice.stream(current().getWindow().getDecorView());
            if (current() != null) endDrawerSlides(current().getWindow().getDecorView());
            if (current() != null) endSpinnerAnimations(current().getWindow().getDecorView());
            if (current() != null) layOut(current().getWindow().getDecorView());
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

    /** The window in front: the latest dialog still showing over the current activity, else the activity's own. */
    public View window() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (shown.get(i).isShowing() && c == current()) return shown.get(i).getWindow().getDecorView();
        }
        return current().getWindow().getDecorView();
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        if (id == 0) id = a.getResources().getIdentifier(idName, "id", "android");
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null && id != 0) v = a.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view @id/" + idName + " on " + a.getLocalClassName());
        View shown = v.isShown() ? v : shownWithId(window(), id);   // a drawer's headers repeat their ids
        return shown != null ? shown : v;
    }

    private static View shownWithId(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Carries out one step: type ID TEXT | enter ID (the keyboard's action key) | tap ID | touch ID | touch text LABEL | menu ID | back | shot FILE | wait (a second passes) |
     * push JSON | push open [ACTION] JSON | notification ID | alarm REQUEST_CODE | job ID |
     * frame (the camera sees a plain scene) | code FORMAT TEXT (the camera sees a zxing-format code holding TEXT) |
     * url URL (the login screen's hidden custom API URL field: touch the user field, tap the logo ten times, touch
     * the user field again, type the URL; the postcode lookup is pointed at the same machine) | text LABEL (tap the shown view with that text, or the menu item with that
     * title) | row LIST N [ID] | long ID | long text LABEL | drag ID X1,Y1 X2,Y2 ... (one stroke, in the view's pixels) |
     * date YYYY-MM-DD (the shown date picker turned to that day) |
     * gps LAT LNG (the device's position) | up (the action bar's home arrow) | drawer (open the left drawer).
     * type, touch and long take row LIST N ID in place of ID: the view with that id in row N of the list.
     */
    public void step(String line) throws Exception {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "type":
                if (p[1].equals("row") && p.length > 2) {   // type row LIST N ID TEXT
                    String[] r = p[2].trim().split("\\s+", 4);
                    ((EditText) inRow(p[2])).setText(r.length > 3 ? r[3] : "");
                    break;
                }
                ((EditText) reach(find(p[1]))).setText(p.length > 2 ? p[2] : "");
                break;
            case "enter":   // the keyboard's action key on the text field (a search field submits)
                TextView field = (TextView) reach(find(p[1]));
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "tap":
                reach(find(p[1])).performClick();
                break;
            case "touch":
                View v = p[1].equals("text") && p.length > 2 ? shownText(p[2]) : p[1].equals("row") && p.length > 2 ? inRow(p[2]) : find(p[1]);
                if (v == null) throw new IllegalArgumentException("no shown view with text \"" + p[2] + "\"");
                press(v);
                break;
            case "url":
                step("touch edit_login");
                for (int i = 0; i < 10; i++) find("img_logo").performClick();
                step("touch edit_login");
                step("type edit_custom_url " + p[1]);
                pointViaCep(p[1]);
                break;
            case "menu":
                Activity a = current();
                shadowOf(a).clickMenuItem(a.getResources().getIdentifier(p[1], "id", a.getPackageName()));
                break;
            case "back":
                current().onBackPressed();
                break;
            case "away": {   // the user leaves the app and comes back to it: the screen in front stops, then starts again
                Screen top = stack.peek();
                top.controller.pause().stop();
                top.controller.restart().resume();
                break;
            }
            case "shot":
                System.out.println("Screenshot: " + Screens.capture(current(), new File(p[1])).getAbsolutePath());
                break;
            case "wait":   // a second passes: what the app posted for later runs
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                break;
            case "text":
                tapText(line.trim().substring(4).trim());
                break;
            case "row": {   // row LIST N [ID]: tap row N, or the view with this id in it
                String[] r = p[2].trim().split("\\s+");
                row(find(p[1]), Integer.parseInt(r[0]), r.length > 1 ? r[1] : null, true);
                break;
            }
            case "long":
                View target = p[1].equals("text") && p.length > 2 ? shownText(p[2]) : p[1].equals("row") && p.length > 2 ? inRow(p[2]) : find(p[1]);
                if (target == null) throw new IllegalArgumentException("no shown view with text \"" + p[2] + "\"");
                clickable(reach(target)).performLongClick();
                break;
            case "date": {   // the shown date picker (a date picker dialog's, or one in another dialog) is turned to that day
                String[] d = p[1].split("-");
                DatePicker picker = findType(window(), DatePicker.class);
                if (picker == null) throw new IllegalArgumentException("no date picker shown");
                picker.updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                break;
            }
            case "drag":
                drag(find(p[1]), p.length > 2 ? p[2].trim().split("\\s+") : new String[0]);
                break;
            case "gps":
                gps(Double.parseDouble(p[1]), Double.parseDouble(p[2].trim()));
                break;
            case "up":
                up();
                break;
            case "drawer":
                drawer();
                break;
            case "push": {   // push JSON | push open [ACTION] JSON: a push with this additional data arrives, or is tapped
                String rest = line.trim().substring(4).trim();
                if (!rest.startsWith("open")) {
                    HostPush.receive(RuntimeEnvironment.getApplication(), new JSONObject(rest));
                    break;
                }
                rest = rest.substring(4).trim();
                String action = rest.startsWith("{") ? null : rest.split("\\s+", 2)[0];
                HostPush.open(new JSONObject(action == null ? rest : rest.substring(action.length()).trim()), action);
                break;
            }
            case "notification":   // the user taps the app's notification with this id
                shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                        .getNotification(Integer.parseInt(p[1])).contentIntent.send();
                break;
            case "alarm": {   // the clock reaches the app's alarm with this request code
                ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
                for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                    if (shadowOf(alarm.operation).getRequestCode() == Integer.parseInt(p[1])) {
                        alarms.fireAlarm(alarm);
                        break;
                    }
                }
                break;
            }
            case "job": {   // the system runs the app's scheduled job with this id (its parameters object is not read)
                JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
                JobInfo job = jobs.getPendingJob(Integer.parseInt(p[1]));
                if (job == null) throw new IllegalArgumentException("no scheduled job " + p[1]);
                Class<?> cls = Class.forName(job.getService().getClassName());
                ((JobService) Robolectric.buildService(cls.asSubclass(Service.class)).create().get()).onStartJob(null);
                break;
            }
            case "frame":
                CameraDevice.frame();
                break;
            case "code":
                CameraDevice.code(p[1], p[2]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        settle();
    }

    /**
     * The shown view whose text is the label (ignoring case and surrounding blanks), or null: in a drop-down still
     * showing over the screen (a spinner's choices), then in the front window.
     */
    public View shownText(String label) {
        List<View> found = new ArrayList<>();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) findText(popup.getContentView().getRootView(), label.trim(), found);
        findText(window(), label.trim(), found);
        for (View v : found) {   // the one a finger reaches (a drawer entry over the toolbar's title of the same word)
            try {
                return reach(v);
            } catch (IllegalArgumentException covered) {
                // another view with this text may be reached
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void findText(View v, String label, List<View> found) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(label)) found.add(v);
        if (v instanceof TextInputLayout && ((TextInputLayout) v).getEditText() != null   // a field labelled LABEL
                && String.valueOf(((TextInputLayout) v).getHint()).trim().equalsIgnoreCase(label)) found.add(((TextInputLayout) v).getEditText());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findText(g.getChildAt(i), label, found);
        }
    }

    /**
     * Where a finger can reach the view: scrolled into view as a user scrolls, it must be drawn inside its window with a
     * size, and the top-most shown view at its centre must be the view, inside it, or hold it. Returns the view.
     */
    private static View reach(View v) {
        if (!v.isShown()) throw new IllegalArgumentException(describe(v) + " is not shown");
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        View root = v.getRootView();
        Rect shown = new Rect();
        if (v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(shown) || shown.isEmpty()
                || !shown.intersect(0, 0, root.getWidth(), root.getHeight())) {
            throw new IllegalArgumentException(describe(v) + " is not drawn inside its window with a size (" + v.getWidth() + "x" + v.getHeight() + ", shown " + shown.toShortString() + ")");
        }
        View top = topAt(root, shown.exactCenterX(), shown.exactCenterY());
        if (top == null) top = root;
        for (View c = top; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c == v) return v;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c == top) return v;
        }
        throw new IllegalArgumentException(describe(v) + " lies under " + describe(top));
    }

    /**
     * The deepest shown view at the point (the parent's coordinates) that draws something or takes touches, children
     * drawn later or higher on top; null where only empty containers lie.
     */
    private static View topAt(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < g.getChildCount(); i++) children.add(g.getChildAt(i));
            children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
            for (int i = children.size() - 1; i >= 0; i--) {
                View c = children.get(i);
                float cx = x + g.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = y + g.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View top = topAt(c, cx, cy);
                    if (top != null) return top;
                }
            }
        }
        boolean draws = v.isClickable() || v.isLongClickable() || v.getBackground() != null
                || (v instanceof TextView ? ((TextView) v).getText().length() > 0
                : v instanceof ImageView ? ((ImageView) v).getDrawable() != null : !(v instanceof ViewGroup));
        return draws ? v : null;
    }

    /**
     * A finger's press and release at the view's centre. It lands on what is drawn there: the view, or an overlay
     * over it (a tutorial's), which then takes the touch.
     */
    private static void press(View v) {
        try {
            reach(v);
            if (v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0))) {
                v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
                return;
            }
        } catch (IllegalArgumentException covered) {
            if (!covered.getMessage().contains(" lies under ")) throw covered;
        }
        // covered, or nothing in the view takes the press: it lands on what the window has there (a parent), as on a device
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        View root = v.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
    }

    private static String describe(View v) {
        String name = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            try {
                name += " @id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        return v instanceof TextView ? name + " \"" + ((TextView) v).getText() + "\"" : name;
    }

    /** The view itself when it takes clicks, else its nearest ancestor that does (a list row, a drawer entry). */
    private static View clickable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) return c;
            if (c.isClickable() || c.isLongClickable()) return c;
        }
        return v;
    }

    private void tapText(String label) {
        View v = shownText(label);
        if (v == null) {
            Activity a = current();
            Toolbar toolbar = findType(a.getWindow().getDecorView(), Toolbar.class);
            Menu menu = toolbar != null && toolbar.getMenu().size() > 0 ? toolbar.getMenu() : shadowOf(a).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible() && String.valueOf(item.getTitle()).trim().equalsIgnoreCase(label)) {
                    if (menu == shadowOf(a).getOptionsMenu()) a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                    else menu.performIdentifierAction(item.getItemId(), 0);
                    return;
                }
            }
            throw new IllegalArgumentException("no shown view or menu item with text \"" + label + "\" on " + a.getLocalClassName());
        }
        View c = clickable(reach(v));
        if (c.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c.getParent();
            int position = list.getPositionForView(c);
            list.performItemClick(c, position, list.getItemIdAtPosition(position));
        } else {
            c.performClick();
        }
    }

    /** "LIST N [ID] ...": row N of the list (its view with id ID), scrolled into view and reached. */
    private View inRow(String rest) {
        String[] r = rest.trim().split("\\s+");
        return row(find(r[0]), Integer.parseInt(r[1]), r.length > 2 ? r[2] : null, false);
    }

    /** Row N of the list scrolled into view, laid out and reached: its view with this id, or the row; tapped if asked. */
    private View row(View list, int n, String idName, boolean tap) {
        if (!list.isShown()) throw new IllegalArgumentException("list " + list.getResources().getResourceEntryName(list.getId()) + " is not shown");
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (n < 0 || n >= count) throw new IllegalArgumentException("list has " + count + " rows, no row " + n);
            rv.scrollToPosition(n);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(n);
            if (holder == null) throw new IllegalArgumentException("row " + n + " is not shown");
            View item = holder.itemView.isClickable() ? holder.itemView : firstClickable(holder.itemView);
            if (idName != null) item = inside(holder.itemView, n, idName);
            item = reach(item != null ? item : holder.itemView);
            if (tap) item.performClick();
            return item;
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            int count = av.getCount();
            if (n < 0 || n >= count) throw new IllegalArgumentException("list has " + count + " rows, no row " + n);
            if (av instanceof ListView) ((ListView) av).setSelection(n);
            av.measure(View.MeasureSpec.makeMeasureSpec(av.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(av.getHeight(), View.MeasureSpec.EXACTLY));
            av.layout(av.getLeft(), av.getTop(), av.getRight(), av.getBottom());
            View child = reach(av.getChildAt(n - av.getFirstVisiblePosition()));
            if (idName != null) {
                View item = reach(inside(child, n, idName));
                if (tap) item.performClick();
                return item;
            }
            if (tap) av.performItemClick(child, n, av.getItemIdAtPosition(n));
            return child;
        } else {
            throw new IllegalArgumentException("not a list: " + list.getClass().getSimpleName());
        }
    }

    private static View inside(View row, int n, String idName) {
        View v = row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
        if (v == null) throw new IllegalArgumentException("row " + n + " has no @id/" + idName);
        return v;
    }

    /** The first shown descendant that takes clicks (a row whose listener sits on its inner layout). */
    private static View firstClickable(View v) {
        if (!v.isShown()) return null;
        if (v.isClickable()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstClickable(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** One touch stroke through the points (view pixels): down at the first, a move at each next, up at the last. */
    private static void drag(View v, String[] points) {
        if (points.length < 2) throw new IllegalArgumentException("drag needs two points or more: X1,Y1 X2,Y2 ...");
        if (!v.isShown()) throw new IllegalArgumentException("view to drag on is not shown");
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            String[] xy = points[i].split(",");
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 16L * i, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0);
            v.dispatchTouchEvent(e);
            if (i == points.length - 1) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16L * i, MotionEvent.ACTION_UP, e.getX(), e.getY(), 0));
            }
        }
    }

    /** The device's position: location on, GPS and network on, both reporting the fix. */
    private static void gps(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** The action bar's home arrow: the toolbar's navigation button where it shows one, else the home menu item. */
    private void up() {
        Activity a = current();
        Toolbar toolbar = findType(a.getWindow().getDecorView(), Toolbar.class);
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View c = toolbar.getChildAt(i);
                if (c instanceof ImageButton && ((ImageButton) c).getDrawable() == toolbar.getNavigationIcon()) {
                    c.performClick();
                    return;
                }
            }
        }
        if (!shadowOf(a).clickMenuItem(android.R.id.home)) throw new IllegalArgumentException("no home arrow on " + a.getLocalClassName());
    }

    /**
     * A drawer slides in or out as its view is drawn, and nothing draws here: a slide under way ends where it was going,
     * as it would a moment later on a device (opened or closed, with the drawer's callbacks).
     */
    private static void endDrawerSlides(View v) {
        if (v instanceof DrawerLayout) {
            for (String name : new String[] {"mLeftDragger", "mRightDragger"}) {
                try {
                    Field f = DrawerLayout.class.getDeclaredField(name);
                    f.setAccessible(true);
                    ViewDragHelper dragger = (ViewDragHelper) f.get(v);
                    if (dragger.getViewDragState() != ViewDragHelper.STATE_SETTLING) continue;
                    dragger.abort();   // the drawer's state is set where the slide ends; the next layout puts it there
                    v.requestLayout();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endDrawerSlides(g.getChildAt(i));
        }
    }

    /**
     * A pull-to-refresh spinner moves (to its place, or away) by an animation, whose end a device's frame tells the
     * view (View.onAnimationEnd, which the spinner hands to its layout); Robolectric runs the animation but tells no one.
     */
    private static void endSpinnerAnimations(View v) {
        if (v instanceof SwipeRefreshLayout) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ShadowView spinner = Shadow.extract(g.getChildAt(i));
                List<Animation> run = spinner.getAnimations();
                if (run.isEmpty() || !run.get(run.size() - 1).hasEnded()) continue;
                spinner.clearAnimations();
                try {
                    java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(g.getChildAt(i));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) endSpinnerAnimations(g.getChildAt(i));
        }
    }

    /** A screen whose views asked for a new layout is laid out again, as the next frame does on a device. */
    private static void layOut(View decor) {
        if (!decor.isLayoutRequested() || decor.getWidth() == 0) return;
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
    }

    private void drawer() {
        DrawerLayout d = findType(current().getWindow().getDecorView(), DrawerLayout.class);
        if (d == null) throw new IllegalArgumentException("no drawer on " + current().getLocalClassName());
        d.openDrawer(GravityCompat.START, false);
        d.requestLayout();   // laid out open on the next frame, wherever its slider lay before
    }

    private static <T extends View> T findType(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = findType(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public String text(String idName) {
        return ((TextView) find(idName)).getText().toString();
    }
}
