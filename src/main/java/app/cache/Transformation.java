/*
 * Glide Encoder for Resource values that also picks an EncodeStrategy from the given Options.
 */
package app.cache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Encoder;

public interface Transformation<T> extends Encoder<Resource<T>> {
    @NonNull
    com.bumptech.glide.load.EncodeStrategy getKey(@NonNull Options options);
}
