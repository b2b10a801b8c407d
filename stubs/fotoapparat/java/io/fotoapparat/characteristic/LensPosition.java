// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
package io.fotoapparat.characteristic;

public abstract class LensPosition {
    public static final class Back extends LensPosition {
    }

    public static final class Front extends LensPosition {
    }
}
