// Stand-in for com.mapbox.mapboxsdk.Mapbox of the Mapbox Maps SDK for Android 9 (the SDK needs an unserved accounts
// library and a native renderer). Keeps the application context and the access token; starts nothing.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    private final Context context;
    private final String accessToken;

    Mapbox(Context context, String accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox(context.getApplicationContext(), accessToken);
        }
        return instance;
    }

    public static Context getApplicationContext() {
        return instance == null ? null : instance.context;
    }

    public static String getAccessToken() {
        return instance == null ? null : instance.accessToken;
    }
}
