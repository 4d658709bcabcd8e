/*
 * Draws an optional white grid over a RelativeLayout's children. onDraw splits the current width
 * and height into equal cells and strokes the inner lines, and setShowGridLines toggles the flag
 * that onDraw reads. The two constructors that take attributes turn drawing on and build the
 * paints that onDraw needs.
 */
package com.zaltero.mobile.scannedking.camera.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridLineLayout extends RelativeLayout {
    /**
     * Read only by onDraw; no redraw is requested when it changes, so a new value appears on the
     * next draw.
     */
    private boolean showGridLines = false;
    /**
     * Counts inner lines, not cells: 2 lines split the view into 3 columns.
     */
    private int columnCount = 2;
    private int rowCount = 2;
    private int viewWidth;
    private int viewHeight;

    private Paint fillPaint = null;
    private Paint strokePaint = null;

    public GridLineLayout(Context context) {
        super(context);
    }

    public GridLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; clearing this flag lets the grid be painted.
        this.setWillNotDraw(false);
        initPaints();
    }

    public GridLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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

    public boolean isShowGridLines() {
        return showGridLines;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGridLines) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
            // Dividing by count + 1 gives count inner lines. For a 900 px wide view, cellWidth is
            // 300 and lines fall at x = 300 and 600. For a 901 px view the integer division leaves
            // the extra pixel in the last cell.
            int cellWidth = viewWidth / (columnCount + 1);
            int cellHeight = viewHeight / (rowCount + 1);
            for (int i = 1; i <= columnCount; i++) {
                canvas.drawLine(cellWidth * i, 0, cellWidth * i, viewHeight, fillPaint);
            }
            for (int i = 1; i <= rowCount; i++) {
                canvas.drawLine(0, cellHeight * i, viewWidth, cellHeight * i, fillPaint);
            }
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
