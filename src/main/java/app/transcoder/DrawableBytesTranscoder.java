/*
 * Converts a Drawable resource to bytes by choosing a transcoder by the drawable's runtime type. A
 * BitmapDrawable goes to the bitmap transcoder and a GifDrawable goes to the gif transcoder. Any
 * other drawable yields null.
 */
package app.transcoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.Options;
import app.drawable.BitmapResource;
import app.gif.GifDrawable;
import app.pool.BitmapPool;
import app.resource.Resource;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {

    /**
     * This pool is used only to build the BitmapResource wrapper handed to the bitmap transcoder.
     */
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                   @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> resource,
                                      @NonNull Options options) {
        Drawable drawable = resource.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap transcoder takes a Resource of Bitmap, so the drawable's bitmap is
            // wrapped in a new BitmapResource with the pool. Whatever that transcoder does to its
            // input applies to this wrapper, not to the original drawable resource.
            return bitmapTranscoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options
            );
        } else if (drawable instanceof GifDrawable) {
            // The same resource object is passed on, only retyped, since the drawable inside it
            // was just checked to be a GifDrawable.
            return gifTranscoder.transcode(toGifResource(resource), options);
        }

        // Drawables that are neither bitmap nor gif give null, which the interface's Nullable
        // return allows.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static @NonNull
    Resource<GifDrawable> toGifResource(@NonNull Resource<Drawable> toConvert) {
        // Java forbids a direct cast from Resource of Drawable to Resource of GifDrawable, so the
        // value is first widened to a wildcard. The cast is only correct after the instanceof
        // check in transcode.
        return (Resource<GifDrawable>) (Resource<?>) toConvert;
    }
}
