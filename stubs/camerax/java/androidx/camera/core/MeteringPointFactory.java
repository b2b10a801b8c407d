// Stand-in for CameraX 1.0 (androidx.camera:camera-core/-camera2/-lifecycle/-view): only CameraX 1.5+ is served here
// (no core.VideoCapture, needs androidx.core far above 1.6), and a camera is a device. Its cameras are the platform's
// (CameraManager), a picture is what stubs/camera-sensor sees; with no camera, hasCamera is false and binding use cases
// fails as CameraX does when no camera is found.
package androidx.camera.core;

public abstract class MeteringPointFactory {
    public abstract MeteringPoint createPoint(float x, float y);
}
