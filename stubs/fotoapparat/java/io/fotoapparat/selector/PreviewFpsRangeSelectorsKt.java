// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FpsRange;

import kotlin.jvm.functions.Function1;

public final class PreviewFpsRangeSelectorsKt {
    private PreviewFpsRangeSelectorsKt() {
    }

    public static Function1<Iterable<FpsRange>, FpsRange> highestFps() {
        return ranges -> {
            FpsRange best = null;
            for (FpsRange r : ranges)
                if (best == null || r.max > best.max || (r.max == best.max && r.min > best.min))
                    best = r;
            return best;
        };
    }
}
