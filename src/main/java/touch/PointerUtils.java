/*
 * Helpers that convert multi-touch pointer coordinates from a MotionEvent into screen-space values
 * and compute the average pointer position.
 */
package touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

public class PointerUtils {

    public static float getAdjustedX(MotionEvent motionEvent, int index) {
        // The offset is the raw-minus-local shift of the primary pointer, e.g. raw 300 and local
        // 100 give 200, so a pointer at local x 50 maps to 250; an index beyond the pointer count
        // yields 0.
        final float offset = motionEvent.getRawX() - motionEvent.getX();
        if (index < motionEvent.getPointerCount()) {
            return offset + motionEvent.getX(index);
        }
        return 0;
    }

    public static float getAdjustedY(MotionEvent motionEvent, int index) {
        final float offset = motionEvent.getRawY() - motionEvent.getY();
        if (index < motionEvent.getPointerCount()) {
            return offset + motionEvent.getY(index);
        }
        return 0;
    }

    public static PointF centroid(@NonNull MotionEvent motionEvent) {
        float x = 0;
        float y = 0;
        int pointerCount = motionEvent.getPointerCount();
        for (int index = 0; index < pointerCount; index++) {
            x += motionEvent.getX(index);
            y += motionEvent.getY(index);
        }
        // Averages local coordinates, e.g. pointers at (0,0) and (100,40) give (50,20).
        x /= pointerCount;
        y /= pointerCount;

        return new PointF(x, y);
    }
}
