package geo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * GeoJSON point features for the map screens, over com.mapbox.geojson. The four point factories are the names the
 * screens call for the same thing: a feature with a Point geometry at latitude/longitude and no properties.
 */
public final class GeoJsonFeatures {

    private GeoJsonFeatures() {
    }

    public static Feature fromLatLng(double latitude, double longitude) {
        return Feature.fromGeometry(Point.fromLngLat(longitude, latitude));
    }

    public static Feature createPoint(double latitude, double longitude) {
        return fromLatLng(latitude, longitude);
    }

    public static Feature pointFeature(double latitude, double longitude) {
        return fromLatLng(latitude, longitude);
    }

    public static Feature fromCoordinates(double latitude, double longitude) {
        return fromLatLng(latitude, longitude);
    }

    /**
     * A point of MapActivity's map: "id", "title", "description", "callout-type" (which screen a callout tap
     * opens) and "selected" (whether its callout shows).
     */
    public static Feature create(double latitude, double longitude, long id, String title, String description,
                                 String calloutType, boolean selected) {
        JsonObject properties = new JsonObject();
        properties.addProperty("id", id);
        properties.addProperty("title", title);
        properties.addProperty("description", description);
        properties.addProperty("callout-type", calloutType);
        properties.addProperty("selected", selected);
        return Feature.fromGeometry(Point.fromLngLat(longitude, latitude), properties);
    }

    /** Whether the feature carries the "id" and "callout-type" that a callout tap reads. */
    public static boolean isValid(Feature feature) {
        return feature != null && feature.hasNonNullValueForProperty("id")
                && feature.hasNonNullValueForProperty("callout-type");
    }

    public static LatLng toLatLng(Feature feature) {
        Point point = (Point) feature.geometry();
        return new LatLng(point.latitude(), point.longitude());
    }

    /** Draws a measured view (a marker bubble) at its measured size. */
    public static Bitmap toBitmap(View view) {
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
