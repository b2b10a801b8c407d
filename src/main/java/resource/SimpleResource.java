package resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A simple resource wrapping an object that does not need to be recycled.
 *
 * @param <T> The wrapped resource type.
 */
public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(@NonNull T value) {
        // Null is rejected here, so get() never returns null.
        this.value = Preconditions.checkNotNull(value);
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The runtime class of the value, so a subclass instance reports its own class.
        return (Class<T>) value.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @Override
    public final int getSize() {
        // Always 1, whatever the wrapped object is.
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing
    }
}
