// Stand-in for com.mapbox.geocoder.service.models.GeocoderFeature of mapbox-android-geocoder 1.0.0 (not served):
// one place found by the MapboxGeocoder stand-in.
package com.mapbox.geocoder.service.models;

public class GeocoderFeature {

    private final String placeName;
    private final double latitude;
    private final double longitude;

    public GeocoderFeature(String placeName, double latitude, double longitude) {
        this.placeName = placeName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getPlaceName() {
        return placeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
