// Stand-in for CameraX 1.0 (androidx.camera:camera-core/-camera2/-lifecycle/-view): only CameraX 1.5+ is served here
// (no core.VideoCapture, needs androidx.core far above 1.6), and a camera is a device. Its cameras are the platform's
// (CameraManager), a picture is what stubs/camera-sensor sees; with no camera, hasCamera is false and binding use cases
// fails as CameraX does when no camera is found.
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    FocusMeteringAction() {
    }

    public static class Builder {
        public Builder(MeteringPoint point, int meteringMode) {
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction();
        }
    }
}
