package app.cache;

import androidx.annotation.NonNull;

import b0.c;
import app.cache.a_2;

/**
 * getKey receives the request options, so the key may vary with them.
 */
public interface Transformation<T> extends a_2<c<T>> {
    @NonNull
    com.bumptech.glide.load.c getKey(@NonNull Options options);
}
