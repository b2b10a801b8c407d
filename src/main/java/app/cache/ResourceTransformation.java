/*
 * Contract that turns a Resource of type T into another one, given a Context and the requested
 * output width and height.
 */
package app.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import app.cache.b;

public interface ResourceTransformation<T> extends b {
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                   int outWidth, int outHeight);
}
