// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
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
