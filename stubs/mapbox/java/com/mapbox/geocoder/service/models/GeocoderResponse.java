// Stand-in for com.mapbox.geocoder.service.models.GeocoderResponse of mapbox-android-geocoder 1.0.0 (not served).
package com.mapbox.geocoder.service.models;

import java.util.List;

public class GeocoderResponse {

    private final List<GeocoderFeature> features;

    public GeocoderResponse(List<GeocoderFeature> features) {
        this.features = features;
    }

    public List<GeocoderFeature> getFeatures() {
        return features;
    }
}
