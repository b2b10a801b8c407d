// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.selector;


import kotlin.jvm.functions.Function1;

public final class SelectorsKt {
    private SelectorsKt() {
    }

    /** The first element of the given kind, or null. */
    static <T> Function1<Iterable<? extends T>, T> single(Class<? extends T> kind) {
        return values -> {
            for (T value : values)
                if (kind.isInstance(value))
                    return value;
            return null;
        };
    }

    /** The result of the first selector that finds one, or null. */
    @SafeVarargs
    public static <T> Function1<Iterable<? extends T>, T> firstAvailable(Function1<Iterable<? extends T>, T>... selectors) {
        return values -> {
            for (Function1<Iterable<? extends T>, T> selector : selectors) {
                T value = selector.invoke(values);
                if (value != null)
                    return value;
            }
            return null;
        };
    }
}
