// Stand-in for com.mapbox.mapboxsdk.style.layers.CircleLayer of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer extends Layer {

    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
