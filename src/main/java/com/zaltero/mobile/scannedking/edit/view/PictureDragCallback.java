/*
 * Drives drag reordering of the picture grid through ItemTouchHelper. Long-press drag and swipe
 * are both off, so a drag starts only when other code calls startDrag. Each move goes to the
 * adapter's moveItem, and when the drag ends the adapter saves the document set earlier with
 * setData. Grid layouts allow drags in four directions and other layouts only vertically; puzzle
 * items are never accepted as a drop target.
 */
package com.zaltero.mobile.scannedking.edit.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;

public class PictureDragCallback extends ItemTouchHelper.Callback {
    private int dragFromPosition;
    private int dragToPosition;
    /**
     * Document saved in clearView; it must be set through setData before a drag ends, otherwise
     * whatever it held, initially null, is passed on.
     */
    DocumentBean data;

    @Override
/** 这个方法会在拖动某个item的时候调用, 告知当前被拖动的item的意向位置，
 * 然后我们在这里进行数据集交换的处理
 */
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        dragFromPosition = viewHolder.getAdapterPosition();
        dragToPosition = target.getAdapterPosition();
        PictureListAdapter adapter = (PictureListAdapter) recyclerView.getAdapter();
        adapter.moveItem(dragFromPosition, dragToPosition);

        // Returning false leaves all reordering to the adapter; ItemTouchHelper then does not call
        // onMoved.
        return false;
    }

    @Override
/**
 * 当用户左右拖动item时会触发该方法。
 *@param viewHolder
 *@param direction
 */
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        /**设置拖拽方向：GridLayoutManager(网格型)上下左右都能拖动，其它只能上下拖动
         */
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so no swipe direction is enabled.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder by, int which) {
        // Any non-idle state dims the picked item to 0.8 alpha; clearView restores it to 1.0.
        if (which != ItemTouchHelper.ACTION_STATE_IDLE)
            by.itemView.setAlpha(0.8f);
        super.onSelectedChanged(by, which);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;//不允许长按触发
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder target, RecyclerView.ViewHolder first) {
        // The third argument is the candidate drop target; puzzle holders are refused, so dragged
        // items never swap with them.
        return !(first instanceof PictureListPuzzleViewHolder);
    }
    /**
     * 拖拽完成，保存新的数据集
     * @param recyclerView
     * @param viewHolder
     */

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        final PictureListAdapter adapter = (PictureListAdapter) recyclerView.getAdapter();
        // Saves once per drag, after the drop, rather than on every move.
        adapter.saveDocument(data);
        viewHolder.itemView.setAlpha(1.0f);
    }

    public void setData(DocumentBean document) {
        data = document;
    }
}
