// Stand-in for Fotoapparat 2 (io.fotoapparat:fotoapparat): not served here, and a camera is a device. No camera is
// available through it: selectors find nothing, start/stop do nothing and a picture arrives as null.
package io.fotoapparat.result;

public class PhotoResult {
    /** No camera took a picture: the bitmap arrives as null. */
    public PendingResult<BitmapPhoto> toBitmap() {
        return new PendingResult<>(null);
    }
}
