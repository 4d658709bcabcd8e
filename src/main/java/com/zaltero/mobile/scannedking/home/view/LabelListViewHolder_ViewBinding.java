/*
 * Binds the six fields of LabelListViewHolder to views found by id in the row view. All but vLine
 * are checked against their type; vLine is stored as a plain View. unbind sets each field to null
 * once and throws IllegalStateException if it is called again.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class LabelListViewHolder_ViewBinding implements Unbinder {
    private LabelListViewHolder target;

    /**
     * Each lookup passes its field name, so a missing id fails with that name in the message.
     */
    public LabelListViewHolder_ViewBinding(LabelListViewHolder target, View source) {
        this.target = target;
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tv_letter, "field 'tvLetter'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        LabelListViewHolder view = this.target;
        if (view == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            view.tvLabel = null;
            view.llLabel = null;
            view.vLine = null;
            view.tvNum = null;
            view.tvLetter = null;
            view.ivDelete = null;
        }
    }
}
