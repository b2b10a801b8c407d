// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.Resolution;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AspectRatioSelectorsKt {
    private AspectRatioSelectorsKt() {
    }

    /** The resolutions of ratio 4:3 (within 0.1), handed to the given selector. */
    public static Function1<Iterable<Resolution>, Resolution> standardRatio(Function1<Iterable<Resolution>, Resolution> selector) {
        return resolutions -> {
            List<Resolution> matching = new ArrayList<>();
            for (Resolution r : resolutions)
                if (r.height > 0 && Math.abs((double) r.width / r.height - 4.0 / 3.0) <= 0.1)
                    matching.add(r);
            return selector.invoke(matching);
        };
    }
}
