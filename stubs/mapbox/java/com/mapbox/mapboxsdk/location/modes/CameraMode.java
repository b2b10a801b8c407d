// Stand-in for com.mapbox.mapboxsdk.location.modes.CameraMode of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {

    public static final int NONE = 0x00000008;
    public static final int TRACKING = 0x00000018;
}
