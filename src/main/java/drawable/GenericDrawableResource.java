/*
 * Wraps any Drawable type for the generic decoder, reporting its runtime class and an estimated
 * size in bytes. Recycling does nothing.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import resource.Resource;

final class GenericDrawableResource extends DrawableResource<Drawable>
{
    private GenericDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    static Resource<Drawable> wrap(@Nullable Drawable toWrap) {
        if (toWrap != null) {
            return new GenericDrawableResource(toWrap);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        // Reports the wrapped instance's concrete class rather than Drawable itself.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // 4 bytes per pixel for ARGB.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
