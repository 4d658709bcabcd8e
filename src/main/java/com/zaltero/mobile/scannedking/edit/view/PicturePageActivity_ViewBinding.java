/*
 * Binds the viewer's views by id into the activity's fields and attaches click listeners to the
 * more and sign buttons. unbind reverses this and may run only once.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

public class PicturePageActivity_ViewBinding implements Unbinder {
    private PicturePageActivity target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View moreView;
    private View signView;

    public PicturePageActivity_ViewBinding(PicturePageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or has another type,
        // naming the field in its message.
        target.vpPicture = Utils.findRequiredViewAsType(source, R.id.vp_picture, "field 'vpPicture'", HackyViewPager.class);
        target.tvOcr = Utils.findRequiredViewAsType(source, R.id.tv_ocr, "field 'tvOcr'", TextView.class);
        target.tvRepetTake = Utils.findRequiredViewAsType(source, R.id.tv_repet_take, "field 'tvRepetTake'", TextView.class);
        target.tvRotate = Utils.findRequiredViewAsType(source, R.id.tv_rotate, "field 'tvRotate'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);

        // tv_more is stored in tvMore and given MoreClickListener; tv_sign gets only
        // SignClickListener and no field.
        View view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'doMore'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        moreView = view;
        view.setOnClickListener(new MoreClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.tv_sign, "method 'doSign'");
        signView = view;
        view.setOnClickListener(new SignClickListener(this, target));
    }

    @Override
    public void unbind() {
        PicturePageActivity target = this.target;

        // A second call throws, because the first cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields and listeners drops the activity's and views' references to the bound
        // view tree.
        target.vpPicture = null;
        target.tvOcr = null;
        target.tvRepetTake = null;
        target.tvRotate = null;
        target.tvPosition = null;
        target.llBottomBar = null;
        target.tvMore = null;

        moreView.setOnClickListener(null);
        moreView = null;

        signView.setOnClickListener(null);
        signView = null;
    }
}
