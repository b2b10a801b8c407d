// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
package io.fotoapparat.exception.camera;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
