// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat;

import io.fotoapparat.characteristic.LensPosition;
import io.fotoapparat.error.CameraErrorListener;
import io.fotoapparat.log.Logger;
import io.fotoapparat.parameter.Flash;
import io.fotoapparat.parameter.ScaleType;
import io.fotoapparat.view.CameraView;

import kotlin.jvm.functions.Function1;

public class FotoapparatBuilder {
    private Function1<Iterable<? extends LensPosition>, LensPosition> lensSelector;
    private CameraErrorListener errorListener;

    FotoapparatBuilder() {
    }

    public FotoapparatBuilder into(CameraView cameraView) {
        return this;
    }

    public FotoapparatBuilder previewScaleType(ScaleType scaleType) {
        return this;
    }

    public FotoapparatBuilder lensPosition(Function1<Iterable<? extends LensPosition>, LensPosition> selector) {
        lensSelector = selector;
        return this;
    }

    public FotoapparatBuilder flash(Function1<Iterable<? extends Flash>, Flash> selector) {
        return this;
    }

    public FotoapparatBuilder sensorSensitivity(Function1<Iterable<Integer>, Integer> selector) {
        return this;
    }

    public FotoapparatBuilder logger(Logger logger) {
        return this;
    }

    public FotoapparatBuilder cameraErrorCallback(CameraErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public Fotoapparat build() {
        return new Fotoapparat(lensSelector, errorListener);
    }
}
