package com.zaltero.mobile.scannedking.camera.view.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One picture on the stitch canvas (MyFrameLayout). It draws its bitmap at imageScale, centred on
 * centerPoint in the canvas' coordinates, with a margin of mDrawableWidth/Height around it that
 * holds the selection frame. While editable, a drag reports the new position to the
 * FrameEventListener, which either moves it (move) or scrolls the canvas with it (moveWithScroll).
 * Built on a worker thread, so the constructor only creates paints.
 */
public class FrameEventInfo extends View {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private Bitmap imageBitmap;
    private String picPath;
    private float imageScale = 1;
    /**
     * setCenterPoint keeps the caller's PointF, and move changes it in place, so the caller's
     * object moves too.
     */
    private PointF centerPoint = new PointF();
    private int mViewWidth;
    private int mViewHeight;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private boolean editable;
    private FrameEventListener listener;
    private float lastRawX;
    private float lastRawY;

    public FrameEventInfo(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.parseColor("#ff0da36e"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        // The 16 dp margin around the picture leaves room for the frame's stroke. onDraw insets by
        // half of it per side.
        mDrawableWidth = (int) (16 * density);
        mDrawableHeight = mDrawableWidth;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void setPicPath(String path) {
        picPath = path;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setImageScale(float scale) {
        imageScale = scale;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setCenterPoint(PointF point) {
        centerPoint = point;
    }

    public PointF getCenterPoint() {
        return centerPoint;
    }

    public int getMViewWidth() {
        return mViewWidth;
    }

    public int getMViewHeight() {
        return mViewHeight;
    }

    public int getMDrawableWidth() {
        return mDrawableWidth;
    }

    public int getMDrawableHeight() {
        return mDrawableHeight;
    }

    /**
     * The picture's rotation, the view's own rotation property.
     */
    public int getImageDegree() {
        // The rotation is rounded to whole degrees, e.g. 89.6 gives 90.
        return Math.round(getRotation());
    }

    /**
     * Sizes the shown picture from the bitmap and scale; runs before the view is added.
     */
    public void prepare() {
        if (imageBitmap != null) {
            // Example: 1000x800 at scale 0.5 gives 500x400. Without a bitmap, the previous size
            // stays.
            mViewWidth = Math.round(imageBitmap.getWidth() * imageScale);
            mViewHeight = Math.round(imageBitmap.getHeight() * imageScale);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public void setOnYChangeListener(FrameEventListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            // Once recycled, onDraw draws nothing, so this must come after the picture is no
            // longer shown.
            imageBitmap.recycle();
        }
        imageBitmap = null;
    }

    /**
     * Puts the centre at (xRangeEnd, yRangeEnd); x stays when isWidthEqual is 1, y stays when
     * isRangeEnd is 1.
     */
    public void move(float xRangeEnd, float yRangeEnd, int isWidthEqual, int isRangeEnd) {
        if (isWidthEqual != 1) {
            centerPoint.x = xRangeEnd;
        }
        if (isRangeEnd != 1) {
            centerPoint.y = yRangeEnd;
        }
        // Only the centre changes here; the view shows it after the next layout pass.
        requestLayout();
    }

    /**
     * Moves along with a canvas scroll of dy; x as in move.
     */
    public void moveWithScroll(float xRangeEnd, int isWidthEqual, int dy) {
        if (isWidthEqual != 1) {
            centerPoint.x = xRangeEnd;
        }
        // Unlike a drag, y here moves by dy with no clamp to the canvas.
        centerPoint.y += dy;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            return;
        }
        // The picture fills the view minus half the margin per side. Example: 532 px wide with a
        // 32 px margin gives 16..516.
        imageRect.set(mDrawableWidth / 2f, mDrawableHeight / 2f,
                getWidth() - mDrawableWidth / 2f, getHeight() - mDrawableHeight / 2f);
        canvas.drawBitmap(imageBitmap, null, imageRect, bitmapPaint);
        if (editable) {
            canvas.drawRect(imageRect, framePaint);
        }
    }

    /**
     * Only an editable picture takes the touch; others leave it to the canvas, whose tap selects
     * them. The new centre is kept inside the canvas; a picture as wide as the canvas moves only
     * up and down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editable) {
            // Returning false on down means this view gets no later events of the gesture.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, because the view itself moves during the drag
                // and local ones would shift with it.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                View parent = (View) getParent();
                float dx = event.getRawX() - lastRawX;
                float dy = event.getRawY() - lastRawY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                float halfW = getWidth() / 2f;
                float halfH = getHeight() / 2f;
                // If the picture is at least as wide as the canvas, isWidthEqual is 1 and move
                // leaves x alone.
                int isWidthEqual = getWidth() >= parent.getWidth() ? 1 : 0;
                // x is clamped so the picture stays inside: canvas 1080, width 400 gives 200..880.
                float x = Math.max(halfW, Math.min(parent.getWidth() - halfW, centerPoint.x + dx));
                float y = centerPoint.y + dy;
                int isRangeEnd = 0;
                if (y < halfH || y > parent.getHeight() - halfH) {
                    y = Math.max(halfH, Math.min(parent.getHeight() - halfH, y));
                    // isRangeEnd is 1 only when the clamped y equals the current centre, i.e. the
                    // picture already sat at the edge.
                    isRangeEnd = y == centerPoint.y ? 1 : 0;
                }
                if (listener != null) {
                    // Passes the new top and bottom edges in canvas px, and 1 when moving up.
                    listener.onFrameUpdate((int) (y - halfH), (int) (y + halfH), dy < 0 ? 1 : 0,
                            this, x, y, isWidthEqual, isRangeEnd);
                } else {
                    // Without a listener, the picture moves itself.
                    move(x, y, isWidthEqual, isRangeEnd);
                }
                return true;
            default:
                return true;
        }
    }

    public interface FrameEventListener {
        void onFrameUpdate(int type, int targetY, int isEdge, FrameEventInfo info,
                           float xRangeEnd, float yRangeEnd, int isWidthEqual, int isRangeEnd);
    }
}
