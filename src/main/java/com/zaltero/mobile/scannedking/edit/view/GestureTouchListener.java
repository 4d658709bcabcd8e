/*
 * Turns raw touches on a RecyclerView into item-level tap and long-press callbacks. Events from
 * both touch hooks feed one gesture detector. Its listener finds the child view under the event
 * point and hands that child's view holder to onItemClick or onItemLongClick, which subclasses
 * implement. Interception always returns false, so the RecyclerView keeps its normal scrolling and
 * child handling.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureTouchListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;

    private GestureDetectorCompat gestureDetector;

    public GestureTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        // The detector is fed here because RecyclerView calls onTouchEvent only after a listener
        // claims interception, which this class never does.
        gestureDetector.onTouchEvent(event);

        return(false);
    }

    public abstract void onItemClick(View view, RecyclerView.ViewHolder viewHolder);

    public abstract void onItemLongClick(RecyclerView.ViewHolder viewHolder);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent event) {
            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());

            // A press on empty space between or beyond items finds no child and is ignored.
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);

                onItemLongClick(viewHolder);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            View v = recyclerView.findChildViewUnder(event.getX(), event.getY());

            if (v != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);

                onItemClick(v, viewHolder);
            }

            // Returns true whether or not an item was hit, marking the tap as handled by the
            // detector.
            return (true);
        }
    }
}
