/*
 * Wraps a stream in a pooled buffered stream so that its start can be read more than once. The
 * constructor marks the beginning, and each rewindAndGet resets to that mark and returns the same
 * stream. The nested Factory builds one rewinder per stream, all sharing a single ByteArrayPool,
 * and cleanup calls release on the buffered stream.
 */
package fetcher;

import androidx.annotation.NonNull;

import pool.ByteArrayPool;
import stream.PooledBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class StreamFetcher implements DataRewinder<InputStream> {
    private final PooledBufferedInputStream bufferedStream;

    StreamFetcher(InputStream is, ByteArrayPool arrayPool) {
        bufferedStream = new PooledBufferedInputStream(is, arrayPool);
        // Keep up to 5 MiB buffered so the stream can be rewound
        bufferedStream.mark(5242880);
    }

    @Override
    public void cleanup() {
        bufferedStream.release();
    }

    @NonNull
    @Override
    public InputStream rewindAndGet() throws IOException {
        // Under the InputStream mark contract, reset may fail once more bytes than the marked
        // limit have been read since the mark.
        bufferedStream.reset();
        return bufferedStream;
    }

    public static final class Factory implements DataRewinder.Factory<InputStream> {
        private final ByteArrayPool byteArrayPool;

        public Factory(ByteArrayPool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @NonNull
        @Override
        public DataRewinder<InputStream> build(InputStream data) {
            return new StreamFetcher(data, byteArrayPool);
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }
}
