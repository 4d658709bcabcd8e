/*
 * Holds the views of one document-list row. Each view is found by id once, when the holder is
 * created, so binding a row never searches the view tree again. The fields are protected, which
 * also gives the list adapter in this package direct access to them.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;

/**
 * Row of the document list (layout item_doclist).
 */
public class DocListViewHolder extends RecyclerView.ViewHolder {

    protected ImageView ivSelect;
    protected ImageView ivPic;
    protected TextView tvDocName;
    protected TextView tvLabel;
    protected TextView tvChildContent;
    protected TextView tvNum;
    protected TextView tvTime;
    protected LinearLayout llLabel;
    protected View rlItem;

    /**
     * findViewById returns null for any id the inflated row lacks, so the item layout must provide
     * every id looked up below.
     */
    public DocListViewHolder(View itemView) {
        super(itemView);
        rlItem = itemView.findViewById(R.id.rl_item);
        ivPic = itemView.findViewById(R.id.iv_pic);
        ivSelect = itemView.findViewById(R.id.iv_select);
        tvDocName = itemView.findViewById(R.id.tv_doc_name);
        llLabel = itemView.findViewById(R.id.ll_label);
        tvLabel = itemView.findViewById(R.id.tv_label);
        tvChildContent = itemView.findViewById(R.id.tv_child_content);
        tvNum = itemView.findViewById(R.id.tv_num);
        tvTime = itemView.findViewById(R.id.tv_time);
    }
}
