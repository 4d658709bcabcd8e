/*
 * Holds the puzzle row's container and button for a RecyclerView adapter; ButterKnife.bind in the
 * constructor fills both fields from the item view.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class PictureListPuzzleViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout llPuzzle;
    protected Button btPuzzle;

    public PictureListPuzzleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
