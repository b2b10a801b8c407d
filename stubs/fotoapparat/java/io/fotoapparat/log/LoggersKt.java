// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.log;

import android.content.Context;
import android.util.Log;

public final class LoggersKt {
    private LoggersKt() {
    }

    public static Logger logcat() {
        return message -> Log.d("Fotoapparat", message);
    }

    /** The stand-in keeps no log file; its messages go to logcat. */
    public static Logger fileLogger(Context context) {
        return logcat();
    }

    public static Logger loggers(Logger... loggers) {
        return message -> {
            for (Logger logger : loggers)
                logger.log(message);
        };
    }
}
