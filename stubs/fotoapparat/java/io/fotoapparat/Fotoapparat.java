// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import camera.sensor.CameraSensor;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.exception.camera.CameraException;
import io.fotoapparat.result.BitmapPhoto;
import io.fotoapparat.result.PhotoResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class Fotoapparat {
    private final CameraErrorListener errorListener;
    private Function1<Iterable<? extends LensPosition>, LensPosition> lensSelector;
    private LensPosition lens;

    Fotoapparat(Function1<Iterable<? extends LensPosition>, LensPosition> lensSelector, CameraErrorListener errorListener) {
        this.lensSelector = lensSelector;
        this.errorListener = errorListener;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    /** The lenses of the device's cameras. */
    private static List<LensPosition> lensPositions() {
        List<LensPosition> lenses = new ArrayList<>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            lenses.add(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? new LensPosition.Front() : new LensPosition.Back());
        }
        return lenses;
    }

    /** Opens the selected camera; with none, the error callback hears of it on the main thread. */
    public void start() {
        lens = lensSelector == null ? null : lensSelector.invoke(lensPositions());
        if (lens == null && errorListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> errorListener.onError(new CameraException("No camera matches the selector")));
        }
    }

    public void stop() {
        lens = null;
    }

    public boolean isAvailable(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        return selector.invoke(lensPositions()) != null;
    }

    public void switchTo(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, CameraConfiguration configuration) {
        lensSelector = lensPosition;
        if (lens != null) start();
    }

    public void updateConfiguration(UpdateConfiguration configuration) {
    }

    public void setZoom(float zoomLevel) {
    }

    /** What the sensor sees, taken by the open camera; null when no camera is open or it sees nothing. */
    public PhotoResult takePicture() {
        android.graphics.Bitmap picture = lens == null ? null : CameraSensor.capture();
        return new PhotoResult(picture == null ? null : new BitmapPhoto(picture, 0));
    }
}
