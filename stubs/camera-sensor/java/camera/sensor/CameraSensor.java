// Stand-in for a device's camera sensor, read by the camera libraries' stand-ins (stubs/fotoapparat, stubs/camerax):
// holds the image the lens sees, which the host supplies (there is no camera here). A picture is a copy of it.
package camera.sensor;

import android.graphics.Bitmap;

public final class CameraSensor {
    private static volatile Bitmap frame;

    private CameraSensor() {
    }

    /** What the lens sees from now on (null: nothing). */
    public static void show(Bitmap image) {
        frame = image;
    }

    /** A copy of what the lens sees, or null when it sees nothing. */
    public static Bitmap capture() {
        Bitmap image = frame;
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
