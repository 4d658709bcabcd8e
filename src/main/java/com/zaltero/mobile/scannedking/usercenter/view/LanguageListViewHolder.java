/*
 * Holds one row of a RecyclerView language list: a switch, a label and a divider view.
 * ButterKnife.bind in the constructor fills them from itemView, so they are set before the holder
 * is used.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class LanguageListViewHolder extends RecyclerView.ViewHolder {
    protected Switch switchLan;
    protected TextView tvLanguage;
    protected View vLine;

    public LanguageListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
