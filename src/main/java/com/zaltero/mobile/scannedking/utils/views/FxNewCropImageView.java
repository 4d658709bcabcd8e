/*
 * An ImageView that keeps four corner points in bitmap pixels and maps them to view coordinates,
 * through the image matrix plus padding, both to draw the frame and to hit-test touches. A
 * touch-down picks the nearest corner within the touch radius. Moves map back through the inverse
 * matrix and are clamped to the bitmap, and release or cancel lets go. setCropPoints does not
 * redraw; applyCropPoints or selectFullImage does. Drag state lives in dragIndex, which onDraw
 * reads to place the magnifier.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A photo with the four detected page corners drawn over it (bitmap pixels, top-left, top-right,
 * bottom-right, bottom-left). With dragging enabled a corner follows the finger, and the
 * magnifier shows the photo around that corner enlarged.
 */
public class FxNewCropImageView extends AppCompatImageView {

    /**
     * A touch-down must land within this many dp of a corner to grab it.
     */
    private static final float TOUCH_RADIUS_DP = 24;
    private static final float MAGNIFIER_RADIUS_DP = 48;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint magnifierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Kept for its size (full frame, clamping) and for drawing the magnifier.
     */
    private Bitmap bitmap;
    /**
     * Stored as given, and dragging replaces its elements, so the caller's array sees the new
     * corners.
     */
    private Point[] cropPoints;
    private boolean dragEnable = true;
    private boolean showMagnifier = true;
    /**
     * -1 while no corner is held, otherwise 0 to 3 into cropPoints.
     */
    private int dragIndex = -1;

    public FxNewCropImageView(Context context) {
        this(context, null);
    }

    public FxNewCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#ff0da36e"));
        linePaint.setStyle(Paint.Style.STROKE);
        // density is assigned first because setLineWidth multiplies by it.
        setLineWidth(2);
        magnifierPaint.setColor(Color.WHITE);
        magnifierPaint.setStyle(Paint.Style.STROKE);
        magnifierPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    public void setCropPoints(Point[] points) {
        // Anything but exactly four points clears the frame, after which onDraw draws none and
        // touches fall through to the ImageView.
        cropPoints = points == null || points.length != 4 ? null : points;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /**
     * Redraws the frame with the points last set.
     */
    public void applyCropPoints() {
        invalidate();
    }

    /**
     * Frames the whole photo.
     */
    public void selectFullImage() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // For a 1000x800 photo: (0,0), (1000,0), (1000,800), (0,800), clockwise from the top left.
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /**
     * Disabling lets go of a held corner; the magnifier goes away at the next redraw.
     */
    public void setDragEnable(boolean enable) {
        dragEnable = enable;
        if (!enable) {
            dragIndex = -1;
        }
    }

    public void setShowMagnifier(boolean show) {
        showMagnifier = show;
    }

    /**
     * Frame line width in dp.
     */
    public void setLineWidth(int width) {
        linePaint.setStrokeWidth(width * density);
    }

    private Matrix imageToView() {
        // A copy, so getImageMatrix itself is not changed. Padding is added because the image
        // matrix maps into the content area, not the view.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    private float[] toView(Point[] points) {
        // Flattens the four points into x,y pairs, the layout mapPoints expects; needs exactly
        // four points.
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = points[i].x;
            pts[2 * i + 1] = points[i].y;
        }
        imageToView().mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No frame is drawn without a live photo or four points.
        if (bitmap == null || bitmap.isRecycled() || cropPoints == null) {
            return;
        }
        float[] pts = toView(cropPoints);
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 1; i < 4; i++) {
            path.lineTo(pts[2 * i], pts[2 * i + 1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        float radius = 8 * density;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, linePaint);
        }
        // The magnifier shows only while a corner is held.
        if (showMagnifier && dragIndex >= 0) {
            drawMagnifier(canvas, pts[2 * dragIndex], pts[2 * dragIndex + 1]);
        }
    }

    /**
     * The photo around the dragged corner at twice the shown scale, in a circle at the top left
     * (top right when the corner itself is there).
     */
    private void drawMagnifier(Canvas canvas, float x, float y) {
        float r = MAGNIFIER_RADIUS_DP * density;
        // Uses the top-left spot unless the corner lies in the 3r square there; then the top-right
        // spot. At density 2, r = 96, so a corner at (100,200) sends the circle to the right.
        float cx = x < 3 * r && y < 3 * r ? getWidth() - r - 8 * density : r + 8 * density;
        float cy = r + 8 * density;
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawColor(Color.BLACK);
        Matrix matrix = imageToView();
        // Doubles the scale around the corner, then moves the corner onto the circle's centre.
        matrix.postScale(2, 2, x, y);
        matrix.postTranslate(cx - x, cy - y);
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, magnifierPaint);
        canvas.drawCircle(cx, cy, 3 * density, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without dragging, a photo or a frame, the ImageView handles the touch as usual.
        if (!dragEnable || bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] pts = toView(cropPoints);
                float limit = TOUCH_RADIUS_DP * density;
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - pts[2 * i], event.getY() - pts[2 * i + 1]);
                    if (d <= limit) {
                        dragIndex = i;
                        // Shrinking the limit to this distance lets a later, closer corner win.
                        limit = d;
                    }
                }
                invalidate();
                // Returning false when no corner is near also gives up the rest of this gesture.
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex < 0) {
                    return false;
                }
                Matrix inverse = new Matrix();
                // Inverse of the drawing transform: view coordinates back to bitmap pixels.
                imageToView().invert(inverse);
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                // Clamped to the bitmap and rounded: (-12.4, 305.6) becomes (0, 306).
                int x = Math.round(Math.max(0, Math.min(bitmap.getWidth(), p[0])));
                int y = Math.round(Math.max(0, Math.min(bitmap.getHeight(), p[1])));
                cropPoints[dragIndex] = new Point(x, y);
                invalidate();
                return true;
            // Up, cancel and any other action let go of the corner.
            default:
                dragIndex = -1;
                invalidate();
                return super.onTouchEvent(event);
        }
    }
}
