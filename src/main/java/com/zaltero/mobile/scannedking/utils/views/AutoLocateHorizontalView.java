/*
 * A horizontal RecyclerView picker that wraps the given adapter between two empty spacer views, so
 * a wrapped position is always the user's item index plus one. When scrolling comes to rest,
 * onScrollStateChanged finds the laid-out item nearest the middle. If that item is off centre, it
 * smooth-scrolls the rest of the way. The next idle pass then stores the item as selectPos and
 * reports it to a TextPickerAdapter and the listener. onLayout puts the selected item back in the
 * middle while idle, and notifyItemStates tells an AdapterCallback adapter which visible item is
 * in the middle. Call setLayoutManager with a LinearLayoutManager, and setInitPos, before
 * setAdapter.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal picker: the selected item always stands in the middle. A scroll that comes to rest
 * snaps to the nearest item and selects it; moveToPosition scrolls an item to the middle. The
 * adapter gets onItemStateChanged for every visible item, the listener the new selected position.
 */
public class AutoLocateHorizontalView extends RecyclerView {

    /**
     * Read by onItemInserted: while true, an insertion at or before selectPos leaves selectPos
     * unchanged.
     */
    boolean isFirstLayout = true;
    boolean notifyOnFirstLayout = true;
    /**
     * Index into the user's adapter, not the wrapper; 0 until setInitPos or a settled scroll
     * changes it.
     */
    int selectPos;
    Adapter adapter;
    WrapAdapter wrapAdapter;
    /**
     * Null unless a LinearLayoutManager was set; then relocate and onLayout do nothing, and
     * moveToPosition only estimates the distance.
     */
    LinearLayoutManager linearLayoutManager;
    OnModeSelectListener listener;
    /**
     * When false, moveToPosition and touch scrolling both do nothing.
     */
    public boolean scrollEnabled = true;

    public AutoLocateHorizontalView(Context context) {
        super(context);
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the index and does not scroll; a TextPickerAdapter sees it only if this is
     * called before setAdapter.
     */
    public void setInitPos(int position) {
        selectPos = position;
    }

    public void setOnSelectedPositionChangedListener(OnModeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) layout;
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter instanceof TextPickerAdapter) {
            ((TextPickerAdapter) adapter).setSelectedPosition(selectPos);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(new AutoLocateDataObserver(this));
        super.setAdapter(wrapAdapter);
        getViewTreeObserver().addOnGlobalLayoutListener(new AutoLocateLayoutListener(this));
    }

    /**
     * Scrolls the item at position to the middle; it becomes selected when the scroll ends.
     */
    public void moveToPosition(int position) {
        // Needs setAdapter first. Positions outside the user's items, the current selection and
        // calls while scrolling is disabled are ignored.
        if (!scrollEnabled || position < 0 || position >= adapter.getItemCount() || position == selectPos) {
            return;
        }
        // Plus one because the head spacer occupies wrapped position 0.
        View item = linearLayoutManager == null ? null : linearLayoutManager.findViewByPosition(position + 1);
        // A laid-out item gets its exact distance. Otherwise the distance is estimated: selectPos
        // 2, position 5, item width 120 gives 360 px. The item becomes selected only when the
        // scroll settles.
        smoothScrollBy(item != null ? distanceToMiddle(item) : (position - selectPos) * wrapAdapter.getItemWidth(), 0);
    }

    /**
     * Steps the selection one item on (a swipe over the camera preview).
     */
    public void scrollToNext() {
        // At the last item, selectPos + 1 is out of range and nothing moves.
        moveToPosition(selectPos + 1);
    }

    public void scrollToPrevious() {
        // At item 0 this asks for -1, which moveToPosition ignores.
        moveToPosition(selectPos - 1);
    }

    void onAdapterDataChanged() {
        // Clamps a selection that fell off the end: 3 items with selectPos 5 gives 2; an empty
        // list gives 0.
        if (selectPos >= adapter.getItemCount()) {
            selectPos = Math.max(0, adapter.getItemCount() - 1);
        }
        relocate();
    }

    void onItemInserted(int position) {
        // An insertion at or before the selection shifts it right by one, so the same item stays
        // selected.
        if (position <= selectPos && !isFirstLayout) {
            selectPos++;
        }
        relocate();
    }

    private void relocate() {
        if (linearLayoutManager != null) {
            // Places the head spacer selectPos item widths off-screen to the left, which puts item
            // selectPos's left edge at the middle, assuming equal widths. With selectPos 3 and
            // width 100, the head starts at -300. The next idle onLayout then centres the item.
            linearLayoutManager.scrollToPositionWithOffset(0, -selectPos * wrapAdapter.getItemWidth());
        }
    }

    private int distanceToMiddle(View child) {
        // Positive when the child's centre lies right of the middle; scrolling by it centres the
        // child. Strip 1080 wide, child 500 to 700: 600 - 540 = 60.
        return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
    }

