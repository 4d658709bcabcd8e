/*
 * ButterKnife binding for SnapShopActivity. It stores the photo view and the product list in the
 * activity's fields. It also wires the close button to doClose through a debounced listener.
 * unbind reverses all of this and may run only once.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SnapShopActivity_ViewBinding implements Unbinder {
    private SnapShopActivity target;

    private View closeButton;

    public SnapShopActivity_ViewBinding(SnapShopActivity target, View source) {
        this.target = target;

        // These lookups throw if the layout lacks either id or has the wrong view type.
        target.ivInit = Utils.findRequiredViewAsType(source, R.id.iv_init, "field 'ivInit'", ImageView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_close, "method 'doClose'");
        // The button is kept so that unbind can detach its listener, which holds the activity.
        closeButton = view;

        view.setOnClickListener(new CloseClickListener(this, target));
    }

    @Override
    public void unbind() {
        SnapShopActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivInit = null;
        target.rvGoods = null;
        // Removing the listener drops the button's reference to the activity.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
