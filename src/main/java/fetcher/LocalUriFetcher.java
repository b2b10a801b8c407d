/*
 * Base for fetchers that read a content Uri through a ContentResolver on the calling thread.
 * Subclasses supply how the data is opened and closed. loadData keeps the opened result so that
 * cleanup can close it later, and it reports either success or a missing file through the Glide
 * callback.
 */
package fetcher;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    private T loadedData;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull com.bumptech.glide.Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
        try {
            T result = loadData(uri, contentResolver);
            loadedData = result;
            callback.onDataReady(result);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (loadedData != null) {
            try {
                // Errors from closing are swallowed, so cleanup never throws.
                close(loadedData);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    /**
     * Loading finishes inside loadData itself, so there is no work in flight to stop.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }

    @NonNull
    @Override
    public com.bumptech.glide.load.DataSource getDataSource() {
        return com.bumptech.glide.load.DataSource.LOCAL;
    }

    protected abstract T loadData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void close(T data) throws IOException;
}
