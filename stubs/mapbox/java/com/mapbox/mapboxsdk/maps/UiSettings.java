// Stand-in for com.mapbox.mapboxsdk.maps.UiSettings of the Mapbox Maps SDK 9 (see Mapbox.java): holds the flag set.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
