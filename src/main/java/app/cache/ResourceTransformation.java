package app.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import b0.c;
import app.cache.b;

/**
 * Maps a resource to one of the same type for the given output width and height.
 */
public interface ResourceTransformation<T> extends b {
    @NonNull
    c<T> transform(@NonNull Context context, @NonNull c<T> resource,
                   int outWidth, int outHeight);
}
