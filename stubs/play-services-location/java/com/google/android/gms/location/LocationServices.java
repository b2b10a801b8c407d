// Stand-in for Google Play services location (com.google.android.gms:play-services-location): Play services
// are not present under Robolectric or on a device without them; the fused client hands on to the platform
// LocationManager, so a run (or a test through ShadowLocationManager) can set the position.
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
