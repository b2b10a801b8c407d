/*
 * ImageView that clips each draw to a rounded rectangle covering the whole view before the image
 * is painted. The Path is allocated once in init and reset on every onDraw, so drawing reuses it
 * instead of creating a new one.
 */
package com.calnerio.checkmob.utils.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

    private Path path;

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());

        path.reset();
        // The 18 radii are in canvas units, i.e. pixels, not density-independent units.
        path.addRoundRect(rect, 18.0f, 18.0f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
