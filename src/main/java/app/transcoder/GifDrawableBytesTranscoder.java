/*
 * Turns a GifDrawable resource into bytes by copying its backing ByteBuffer through
 * ByteBufferUtil. The result is wrapped in a BytesResource. The source resource is not recycled
 * here.
 */
package app.transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.buffer.BytesResource;
import app.cache.Options;
import app.gif.GifDrawable;
import app.resource.Resource;
import app.util.ByteBufferUtil;

import java.nio.ByteBuffer;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    public GifDrawableBytesTranscoder() {
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> resource,
                                      @NonNull Options options) {
        GifDrawable gifData = resource.get();
        // The bytes come from the drawable's buffer, not from its current frame.
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
