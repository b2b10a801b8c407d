// Stand-in for com.mapbox.mapboxsdk.location.LocationComponentActivationOptions of the Mapbox Maps SDK 9 (see
// Mapbox.java).
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.Style;

public class LocationComponentActivationOptions {

    private final Context context;
    private final Style style;

    private LocationComponentActivationOptions(Context context, Style style) {
        this.context = context;
        this.style = style;
    }

    public static Builder builder(Context context, Style fullyLoadedMapStyle) {
        return new Builder(context, fullyLoadedMapStyle);
    }

    public Context context() {
        return context;
    }

    public Style style() {
        return style;
    }

    public static class Builder {

        private final Context context;
        private final Style style;

        public Builder(Context context, Style style) {
            this.context = context;
            this.style = style;
        }

        /**
         * Checks nothing, unlike Mapbox, whose build throws for a null context or style, or a
         * style not fully loaded.
         */
        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(context, style);
        }
    }
}
