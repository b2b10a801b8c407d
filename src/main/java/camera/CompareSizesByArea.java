/*
 * Orders sizes by area; widths are widened to long before multiplying, so large products cannot
 * overflow int.
 */
package camera;

import android.util.Size;

import java.util.Comparator;

/** Orders sizes by their area. */
public class CompareSizesByArea implements Comparator<Size> {
    @Override
    public int compare(Size a, Size b) {
        return Long.signum((long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight());
    }
}
