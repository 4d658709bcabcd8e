/*
 * Draws a white grid and a pair of rings over a SurfaceView. onDraw handles the grid the same way
 * the grid layout does, using the flag and the cell counts. It also draws two concentric circles
 * at the point last passed to setCircle. setCircle requests a redraw, and onDraw clears the circle
 * flag after drawing, so the rings remain only until the view is next drawn.
 */
package com.zaltero.mobile.scannedking.camera.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class GridSurfaceView extends SurfaceView {
    private boolean showGridLines = false;
    private int columnCount = 2;
    private int rowCount = 2;
    private int viewWidth;
    private int viewHeight;

    private Paint fillPaint = null;
    private Paint strokePaint = null;

    /**
     * Package-private circle state, written by setCircle and used up by onDraw.
     */
    boolean showCircle;
    float circleX;
    float circleY;

    public GridSurfaceView(Context context) {
        this(context, null);
    }

    public GridSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SurfaceView normally does not call onDraw; clearing this flag enables it so the grid and
        // circles can be drawn.
        this.setWillNotDraw(false);
        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1.0f);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2.0f);
    }

    public void setCircle(float x, float y, boolean showCircle) {
        circleX = x;
        circleY = y;
        this.showCircle = showCircle;
        // invalidate schedules onDraw, which draws the rings only if showCircle is still true at
        // that moment.
        invalidate();
    }

    public boolean isShowGridLines() {
        return showGridLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGridLines) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            // Same cell split as the grid layout: with two lines per axis they fall at one third
            // and two thirds of the size.
            int cellWidth = viewWidth / (columnCount + 1);
            int cellHeight = viewHeight / (rowCount + 1);
            for (int i = 1; i <= columnCount; i++) {
                canvas.drawLine(cellWidth * i, 0, cellWidth * i, viewHeight, fillPaint);
            }
            for (int i = 1; i <= rowCount; i++) {
                canvas.drawLine(0, cellHeight * i, viewWidth, cellHeight * i, fillPaint);
            }
        }

        if (showCircle) {
            // Outer radius 65 and inner radius 23, in pixels, both stroked 2 px wide with
            // anti-aliasing.
            canvas.drawCircle(circleX,circleY,65,strokePaint);
            canvas.drawCircle(circleX,circleY,23,strokePaint);
            // Reset after drawing, so the rings vanish on the next redraw unless setCircle is
            // called again.
            showCircle=false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setShowGridLines(boolean value) {
        showGridLines = value;
    }

}
