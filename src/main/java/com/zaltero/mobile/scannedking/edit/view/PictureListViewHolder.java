/*
 * Holds the views of one picture row for a RecyclerView adapter; the constructor's
 * ButterKnife.bind fills all five protected fields from the item view.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class PictureListViewHolder extends RecyclerView.ViewHolder {

    protected ImageView ivPic;
    protected TextView tvNum;
    protected ImageView ivSelect;
    protected TextView tvSearchContent;
    protected ImageView ivIcon;

    public PictureListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
