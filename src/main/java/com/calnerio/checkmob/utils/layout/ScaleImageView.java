/*
 * Zoomable, pannable image view that draws its drawable through a Matrix. setFrame computes the
 * fit scale from the view and drawable sizes and stores it as minScale; touch input goes first to
 * a GestureDetector that toggles between minScale and 2x on double tap, and otherwise to pinch
 * zoom or one-finger drag. Every change passes through zoomAt, which limits scale to the range
 * minScale to 2, and then fixBounds, which clamps translation and centres a smaller image.
 * initImage must rerun whenever the image changes so the intrinsic size and matrix are refreshed.
 */
package com.calnerio.checkmob.utils.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView
        implements View.OnTouchListener {

    /**
     * Scratch buffer reused by getMatrixValue so reading the scale or translation allocates
     * nothing.
     */
    private final float[] matrixValues = new float[9];
    private final Context context;

    private Matrix matrix;
    private GestureDetector gestureDetector;

    /**
     * Image sizes are the drawable's intrinsic pixels and stay 0 when no drawable was set;
     * lastTouchX and lastTouchY anchor the next drag delta.
     */
    private int imageWidth, imageHeight, viewWidth, viewHeight, lastTouchX, lastTouchY;
    private boolean isZooming;
    /**
     * previousDistance is the finger spread from the last pinch event; minScale is 0 until
     * setFrame runs.
     */
    private float previousDistance, fitScale, minScale;

    /**
     * Scale ImageView
     */
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initImage();
    }

    private void initImage() {
        setScaleType(ImageView.ScaleType.MATRIX);

        matrix = new Matrix();
        // Get image and image properties
        Drawable drawable = getDrawable();
        // The touch listener is only attached when a drawable exists, and a missing drawable keeps
        // the old sizes.
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
            setOnTouchListener(this);
        }

        // Get gesture detector and handle double click
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Bounds are fixed after the double-tap zoom because zoomAt alone can
                        // leave edges off screen.
                        doubleTapZoom((int) e.getX(), (int) e.getY());
                        fixBounds();
                        return super.onDoubleTap(e);
                    }
                });
    }

    /**
     * Clamps translation so a larger image never shows a gap at an edge, then centres any axis
     * narrower than the view. Example: view 1000 wide, scaled image 1500 and translateX -600,
     * below -500, so it shifts by +100 to -500.
     */
    private void fixBounds() {
        // Scaled width
        final int width = (int) (imageWidth * getScale());
        // Scaled height
        final int height = (int) (imageHeight * getScale());
        if (getTranslateX() < -(width - viewWidth))
            matrix.postTranslate(-(getTranslateX() + width - viewWidth), 0);
        if (getTranslateX() > 0)
            matrix.postTranslate(-getTranslateX(), 0);
        if (getTranslateY() < -(height - viewHeight))
            matrix.postTranslate(0, -(getTranslateY() + height - viewHeight));
        if (getTranslateY() > 0)
            matrix.postTranslate(0, -getTranslateY());
        // Center image
        if (width < viewWidth)
            matrix.postTranslate((viewWidth - width) / 2.0f, 0);
        if (height < viewHeight)
            matrix.postTranslate(0, (viewHeight - height) / 2.0f);
        setImageMatrix(matrix);
    }

    private double getViewDiagonal() {
        // Used to normalize pinch spread so the zoom rate does not depend on screen size.
        return Math.sqrt((viewWidth * viewWidth) + (viewHeight * viewHeight));
    }

    private double distance(float x, float x1, float y, float y1) {
        float x_final = (x - x1) * (x - x1);
        float y_final = (y - y1) * (y - y1);
        double value = Math.sqrt(x_final + y_final);
        return value;
    }

    private float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    private float getScale() {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    private float getTranslateX() {
        return getMatrixValue(matrix, Matrix.MTRANS_X);
    }

    private float getTranslateY() {
        return getMatrixValue(matrix, Matrix.MTRANS_Y);
    }

    private void doubleTapZoom(int x, int y) {
        // Above minScale by more than 0.1 it returns to minScale, otherwise it goes to 2x;
        // dividing by the current scale makes the product land on the target, e.g. current 2 and
        // min 0.5 gives factor 0.25.
        if (minScale != getScale() && getScale() - minScale > 0.1f) // Reset to min scale
            zoomAt(minScale / getScale(), x, y);
        else
            // Zoom to max scale
            zoomAt(2f / getScale(), x, y);
    }

    /**
     * zoomScale is relative to the current scale; a result below minScale, or an enlargement past
     * 2, is dropped with no change.
     */
    private void zoomAt(float zoomScale, int zoomPositionX, int zoomPositionY) {
        // Current image scale
        float currentScale = getScale();

        // No point in zooming less than min scale
        if (currentScale * zoomScale < minScale)
            return;

        // No point in zooming more than max scale
        if (zoomScale >= 1 && currentScale * zoomScale > 2)
            return;

        // postScale scales about the origin, so the translations below move the fixed point to the
        // view centre and then to the touch position.
        matrix.postScale(zoomScale, zoomScale);

        // Offset translation to compensate for zooming about (0,0)
        matrix.postTranslate(-((viewWidth * zoomScale) - viewWidth) / 2, -((viewHeight * zoomScale) - viewHeight) / 2);

        // Offset translation so that the zoom will take place about x, y
        matrix.postTranslate(-(zoomPositionX - (viewWidth / 2.0f)) * zoomScale, 0);
        matrix.postTranslate(0, -(zoomPositionY - (viewHeight / 2.0f)) * zoomScale);

        // Apply transformation to image
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes, such as a completed double tap, skip the pinch and drag
        // handling.
        if (gestureDetector.onTouchEvent(event))
            return true;
        int pointerCount = event.getPointerCount();
        // Touch down || Another finger down (falls through to the move handling)
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
                // Two or more fingers start a pinch by recording their spread; one finger sets the
                // drag anchor.
                if (pointerCount >= 2) {
                    previousDistance = (float) distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    isZooming = true;
                } else {
                    // Falling through into the move case with the anchor just set gives a
                    // displacement of 0, and a new pinch gives factor 1, so a down event never
                    // moves the image.
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                }
            // A finger moved
            case MotionEvent.ACTION_MOVE:
                // Check if pinch to zoom
                if (pointerCount >= 2 && isZooming) {
                    float distance = (float) distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    // The change in spread over the diagonal plus one, squared, becomes the zoom;
                    // with diagonal 1000 and a spread growth of 50, factor is 1.05 and zoom is
                    // 1.1025 about the view centre.
                    float factor = (float) ((distance - previousDistance) / getViewDiagonal());
                    previousDistance = distance;
                    // Set matrix
                    factor += 1;
                    zoomAt(factor * factor, viewWidth / 2, viewHeight / 2);
                    // Check bounds
                    fixBounds();
                } else if (!isZooming) {
                    // Scrolling is needed
                    int xDisplacement = lastTouchX - (int) event.getX();
                    int yDisplacement = lastTouchY - (int) event.getY();
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    // Displacement is old minus new, so it is negated: a finger moving 10 right
                    // gives xDisplacement -10 and a +10 translation.
                    matrix.postTranslate(-xDisplacement, -yDisplacement);
                    fixBounds();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // Android counts the lifting finger in the pointer count of an up event, so
                // lifting one of two fingers leaves isZooming true and the remaining finger does
                // not pan until all are lifted.
                if (event.getPointerCount() <= 1) {
                    isZooming = false;
                }
                break;
        }

        return true;
    }

    /**
     * Each layout rebuilds the matrix from scratch: fitScale is width-based unless the scaled
     * height would overflow, then height-based. Example: view 1000x800, image 2000x1000 gives 0.5
     * and a 500-high image that fixBounds centres vertically.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Get view dimensions
        viewWidth = r - l;
        viewHeight = b - t;
        // Reset matrix
        matrix.reset();
        int xTranslate, yTranslate;
        // Scale horizontally
        fitScale = viewWidth / (float) imageWidth;
        // If vertically
        if (imageHeight * fitScale > viewHeight) {
            fitScale = viewHeight / (float) imageHeight;
            matrix.postScale(fitScale, fitScale);
            xTranslate = (r - viewWidth) / 2;
            yTranslate = 0;
        } else {
            matrix.postScale(fitScale, fitScale);
            xTranslate = 0;
            yTranslate = (b - viewHeight) / 2;
        }
        matrix.postTranslate(xTranslate, yTranslate);
        // Center image
        setImageMatrix(matrix);
        // Save the minimum scale for later use
        minScale = fitScale;
        zoomAt(minScale, viewWidth / 2, viewHeight / 2);
        fixBounds();
        // The base setFrame runs last, after the matrix is rebuilt from the new size.
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Re-reading the drawable refreshes the intrinsic size and replaces the matrix with a new
        // identity one.
        initImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initImage();
    }
}
