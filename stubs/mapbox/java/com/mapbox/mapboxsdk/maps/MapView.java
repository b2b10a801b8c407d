// Stand-in for com.mapbox.mapboxsdk.maps.MapView of the Mapbox Maps SDK 9 (see Mapbox.java). A plain FrameLayout
// that draws no map: it takes the activity's lifecycle calls and hands its one MapboxMap to getMapAsync callbacks
// on the main looper, as the SDK does once the map is ready; none are delivered after onDestroy. A touch that
// ends on it is a tap on the map (MapboxMap's map-click listeners).
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) callback.onMapReady(mapboxMap);
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            return mapboxMap.notifyOnMapClickListeners(new PointF(event.getX(), event.getY()));
        }
        return true;
    }

    Handler getMapHandler() {
        return handler;
    }
}
