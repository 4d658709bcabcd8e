/*
 * Feeds a horizontal text picker by binding a list of strings into label items for an
 * AutoLocateHorizontalView. As that view's callback, it colors the item at selectedPosition white
 * and every other item gray whenever an item's state changes. Label taps go through
 * AdapterItemClickListener back to the locator. The most recently inflated item view is kept, both
 * for the locator to read through getInflatedView and as the context for loading colors.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;

import java.util.List;

/**
 * 水平选择TextView列表
 */
public class TextPickerAdapter extends RecyclerView.Adapter<TextPickerAdapter.TextItemViewHolder> implements AutoLocateHorizontalView.AdapterCallback {
    /**
     * View条目布局
     */
    private View inflatedView;
    private Context context;
    private List<String> items;
    AutoLocateHorizontalView locator;

    /**
     * 当前选中位置
     */
    public int selectedPosition = 0;


    public TextPickerAdapter(Context context, List<String> items, AutoLocateHorizontalView locator) {
        this.context = context;
        this.items = items;
        this.locator = locator;
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, final int position) {
        holder.label.setText(items.get(position));
    }

    @Override
    public void onItemStateChanged(boolean isMiddle, int index, RecyclerView.ViewHolder viewHolder, int type) {
        // The color depends only on whether the index matches selectedPosition, not on isMiddle;
        // this requires that at least one item view has already been inflated.
        if (index == selectedPosition) {
            ((TextItemViewHolder) viewHolder).label.setTextColor(ContextCompat.getColor(inflatedView.getContext(), R.color.fx_white));
        } else {
            ((TextItemViewHolder) viewHolder).label.setTextColor(ContextCompat.getColor(inflatedView.getContext(), R.color.fx_gray));
        }
    }

    @Override
    public View getInflatedView() {
        return inflatedView;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.item_text_picker, parent, false);
        return new TextItemViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class TextItemViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        TextItemViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.selector_label);
            // The label carries its own holder as its tag, and AdapterItemClickListener reads that
            // tag back on a tap.
            label.setTag(this);
            label.setOnClickListener(new AdapterItemClickListener(this, TextPickerAdapter.this));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; colors change the next time the locator reports an item state
        // change.
        this.selectedPosition = selectedPosition;
    }
}
