/*
 * Draws the picture through three matrices: a fit from picture pixels to the view, a user zoom and
 * pan applied after it in view pixels, and their product set as the image matrix. Pinch, double
 * tap and drag change only the zoom matrix, then applyMatrix rebuilds the product and pulls the
 * picture back inside the view. A new drawable resets the zoom, and a new view size refits the
 * base.
 */
package com.lantelix.commonlibrary.views.phototviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture fits the view and can be zoomed (pinch, or double tap to switch
 * between 1x and 2x, up to 3x) and dragged while zoomed. While the picture is not zoomed, or is at
 * an edge, drags are left to the parent so a HackyViewPager can page.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    /**
     * Maps the picture into the view, centred at its largest whole fit.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Scale 1 here means the whole picture shows; its translation also carries every edge
     * correction.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Rebuilt on every applyMatrix from the other two.
     */
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The detector gives last position minus current, so the signs are flipped to move
                // the picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats a scale just above 1 after float rounding as not zoomed;
                // e.g. at 2.5 the factor is 0.4, at 1 it is 2.
                float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Zoom is uniform scale without rotation, so the X scale stands for both axes.
     */
    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // E.g. scale 2.5 and factor 1.5 give 3.75, held to 3, so the matrix is scaled by 1.2 about
        // the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The parent may page only while the picture shows whole.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        // Returning true keeps the rest of the gesture coming to this view after the down event.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before field initialisers run, leaving
        // zoomMatrix null; fitBase then returns early since the width is still 0.
        if (zoomMatrix != null) {
            zoomMatrix.reset();
        }
        fitBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBase();
    }

    /**
     * Centres the picture inside the view, as ScaleType.FIT_CENTER would.
     */
    private void fitBase() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Waits for a laid-out view and a drawable with a real size; drawables without one report
        // -1.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // E.g. a 1000x500 picture in a 400x400 area is scaled by 0.4 to 400x200, starting 100 px
        // down.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    /**
     * Keeps a zoomed picture covering the view where it is larger than the view, and centred where
     * it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        // Zoom comes after base, so it works in view pixels, like the gesture focus points.
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = correction(rect.left, rect.right, getWidth());
            float dy = correction(rect.top, rect.bottom, getHeight());
            // The shift also goes into zoomMatrix so the next gesture starts from the corrected
            // place.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * E.g. size 400: length 300 starting at 20 gives 30, centring it; 800 starting at 50 gives
     * -50; start -500, end 300 gives 100.
     */
    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
