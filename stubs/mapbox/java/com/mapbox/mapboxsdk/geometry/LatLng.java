// Stand-in for com.mapbox.mapboxsdk.geometry.LatLng of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.geometry;

import android.location.Location;

public class LatLng {

    private double latitude;
    private double longitude;

    public LatLng() {
    }

    /**
     * Takes any values, unlike Mapbox's LatLng, which throws IllegalArgumentException for a NaN
     * latitude or one outside -90 to 90.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
