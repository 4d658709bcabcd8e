/*
 * Assigns the five picture-row views from the item view by id and releases them on unbind.
 * findRequiredViewAsType throws when an id is missing or a view has the wrong type, naming the
 * field in the message.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class PictureListViewHolder_ViewBinding implements Unbinder {

    private PictureListViewHolder target;

    public PictureListViewHolder_ViewBinding(PictureListViewHolder target, View source) {
        this.target = target;

        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'",
                ImageView.class);
        // The tv_rearch_content id fills the tvSearchContent field.
        target.tvSearchContent = Utils.findRequiredViewAsType(source, R.id.tv_rearch_content,
                "field 'tvSearchContent'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    }

    /**
     * A second unbind throws IllegalStateException, because target was already set to null on the
     * first call.
     */
    @Override
    public void unbind() {
        PictureListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPic = null;
        target.tvNum = null;
        target.ivSelect = null;
        target.tvSearchContent = null;
        target.ivIcon = null;
    }
}
