/*
 * Looks up the views of one document row once, when the row is inflated, so the adapter can fill
 * them on each bind without searching the layout again.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;

/**
 * One document row of the choose list (layout item_scan_list).
 */
public class DocChooseViewHolder extends RecyclerView.ViewHolder {
    TextView tvDocName;
    TextView tvNum;
    TextView tvTime;
    ImageView ivPic;
    /**
     * The row's container, apart from the views that show its data.
     */
    View rlItem;

    public DocChooseViewHolder(View itemView) {
        super(itemView);
        tvDocName = itemView.findViewById(R.id.tv_doc_name);
        tvNum = itemView.findViewById(R.id.tv_num);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivPic = itemView.findViewById(R.id.iv_pic);
        rlItem = itemView.findViewById(R.id.rl_item);
    }
}
