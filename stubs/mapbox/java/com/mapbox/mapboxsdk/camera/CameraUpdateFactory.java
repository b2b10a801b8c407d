// Stand-in for com.mapbox.mapboxsdk.camera.CameraUpdateFactory of the Mapbox Maps SDK 9 (see Mapbox.java). Each
// update works out the new camera from the map's current one and its Projection (Web Mercator).
package com.mapbox.mapboxsdk.camera;

import android.graphics.Point;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Projection;

public final class CameraUpdateFactory {

    private static final double MAX_ZOOM = 25.5;

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition(latLng, map.getCameraPosition().zoom);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition(latLng, zoom);
    }

    /** Centres the bounds and takes the largest zoom at which they fit the map view less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> {
            Projection projection = map.getProjection();
            PointF northWest = projection.toScreenLocation(new LatLng(bounds.getLatNorth(), bounds.getLonWest()));
            PointF southEast = projection.toScreenLocation(new LatLng(bounds.getLatSouth(), bounds.getLonEast()));
            double scale = Math.min((map.getWidth() - 2 * padding) / (southEast.x - northWest.x),
                    (map.getHeight() - 2 * padding) / (southEast.y - northWest.y));
            double zoom = map.getCameraPosition().zoom + Math.log(scale) / Math.log(2);
            zoom = Double.isNaN(zoom) ? map.getCameraPosition().zoom : Math.max(0, Math.min(MAX_ZOOM, zoom));
            LatLng center = projection.fromScreenLocation(
                    new PointF((northWest.x + southEast.x) / 2, (northWest.y + southEast.y) / 2));
            return new CameraPosition(center, zoom);
        };
    }

    /** Zooms by the amount while the map point under focus stays under it. */
    public static CameraUpdate zoomBy(double amount, Point focus) {
        return map -> {
            double scale = Math.pow(2, amount);
            float centerX = map.getWidth() / 2, centerY = map.getHeight() / 2;
            LatLng target = map.getProjection().fromScreenLocation(new PointF(
                    (float) (focus.x + (centerX - focus.x) / scale), (float) (focus.y + (centerY - focus.y) / scale)));
            return new CameraPosition(target, map.getCameraPosition().zoom + amount);
        };
    }
}
