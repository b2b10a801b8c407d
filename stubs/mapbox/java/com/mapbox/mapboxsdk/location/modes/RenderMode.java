// Stand-in for com.mapbox.mapboxsdk.location.modes.RenderMode of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {

    public static final int COMPASS = 0x00000004;
    public static final int NORMAL = 0x00000012;
}
