/*
 * ButterKnife binding for GoodListViewHolder. The constructor looks up the row's image view and
 * two text views and stores them in the holder's fields. unbind clears those fields again.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GoodListViewHolder_ViewBinding implements Unbinder {
    private GoodListViewHolder target;

    public GoodListViewHolder_ViewBinding(GoodListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the row layout
        // must contain all three views.
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
        target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodListViewHolder target = this.target;
        // A second unbind fails fast, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivPic = null;
        target.tvGoodName = null;
        target.tvGoodPrice = null;
    }
}
