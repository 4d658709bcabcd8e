/*
 * Holds one row of the label list and binds its six view fields from the row view once, in the
 * constructor, so a recycled row reuses them without new lookups.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class LabelListViewHolder extends RecyclerView.ViewHolder {

    protected TextView tvLabel;
    protected LinearLayout llLabel;
    protected View vLine;
    protected TextView tvNum;
    protected TextView tvLetter;
    protected ImageView ivDelete;

    public LabelListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
