/*
 * Disables decor fitting so the window draws behind the system bars. It then keeps the root's
 * padding at its starting padding plus the current bar and keyboard insets, recomputed on each
 * inset dispatch.
 */
package ui;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** Lets a screen draw edge to edge and pads its root so nothing sits under the system bars or keyboard. */
public final class WindowInsetsHelper {

    private WindowInsetsHelper() {
    }

    public static void applyInsets(View root, Activity activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        // Captured once so each dispatch adds to the original padding, not to the last result: a
        // top padding of 16 with a 48 status bar stays 64 however often insets arrive.
        final int left = root.getPaddingLeft();
        final int top = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            view.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.requestApplyInsets(root);
    }
}
