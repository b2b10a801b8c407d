/*
 * Identity transcoder that returns its input resource unchanged. TranscoderRegistry uses it when
 * no conversion is needed.
 */
package app.transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.Options;
import app.resource.Resource;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {

    /**
     * One stateless instance serves every type parameter, which is why get casts it.
     */
    private static final UnitTranscoder<?> instance = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) instance;
    }

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        // The same resource object is returned, so ownership stays with the caller.
        return toTranscode;
    }
}
