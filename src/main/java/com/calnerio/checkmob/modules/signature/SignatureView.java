/*
 * A drawing surface that keeps finished strokes in an off-screen bitmap and the stroke in progress
 * in a Path. Touch down starts the path, moves extend it with smoothed curves, and touch up paints
 * it into the bitmap and resets it. onDraw paints white, then the bitmap, then the live path, so
 * an unfinished stroke is visible before it is committed. The bitmap exists only after
 * onSizeChanged, so clear, hasInk and getBitmap need the view to have been laid out.
 */
package com.calnerio.checkmob.modules.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SignatureView extends View {

    private final Path path = new Path();
    private final Paint bitmapPaint = new Paint(Paint.DITHER_FLAG);
    private final Paint strokePaint = new Paint();
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX, lastY;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(4);
    }

    /**
     * Suaviza a linha usando curva quadrática para traços mais fluidos
     */
    private void smoothTo(float tx, float ty) {
        // Points closer than 4 px on both axes are skipped and lastX/lastY are kept. From (10,10),
        // a touch at (20,14) adds a curve controlled by (10,10) that ends at the midpoint (15,12),
        // then stores (20,14). A touch at (12,11) adds nothing.
        float dx = Math.abs(tx - lastX);
        float dy = Math.abs(ty - lastY);
        if (dx >= 4 || dy >= 4) {
            path.quadTo(lastX, lastY, (tx + lastX) / 2, (ty + lastY) / 2);
            lastX = tx;
            lastY = ty;
        }
    }

    private void startStroke(float tx, float ty) {
        path.reset();
        path.moveTo(tx, ty);
        lastX = tx;
        lastY = ty;
    }

    private void endStroke() {
        // Extends the path from the last midpoint to the last accepted point before it is drawn
        // into the bitmap.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, strokePaint);
        path.reset();
    }

    public void clear() {
        // Uses the same grey as a fresh bitmap, so clearing restores the initial look.
        bitmap.eraseColor(0xFFEDEDED);
        invalidate();
    }

    public boolean hasInk() {
        // Only exact opaque black counts as ink, so the grey background and blended anti-aliased
        // edge pixels do not. The scan goes column by column and can read up to width × height
        // pixels.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                if (bitmap.getPixel(x, y) == Color.BLACK) return true;
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A new bitmap is made at every size change, so strokes drawn before a resize are dropped.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFEDEDED);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float tx = event.getX();
        float ty = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(tx, ty);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                smoothTo(tx, ty);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
