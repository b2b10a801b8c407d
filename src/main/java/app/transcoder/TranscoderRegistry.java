/*
 * Keeps an ordered list of transcoders keyed by source and result class. It answers which
 * transcoder turns a given data class into a requested class. When the data class already fits the
 * requested class, the shared UnitTranscoder is used instead of a lookup. All three methods are
 * synchronized on the registry, so registration and lookup can run from different threads.
 */
package app.transcoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    /**
     * Kept in registration order. Lookups scan from the front, so the earliest matching entry
     * wins.
     */
    private final List<Entry<?, ?>> transcoders = new ArrayList<>();

    private static final class Entry<Z, R> {

        private final Class<Z> sourceClass;

        private final Class<R> resultClass;

        final ResourceTranscoder<Z, R> transcoder;

        Entry(@NonNull Class<Z> sourceClass, @NonNull Class<R> resultClass,
              @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }

        /**
         * An entry matches when its source is the data class or a supertype of it, and its result
         * is the requested class or a subtype of it. For example, an entry from Drawable to byte[]
         * handles BitmapDrawable data requested as byte[].
         */
        public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> transcodeClass) {
            return sourceClass.isAssignableFrom(dataClass) && transcodeClass.isAssignableFrom(
                    resultClass);
        }
    }

    @NonNull
    public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
            @NonNull Class<Z> dataClass, @NonNull Class<R> transcodeClass) {
        // When the data is already the requested type, no conversion is needed and the identity
        // transcoder is returned.
        if (transcodeClass.isAssignableFrom(dataClass)) {
            return (ResourceTranscoder<Z, R>) UnitTranscoder.get();
        }

        for (Entry<?, ?> entry : transcoders) {
            if (entry.handles(dataClass, transcodeClass)) {
                @SuppressWarnings("unchecked")
                Entry<Z, R> typedEntry = (Entry<Z, R>) entry;
                return typedEntry.transcoder;
            }
        }

        // Failure to match is reported by throwing, never by returning null.
        throw new IllegalArgumentException(
                "No transcoder registered to transcode from " + dataClass + " to " + transcodeClass);
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(@NonNull Class<Z> dataClass,
                                                                  @NonNull Class<R> transcodeClass) {
        List<Class<R>> transcodeClasses = new ArrayList<>();
        // A directly assignable data class gives a single-element list holding the requested
        // class.
        if (transcodeClass.isAssignableFrom(dataClass)) {
            transcodeClasses.add(transcodeClass);
            return transcodeClasses;
        }

        for (Entry<?, ?> entry : transcoders) {
            if (entry.handles(dataClass, transcodeClass)) {
                // The requested class is added once per matching entry, so two matching
                // registrations give two equal elements. No match gives an empty list.
                transcodeClasses.add(transcodeClass);
            }
        }

        return transcodeClasses;
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> dataClass,
                                             @NonNull Class<R> transcodeClass,
                                             @NonNull ResourceTranscoder<Z, R> transcoder) {
        // Appends without removing earlier entries for the same classes, so an earlier matching
        // registration still takes precedence.
        transcoders.add(new Entry<>(dataClass, transcodeClass, transcoder));
    }
}
