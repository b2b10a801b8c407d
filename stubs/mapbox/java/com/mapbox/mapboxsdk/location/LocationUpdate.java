// Stand-in for com.mapbox.mapboxsdk.location.LocationUpdate of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.location;

import android.location.Location;

/**
 * Only the location is kept; the SDK's builder also takes intermediate points and an animation
 * duration, which this stub does not have.
 */
public final class LocationUpdate {

    private final Location location;

    private LocationUpdate(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public static final class Builder {

        private Location location;

        public Builder location(Location location) {
            this.location = location;
            return this;
        }

        public LocationUpdate build() {
            return new LocationUpdate(location);
        }
    }
}
