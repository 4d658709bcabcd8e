/*
 * Binds CertificatePageFragment's four view fields to views in its inflated layout and clears them
 * again on unbind. The constructor looks each view up by id and fails when a view is missing or
 * has the wrong type. unbind nulls the fields and may be called only once.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

public class CertificatePageFragment_ViewBinding implements Unbinder {
    private CertificatePageFragment target;

    public CertificatePageFragment_ViewBinding(CertificatePageFragment target, View source) {
        this.target = target;

        target.vpPicture = Utils.findRequiredViewAsType(source, R.id.vp_picture, "field 'vpPicture'", HackyViewPager.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete_crop, "field 'ivComplete'", ImageView.class);
        target.ivTailor = Utils.findRequiredViewAsType(source, R.id.iv_tailor, "field 'ivTailor'", ImageView.class);
    }

    @Override
    public void unbind() {
        CertificatePageFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpPicture = null;
        target.tvPosition = null;
        target.ivComplete = null;
        target.ivTailor = null;
    }
}
