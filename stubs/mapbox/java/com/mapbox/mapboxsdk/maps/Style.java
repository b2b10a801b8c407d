// Stand-in for com.mapbox.mapboxsdk.maps.Style of the Mapbox Maps SDK 9 (see Mapbox.java): holds the style URI and
// the sources, layers and images added to it, by id.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.TransitionOptions;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final Map<String, Layer> layers = new LinkedHashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private TransitionOptions transition;

    private Style(Builder builder) {
        this.uri = builder.uri;
        this.images.putAll(builder.images);
        this.transition = builder.transition;
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(@NonNull Style style);
    }

    public String getUri() {
        return uri;
    }

    /**
     * A source whose id is already present is replaced silently, unlike the SDK, which throws
     * CannotAddSourceException.
     */
    public void addSource(@NonNull Source source) {
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(@NonNull String sourceId) {
        return (T) sources.get(sourceId);
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /**
     * A layer whose id is already present is replaced in place, unlike the SDK, which throws
     * CannotAddLayerException.
     */
    public void addLayer(@NonNull Layer layer) {
        layers.put(layer.getId(), layer);
    }

    public Layer getLayer(@NonNull String id) {
        return layers.get(id);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers.values());
    }

    public void addImages(@NonNull HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(@NonNull String id) {
        return images.get(id);
    }

    public TransitionOptions getTransition() {
        return transition;
    }

    public static class Builder {

        private String uri;
        private final Map<String, Bitmap> images = new HashMap<>();
        private TransitionOptions transition;

        /**
         * The URI is only stored; nothing is fetched or parsed, so the style starts with no
         * sources or layers.
         */
        public Builder fromUri(@NonNull String uri) {
            this.uri = uri;
            return this;
        }

        public Builder fromUrl(@NonNull String url) {
            return fromUri(url);
        }

        public Builder withImage(@NonNull String id, @NonNull Bitmap image) {
            images.put(id, image);
            return this;
        }

        public Builder withImage(@NonNull String id, @NonNull Drawable drawable) {
            if (drawable instanceof BitmapDrawable) return withImage(id, ((BitmapDrawable) drawable).getBitmap());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return withImage(id, bitmap);
        }

        public Builder withTransition(@NonNull TransitionOptions transition) {
            this.transition = transition;
            return this;
        }

        public String getUri() {
            return uri;
        }

        Style build() {
            return new Style(this);
        }
    }
}
