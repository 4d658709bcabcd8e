/*
 * Row holder for the product list. ButterKnife.bind fills ivPic, tvGoodName and tvGoodPrice
 * through GoodListViewHolder_ViewBinding, so all three fields are set when construction finishes.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class GoodListViewHolder extends RecyclerView.ViewHolder {

    protected ImageView ivPic;
    protected TextView tvGoodName;
    protected TextView tvGoodPrice;

    public GoodListViewHolder(View parent) {
        super(parent);
        ButterKnife.bind(this, parent);
    }
}
