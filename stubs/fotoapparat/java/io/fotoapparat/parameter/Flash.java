// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
package io.fotoapparat.parameter;

public abstract class Flash {
    public static final class Off extends Flash {
    }

    public static final class On extends Flash {
    }
}
