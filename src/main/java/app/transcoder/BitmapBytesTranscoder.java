/*
 * Turns a Bitmap resource into a byte array by compressing it with a fixed format and quality. The
 * bytes are wrapped in a BytesResource, and the source resource is recycled once its pixels have
 * been written.
 */
package app.transcoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.buffer.BytesResource;
import app.cache.Options;
import app.resource.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {

    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapBytesTranscoder() {
        // With no arguments, the default is JPEG at quality 100.
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The stream is written before the recycle on the next line, because the bitmap must still
        // be usable while it is compressed.
        resource.get().compress(format, quality, os);
        // The input resource is recycled here, so callers must not use it after transcode returns.
        resource.recycle();

        return new BytesResource(os.toByteArray());
    }
}
