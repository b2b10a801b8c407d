/*
 * A static check and an instance builder share one private preferences file. shouldShow reads the
 * seen flag, which defaults to false so a fresh install shows the notice. The dialog from build
 * sets the flag to true only from its positive button, and writes it asynchronously through apply.
 */
package dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calnerio.checkmob.R;

/**
 * A notice shown once on the main screen; confirming it marks it as seen, so shouldShow is false
 * from then on.
 */
public class NoticeDialog {

    private static final String PREFS = "NOTICE";
    private static final String KEY_SEEN = "NOTICE_SEEN";

    private final Context context;
    private final LayoutInflater inflater;

    public NoticeDialog(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public static boolean shouldShow(Context context) {
        return !prefs(context).getBoolean(KEY_SEEN, false);
    }

    public AlertDialog build() {
        View view = inflater.inflate(R.layout.notice_dialog, null);
        // Not cancelable, so back or an outside tap cannot close it without recording it; only OK
        // closes it.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.notice_title)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> prefs(context).edit().putBoolean(KEY_SEEN, true).apply())
                .create();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
