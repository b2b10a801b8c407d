// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. Its lenses are the
// platform's cameras (android.hardware.Camera), a picture is what stubs/camera-sensor sees; with no camera, selectors
// find nothing, start reports the error to the error callback and a picture arrives as null.
package io.fotoapparat.configuration;

import io.fotoapparat.parameter.FocusMode;
import io.fotoapparat.parameter.FpsRange;
import io.fotoapparat.parameter.Resolution;
import io.fotoapparat.preview.FrameProcessor;

import kotlin.jvm.functions.Function1;

public class CameraConfiguration {
    CameraConfiguration() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder photoResolution(Function1<Iterable<Resolution>, Resolution> selector) {
            return this;
        }

        public Builder focusMode(Function1<Iterable<? extends FocusMode>, FocusMode> selector) {
            return this;
        }

        public Builder previewFpsRange(Function1<Iterable<FpsRange>, FpsRange> selector) {
            return this;
        }

        public Builder frameProcessor(FrameProcessor frameProcessor) {
            return this;
        }

        public CameraConfiguration build() {
            return new CameraConfiguration();
        }
    }
}
