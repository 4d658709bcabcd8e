/*
 * Connects CameraPageFragment's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup is required, so a missing view, or one of the wrong
 * type, fails at bind time with a message naming the field.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

public class CameraPageFragment_ViewBinding implements Unbinder {
    private CameraPageFragment target;

    public CameraPageFragment_ViewBinding(CameraPageFragment target, View source) {
        this.target = target;

        target.vpPicture = Utils.findRequiredViewAsType(source, R.id.vp_picture, "field 'vpPicture'", HackyViewPager.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.ivTailor = Utils.findRequiredViewAsType(source, R.id.iv_tailor, "field 'ivTailor'", ImageView.class);
    }

    @Override
    public void unbind() {
        CameraPageFragment target = this.target;
        // A second unbind throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPicture = null;
        target.tvPosition = null;
        target.ivDelete = null;
        target.ivTailor = null;
    }
}
