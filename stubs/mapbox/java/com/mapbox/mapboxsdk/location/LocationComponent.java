// Stand-in for com.mapbox.mapboxsdk.location.LocationComponent of the Mapbox Maps SDK 9 (see Mapbox.java). Draws no
// puck and reads no location engine: it keeps the modes set and the last location forced on it, and while enabled
// in a tracking camera mode a forced location moves the map's camera there.
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {

    private final MapboxMap mapboxMap;
    private boolean activated;
    private boolean enabled;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;
    private Location lastKnownLocation;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activated = true;
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void forceLocationUpdate(Location location) {
        lastKnownLocation = location;
        if (enabled && location != null && cameraMode != CameraMode.NONE) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location)));
        }
    }

    public void forceLocationUpdate(LocationUpdate locationUpdate) {
        forceLocationUpdate(locationUpdate.getLocation());
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }
}
