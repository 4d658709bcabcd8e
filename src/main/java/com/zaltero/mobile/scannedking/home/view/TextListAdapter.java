/*
 * Adapts a list of strings to rows of the platform's one-line item layout; the adapter keeps the
 * caller's list object itself, and setItems swaps in another one and tells the attached list view
 * to redraw.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the label popup: one TextView each, holding the label and its document count.
 */
public class TextListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<String> items;

    public TextListAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform's simple_list_item_1 layout has a TextView as its root, so both a recycled
        // row and a freshly inflated one can be cast straight to TextView, and only the text
        // changes per position.
        TextView textView = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        textView.setText(items.get(position));
        return textView;
    }
}
