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

import me.pqpo.smartcropperlib.SmartCropper;

/**
 * Shows a photo with a four-corner crop frame over it (corners in bitmap pixels, in the order
 * top-left, top-right, bottom-right, bottom-left). The user drags a corner to move it;
 * cropBitmap cuts the framed quadrilateral out of the photo.
 */
public class FxInitCropImageView extends AppCompatImageView {

    private static final float TOUCH_RADIUS_DP = 24;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Point[] cropPoints;
    private int dragIndex = -1;

    public FxInitCropImageView(Context context) {
        this(context, null);
    }

    public FxInitCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#ff0da36e"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        cropPoints = null;
    }

    public void setCropPoints(Point[] points) {
        cropPoints = points == null || points.length != 4 ? null : points;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /**
     * Redraws the frame after the points were set.
     */
    public void refreshCrop() {
        invalidate();
    }

    /**
     * Frames the whole photo.
     */
    public void setFullCrop() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /**
     * The framed part of the photo, straightened; the whole photo when no frame is set.
     */
    public Bitmap cropBitmap() {
        if (bitmap == null) {
            throw new IllegalStateException("no image to crop");
        }
        if (cropPoints == null) {
            setFullCrop();
        }
        return SmartCropper.crop(bitmap, cropPoints);
    }

    private float[] toView(Point[] points) {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = points[i].x;
            pts[2 * i + 1] = points[i].y;
        }
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints == null) {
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
        float radius = linePaint.getStrokeWidth() * 4;
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, cornerPaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] pts = toView(cropPoints);
                float limit = TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density;
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(event.getX() - pts[2 * i], event.getY() - pts[2 * i + 1]);
                    if (d <= limit) {
                        dragIndex = i;
                        limit = d;
                    }
                }
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex < 0) {
                    return false;
                }
                Matrix inverse = new Matrix();
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postTranslate(getPaddingLeft(), getPaddingTop());
                matrix.invert(inverse);
                float[] p = {event.getX(), event.getY()};
                inverse.mapPoints(p);
                int x = Math.round(Math.max(0, Math.min(bitmap.getWidth(), p[0])));
                int y = Math.round(Math.max(0, Math.min(bitmap.getHeight(), p[1])));
                cropPoints[dragIndex] = new Point(x, y);
                invalidate();
                return true;
            default:
                dragIndex = -1;
                return super.onTouchEvent(event);
        }
    }
}
