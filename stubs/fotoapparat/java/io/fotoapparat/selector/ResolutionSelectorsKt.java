// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;

import kotlin.jvm.functions.Function1;

public final class ResolutionSelectorsKt {
    private ResolutionSelectorsKt() {
    }

    public static Function1<Iterable<Resolution>, Resolution> highestResolution() {
        return resolutions -> {
            Resolution best = null;
            for (Resolution r : resolutions)
                if (best == null || (long) r.width * r.height > (long) best.width * best.height)
                    best = r;
            return best;
        };
    }
}
