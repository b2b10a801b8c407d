// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.parameter;

public abstract class FocusMode {
    public static final class Auto extends FocusMode {
    }

    public static final class ContinuousFocusPicture extends FocusMode {
    }

    public static final class ContinuousFocusVideo extends FocusMode {
    }

    public static final class Edof extends FocusMode {
    }

    public static final class Fixed extends FocusMode {
    }

    public static final class Infinity extends FocusMode {
    }
}
