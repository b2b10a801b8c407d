/*
 * Base Resource for drawables that holds one non-null Drawable and hands out copies of it where
 * possible. Callers get fresh instances built from its constant state, so they do not share
 * mutable drawable state. initialize gets the backing bitmap ready to draw for bitmap-based
 * drawables.
 */
package drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import common.Preconditions;

import resource.Initializable;
import resource.Resource;
import bitmap.BitmapBackedDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable
{
    protected final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        final Drawable.ConstantState constantState = drawable.getConstantState();
        // Drawables without a constant state cannot be copied, so every caller then receives the
        // same instance.
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void initialize()
    {
        // Only BitmapDrawable and BitmapBackedDrawable expose a bitmap here. Any other drawable
        // type is left untouched.
        if (this.drawable instanceof BitmapDrawable)
            ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
        else if (this.drawable instanceof BitmapBackedDrawable)
            ((BitmapBackedDrawable) this.drawable).getBitmap().prepareToDraw();
    }
}
