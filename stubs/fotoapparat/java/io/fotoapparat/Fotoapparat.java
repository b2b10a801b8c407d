// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
package io.fotoapparat;

import android.content.Context;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.configuration.CameraConfiguration;
import io.fotoapparat.configuration.UpdateConfiguration;
import io.fotoapparat.result.PhotoResult;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public class Fotoapparat {
    /** The lenses of the device: none, the stand-in has no camera. */
    private final List<LensPosition> lensPositions = Collections.emptyList();

    Fotoapparat() {
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isAvailable(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        return selector.invoke(lensPositions) != null;
    }

    public void switchTo(Function1<Iterable<? extends LensPosition>, LensPosition> lensPosition, CameraConfiguration configuration) {
    }

    public void updateConfiguration(UpdateConfiguration configuration) {
    }

    public void setZoom(float zoomLevel) {
    }

    public PhotoResult takePicture() {
        return new PhotoResult();
    }
}
