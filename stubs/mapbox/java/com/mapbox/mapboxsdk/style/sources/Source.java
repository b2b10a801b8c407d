// Stand-in for com.mapbox.mapboxsdk.style.sources.Source of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
