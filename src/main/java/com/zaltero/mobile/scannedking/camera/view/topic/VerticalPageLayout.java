/*
 * A ViewGroup that scrolls its content vertically by touch and tracks which page is showing. Move
 * events scroll by the finger's delta, clamped between the top and the layout height minus the
 * visible height worked out in the constructor. A short press and release is recorded as a tap in
 * content coordinates. Each release sets the snapping flag, which blocks drag handling until
 * computeScroll finds the Scroller idle, derives the page from scrollY and notifies the
 * PageChangeListener when it differs.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

class VerticalPageLayout extends ViewGroup {

    public int pageHeight;
    /**
     * Pixels between pages; pageHeight plus pageGap is the page stride used to turn scrollY into a
     * page number.
     */
    public int pageGap = 20;
    public int pageRange;
    private int currentPage = 0;
    /**
     * Set on every release and cleared in computeScroll once the Scroller has finished; while set,
     * onTouchEvent hands events to the superclass instead of scrolling.
     */
    private boolean snapping;
    private Scroller scroller;
    private PageChangeListener pageChangeListener;
    public int screenWidth;
    public int showHeight;
    private int lastTouchY;
    public PointF downPoint = new PointF();
    /**
     * Tap position in content coordinates: x as touched, y shifted down by the current scroll
     * offset.
     */
    public PointF tapPoint = new PointF();

    public VerticalPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize gives the full display including system bar areas, which the next line
        // subtracts.
        windowManager.getDefaultDisplay().getRealSize(size);
        // Visible height is the screen height minus the status and navigation bars.
        this.showHeight = size.y - this.getResources().getDimensionPixelSize(this.getResources().getIdentifier("status_bar_height", "dimen", "android")) - this.getResources().getDimensionPixelSize(this.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        this.screenWidth = size.x;

        this.scroller = new Scroller(context);
    }

    public void handleTap(PointF p) {
        throw null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller is animating, the view follows its current y and asks for another
        // frame; only once it is idle is the page worked out.
        if (this.scroller.computeScrollOffset()) {
            this.scrollTo(0, this.scroller.getCurrY());
            this.postInvalidate();
        } else {
            // Example: pageHeight 1000, pageGap 20 and scrollY 2100 give 2100 / 1020 = 2; integer
            // division rounds down, so a part-way scroll counts as the earlier page.
            int page = this.getScrollY() / (this.pageHeight + this.pageGap);
            // currentPage is updated here only when a listener is set, so without one it keeps the
            // value setCurrentPage left.
            if (page != this.currentPage && this.pageChangeListener != null) {
                this.currentPage = page;
                this.pageChangeListener.onPageChanged(this.currentPage);
            }

            this.snapping = false;
        }
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getmShowHeight() {
        return showHeight;
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.snapping) {
            return super.onTouchEvent(event);
        } else {
            int action = event.getAction();
            int touchY = (int) event.getY();
            // Codes 0, 1 and 2 are MotionEvent's down, up and move actions; any other action
            // changes nothing and still returns true.
            switch (action) {
                case 0:
                    this.lastTouchY = touchY;
                    this.downPoint.x = event.getX();
                    this.downPoint.y = event.getY();
                    break;
                case 1:
                    // A release close to the press point counts as a tap.
                    if (Math.abs(event.getY() - this.downPoint.y) < 10.0f && Math.abs(event.getX() - this.downPoint.x) < 10.0f) {
                        this.tapPoint.x = event.getX();
                        this.tapPoint.y = this.getScrollY() + event.getY();
                        this.handleTap(this.tapPoint);
                    }

                    // Every release, tap or not, sets snapping, so the next touches go to
                    // super.onTouchEvent until computeScroll runs with an idle Scroller.
                    this.snapping = true;
                    this.postInvalidate();
                    break;
                case 2:
                    // A new drag stops any running Scroller animation so the finger alone sets the
                    // position.
                    if (!this.scroller.isFinished()) {
                        this.scroller.abortAnimation();
                    }

                    // A positive delta means the finger moved up, which scrolls the content
                    // forward.
                    int deltaY = this.lastTouchY - touchY;
                    int scrollY = this.getScrollY();
                    // Example: scrollY 30 and delta -50 would reach -20, so delta becomes -30 and
                    // the view stops exactly at the top.
                    if (deltaY < 0 && scrollY + deltaY < 0) {
                        deltaY = -scrollY;
                    }

                    // Example: height 3000, showHeight 1800, scrollY 1150 and delta 100 would pass
                    // the 1200 limit, so delta shrinks to 50.
                    if (deltaY > 0 && scrollY + deltaY > this.getHeight() - this.showHeight) {
                        deltaY = this.getHeight() - this.showHeight - scrollY;
                    }

                    this.scrollBy(0, deltaY);
                    // Updated after every move so each delta covers only the distance since the
                    // previous event.
                    this.lastTouchY = touchY;
            }

            return true;
        }
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setmShowHeight(int height) {
        this.showHeight = height;
    }

    public interface PageChangeListener {
        void onPageChanged(int page);
    }
}
