// Stand-in for com.mapbox.mapboxsdk.style.layers.TransitionOptions of the Mapbox Maps SDK 9 (see Mapbox.java).
package com.mapbox.mapboxsdk.style.layers;

/**
 * Holds a transition's duration and delay; unlike the SDK class, this stub lacks equals, so
 * options compare by identity.
 */
public class TransitionOptions {

    private final long duration;
    private final long delay;
    private final boolean enablePlacementTransitions;

    public TransitionOptions(long duration, long delay, boolean enablePlacementTransitions) {
        this.duration = duration;
        this.delay = delay;
        this.enablePlacementTransitions = enablePlacementTransitions;
    }

    public long getDuration() {
        return duration;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isEnablePlacementTransitions() {
        return enablePlacementTransitions;
    }
}
