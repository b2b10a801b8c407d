/*
 * Contract for converting a Resource of one type into a Resource of another; implementations may
 * return null.
 */
package app.transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.Options;
import app.resource.Resource;

public interface ResourceTranscoder<Z, R> {

    @Nullable
    Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
