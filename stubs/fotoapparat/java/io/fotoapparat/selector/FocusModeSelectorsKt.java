// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.selector;

import io.fotoapparat.parameter.FocusMode;

import kotlin.jvm.functions.Function1;

public final class FocusModeSelectorsKt {
    private FocusModeSelectorsKt() {
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> autoFocus() {
        return SelectorsKt.single(FocusMode.Auto.class);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> continuousFocusPicture() {
        return SelectorsKt.single(FocusMode.ContinuousFocusPicture.class);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> continuousFocusVideo() {
        return SelectorsKt.single(FocusMode.ContinuousFocusVideo.class);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> edof() {
        return SelectorsKt.single(FocusMode.Edof.class);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> fixed() {
        return SelectorsKt.single(FocusMode.Fixed.class);
    }

    public static Function1<Iterable<? extends FocusMode>, FocusMode> infinity() {
        return SelectorsKt.single(FocusMode.Infinity.class);
    }
}
