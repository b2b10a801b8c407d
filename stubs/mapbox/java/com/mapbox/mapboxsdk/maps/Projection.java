// Stand-in for com.mapbox.mapboxsdk.maps.Projection of the Mapbox Maps SDK 9 (see Mapbox.java). Converts between
// LatLng and screen pixels of the MapView with the Web Mercator projection (512 px tiles) at the map's camera.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private static final double MAX_LATITUDE = 85.051128779806;

    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    /**
     * Uses plain Web Mercator at the camera's target and zoom. Bearing and tilt play no part,
     * unlike the SDK, which converts through the native map's transform.
     */
    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        double x = worldX(location.getLongitude(), zoom) - worldX(camera.target.getLongitude(), zoom);
        double y = worldY(location.getLatitude(), zoom) - worldY(camera.target.getLatitude(), zoom);
        return new PointF((float) (x + view.getWidth() / 2.0), (float) (y + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double zoom = camera.zoom;
        double x = worldX(camera.target.getLongitude(), zoom) + point.x - view.getWidth() / 2.0;
        double y = worldY(camera.target.getLatitude(), zoom) + point.y - view.getHeight() / 2.0;
        return new LatLng(latitude(y, zoom), longitude(x, zoom));
    }

    private static double worldSize(double zoom) {
        return 512 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    private static double worldY(double latitude, double zoom) {
        double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * worldSize(zoom);
    }

    private static double longitude(double worldX, double zoom) {
        return worldX / worldSize(zoom) * 360 - 180;
    }

    private static double latitude(double worldY, double zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize(zoom)))));
    }
}
