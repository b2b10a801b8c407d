/*
 * Loads a raw asset as an InputStream for BaseAssetFetcher. It opens the path with
 * AssetManager.open, closes the stream in close, and getDataClass reports InputStream as the type
 * it produces.
 */
package fetcher;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class AssetFetcher extends BaseAssetFetcher<InputStream> {
    public AssetFetcher(AssetManager assetManager, String assetPath) {
      super(assetManager, assetPath);
    }

    @Override
    protected void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    protected InputStream loadData(AssetManager assetManager, String path) throws IOException {
        return assetManager.open(path);
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
