/*
 * Base RecyclerView adapter over a list of tagged values. Subclasses bind the rows, and the tag
 * groups items, as LabelListAdapter does with its heading letters.
 */
package com.zaltero.mobile.scannedking.home.view;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.mvp.entity.TaggedValue;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<TaggedValue<T>> items = new ArrayList<>();

    /**
     * Returns the index of the first item whose tag equals the argument, or -1 for an empty or
     * null list. Comparing this index with a row position tells whether that row starts its group.
     */
    public int indexOfKey(String tag) {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes a raw TaggedValue and does not notify the view, so the caller must trigger a redraw.
     */
    public void addItem(TaggedValue item) {
        items.add(item);
    }

    /**
     * Keeps the caller's list itself and, unlike replaceItems, does not notify the view.
     */
    public void setItems(List<TaggedValue<T>> items) {
        this.items = items;
    }

    public void replaceItems(List<TaggedValue<T>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void removeItem(int position) {
        // Redraws every row, because each row's heading depends on the rows before it.
        items.remove(position);
        notifyDataSetChanged();
    }

    public List<TaggedValue<T>> getItems() {
        return items;
    }
}