    /**
     * The visible item nearest to the middle, or null when none is laid out.
     */
    private ViewHolder middleHolder() {
        ViewHolder nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            // Spacers give -1 and the item count, and an unbound holder gives -2; the range check
            // skips all three. With equal distances the earlier child wins, because the comparison
            // is strict.
            int index = holder.getAdapterPosition() - 1;
            if (index >= 0 && index < adapter.getItemCount() && (nearest == null
                    || Math.abs(distanceToMiddle(holder.itemView)) < Math.abs(distanceToMiddle(nearest.itemView)))) {
                nearest = holder;
            }
        }
        return nearest;
    }

    /**
     * A layout at rest (the first one, a change of the data or of the size) puts the selected item
     * back in the middle.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only while idle, so a drag or fling is not overridden; scrollBy moves at once, without
        // animation.
        View selected = linearLayoutManager == null ? null : linearLayoutManager.findViewByPosition(selectPos + 1);
        if (getScrollState() == SCROLL_STATE_IDLE && selected != null && distanceToMiddle(selected) != 0) {
            scrollBy(distanceToMiddle(selected), 0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Runs on every scroll step, so the middle highlight follows the finger.
        notifyItemStates();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        ViewHolder middle = middleHolder();
        if (state != SCROLL_STATE_IDLE || middle == null) {
            return;
        }
        // Snapping takes two idle passes. The first finds, say, rest = 60 and starts
        // smoothScrollBy(60). When that ends, the state returns to idle, rest is 0, and the item
        // is selected.
        int rest = distanceToMiddle(middle.itemView);
        if (rest != 0) {
            smoothScrollBy(rest, 0);
            return;
        }
        int index = middle.getAdapterPosition() - 1;
        // The adapter and listener hear only of a real change, not of a return to the same item.
        if (index != selectPos) {
            selectPos = index;
            if (adapter instanceof TextPickerAdapter) {
                ((TextPickerAdapter) adapter).setSelectedPosition(selectPos);
            }
            if (listener != null) {
                listener.onModeSelected(selectPos);
            }
        }
        // Item states are refreshed even when the selection is unchanged.
        notifyItemStates();
    }

    private void notifyItemStates() {
        ViewHolder middle = middleHolder();
        if (!(adapter instanceof AdapterCallback) || middle == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            int index = holder.getAdapterPosition() - 1;
            if (index >= 0 && index < adapter.getItemCount()) {
                ((AdapterCallback) adapter).onItemStateChanged(holder == middle, index, holder, holder.getItemViewType());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // When disabled, the short-circuit skips RecyclerView's handling entirely, so the event is
        // neither intercepted nor consumed.
        return scrollEnabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollEnabled && super.onTouchEvent(e);
    }

    /**
     * The picker's adapter: the user's items between an empty head and foot, each half the strip's
     * width, so that every item, however wide, can stand in the middle.
     */
    class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The user's adapter must not use -1 as a view type, or its views would be taken for
         * spacers.
         */
        private static final int TYPE_SPACE = -1;
        private final Adapter inner;
        private int itemWidth;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
        }

        /**
         * Measures the sample view from getInflatedView once, unconstrained, and caches the width.
         * It stays 0, which turns the estimates and relocate into no-ops, when the adapter is not
         * an AdapterCallback or supplies no view. All items are treated as equally wide.
         */
        int getItemWidth() {
            if (itemWidth == 0 && inner instanceof AdapterCallback) {
                View item = ((AdapterCallback) inner).getInflatedView();
                if (item != null) {
                    item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                    itemWidth = item.getMeasuredWidth();
                }
            }
            return itemWidth;
        }

        @Override
        public int getItemViewType(int position) {
            // The first and last wrapped positions are spacers. Everything between maps to the
            // user's position minus one, so an empty user list gives just two spacers.
            return position == 0 || position == getItemCount() - 1 ? TYPE_SPACE : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A spacer half the strip wide puts item 0's left edge at the middle, so the first and
            // last items can still be scrolled to the centre.
            if (viewType == TYPE_SPACE) {
                View space = new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // measured on every layout with the strip's width (match_parent)
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) / 2, 0);
                    }
                };
                space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new ViewHolder(space) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_SPACE) {
                return;
            }
            // Shifts back by one for the head spacer.
            inner.onBindViewHolder(holder, position - 1);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 2;
        }
    }

    /**
     * onItemStateChanged gets the user's index, with isMiddle true for exactly one visible holder.
     * getInflatedView supplies the sample view whose width the wrapper uses.
     */
    public interface AdapterCallback {
        void onItemStateChanged(boolean isMiddle, int index, ViewHolder viewHolder, int type);

        View getInflatedView();
    }

    public interface OnModeSelectListener {
        void onModeSelected(int position);
    }
}
