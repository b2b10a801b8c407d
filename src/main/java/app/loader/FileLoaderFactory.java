/*
 * Wraps any File in a FileFetcher for the same File and claims every File, whatever width, height
 * and options are passed.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.cache.Options;

import engine.Fetcher;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Fetcher<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }
}
