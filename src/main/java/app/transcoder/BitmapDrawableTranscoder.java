/*
 * Wraps a Bitmap resource as a BitmapDrawable resource bound to the given Android Resources. The
 * wrapping is done by BitmapDrawableResource.obtain.
 */
package app.transcoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.Options;
import app.drawable.BitmapDrawableResource;
import app.resource.Resource;
import app.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {

    private final Resources resources;

    public BitmapDrawableTranscoder(@NonNull Resources resources) {
        // A null Resources is rejected when the transcoder is built, not later on the first
        // transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Nullable
    @Override
    public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> resource,
                                              @NonNull Options options) {
        // The original bitmap resource is passed through to the wrapper rather than copied.
        return BitmapDrawableResource.obtain(this.resources, resource);
    }
}
