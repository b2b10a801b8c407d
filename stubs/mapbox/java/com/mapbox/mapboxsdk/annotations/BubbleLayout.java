// Stand-in for com.mapbox.mapboxsdk.annotations.BubbleLayout of the Mapbox Maps SDK 9 (see Mapbox.java): a plain
// LinearLayout that keeps the arrow position set; the bubble outline is not drawn.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLayout extends LinearLayout {

    private float arrowPosition;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        return this;
    }

    public float getArrowPosition() {
        return arrowPosition;
    }
}
