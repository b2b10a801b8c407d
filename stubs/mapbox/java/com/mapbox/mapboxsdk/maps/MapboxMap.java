// Stand-in for com.mapbox.mapboxsdk.maps.MapboxMap of the Mapbox Maps SDK 9 (see Mapbox.java). Holds what the
// code sets: the style (loaded on the main looper after setStyle, as the SDK does), the camera (updates apply at
// once, without animation), UI settings, the location component and the map-click listeners.
// queryRenderedFeatures looks at the point features of each named layer's GeoJsonSource that pass the layer's
// filter and lie within TAP_RADIUS pixels of the point. Nothing is drawn, and sources are not clustered. A tap
// on the MapView (onTouchEvent) reaches the map-click listeners.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {

    private static final float TAP_RADIUS = 24f;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final LocationComponent locationComponent;
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<Style.OnStyleLoaded> styleLoadedCallbacks = new ArrayList<>();
    private Style style;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    MapboxMap(MapView view) {
        this.view = view;
        this.projection = new Projection(this, view);
        this.locationComponent = new LocationComponent(this);
    }

    public interface OnMapClickListener {

        boolean onMapClick(@NonNull LatLng point);
    }

    public Style getStyle() {
        return style;
    }

    public void getStyle(@NonNull Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            styleLoadedCallbacks.add(onStyleLoaded);
        }
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded onStyleLoaded) {
        style = null;
        if (onStyleLoaded != null) styleLoadedCallbacks.add(0, onStyleLoaded);
        view.getMapHandler().post(() -> {
            style = builder.build();
            List<Style.OnStyleLoaded> callbacks = new ArrayList<>(styleLoadedCallbacks);
            styleLoadedCallbacks.clear();
            for (Style.OnStyleLoaded callback : callbacks) callback.onStyleLoaded(style);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public float getWidth() {
        return view.getWidth();
    }

    public float getHeight() {
        return view.getHeight();
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(@NonNull CameraPosition position) {
        moveCamera(map -> position);
    }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        cameraPosition = new CameraPosition(position.target != null ? position.target : cameraPosition.target,
                position.zoom >= 0 ? position.zoom : cameraPosition.zoom);
    }

    public final void easeCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(@NonNull OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    /** A tap on the MapView at this screen point: the listeners in order until one handles it. */
    boolean notifyOnMapClickListeners(PointF screenPoint) {
        LatLng point = projection.fromScreenLocation(screenPoint);
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(point)) return true;
        }
        return false;
    }

    @NonNull
    public List<Feature> queryRenderedFeatures(@NonNull PointF coordinates, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) return found;
        for (String layerId : layerIds) {
            Layer layer = style.getLayer(layerId);
            Source source = layer == null ? null : style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(layer.getFilter())) {
                if (!(feature.geometry() instanceof Point)) continue;
                Point point = (Point) feature.geometry();
                PointF at = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
                if (Math.hypot(at.x - coordinates.x, at.y - coordinates.y) <= TAP_RADIUS) found.add(feature);
            }
        }
        return found;
    }
}
