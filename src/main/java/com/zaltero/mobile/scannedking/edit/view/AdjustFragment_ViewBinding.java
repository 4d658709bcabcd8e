/*
 * Connects the adjust fragment's fields to the views of its inflated layout and later disconnects
 * them. The constructor looks up each field's view by id and stores it on the target; the back
 * view also gets a click listener and is remembered in backView. unbind may run once; it nulls
 * every field and removes that listener, so the fragment keeps no views after its layout is gone.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Binds AdjustFragment views (layout fragment_adjust) and sends the back button to doBack.
 */
public class AdjustFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    private AdjustFragment target;
    /**
     * Kept only so unbind can clear the click listener set on it.
     */
    private View backView;

    /**
     * source is the root view searched; every lookup is required, so a view missing from the
     * layout fails here instead of leaving a null field.
     */
    public AdjustFragment_ViewBinding(AdjustFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.ivInitial = Utils.findRequiredViewAsType(source, R.id.iv_initial, "field 'ivInitial'", ImageView.class);
        target.ivOcr = Utils.findRequiredViewAsType(source, R.id.iv_ocr, "field 'ivOcr'", ImageView.class);
        target.ivGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'ivGray'", ImageView.class);
        target.ivBw = Utils.findRequiredViewAsType(source, R.id.iv_bw, "field 'ivBw'", ImageView.class);
        target.ivRh = Utils.findRequiredViewAsType(source, R.id.iv_rh, "field 'ivRh'", ImageView.class);
        target.ivTinge = Utils.findRequiredViewAsType(source, R.id.iv_tinge, "field 'ivTinge'", ImageView.class);
        target.ivAdjust = Utils.findRequiredViewAsType(source, R.id.iv_adjust, "field 'ivAdjust'", ImageView.class);
        target.ivShadowRemoval = Utils.findRequiredViewAsType(source, R.id.iv_shadow_removal, "field 'ivShadowRemoval'", ImageView.class);
        target.mTvRh = Utils.findRequiredViewAsType(source, R.id.tv_rh, "field 'mTvRh'", TextView.class);
        target.mTvInitial = Utils.findRequiredViewAsType(source, R.id.tv_initial, "field 'mTvInitial'", TextView.class);
        target.mTvBw = Utils.findRequiredViewAsType(source, R.id.tv_bw, "field 'mTvBw'", TextView.class);
        target.mTvGray = Utils.findRequiredViewAsType(source, R.id.tv_gray, "field 'mTvGray'", TextView.class);
        target.mTvTinge = Utils.findRequiredViewAsType(source, R.id.tv_tinge, "field 'mTvTinge'", TextView.class);
        target.givCrop = Utils.findRequiredViewAsType(source, R.id.giv_crop, "field 'givCrop'", GPUImageView.class);
        target.mTvShadowRemoval = Utils.findRequiredViewAsType(source, R.id.tv_shadow_removal, "field 'mTvShadowRemoval'", TextView.class);
        target.llAdjust = Utils.findRequiredViewAsType(source, R.id.ll_adjust, "field 'llAdjust'", LinearLayout.class);
        target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", SeekBar.class);
        target.sbContrast = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'sbContrast'", SeekBar.class);
        target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", LinearLayout.class);
        target.ivRightTick = Utils.findRequiredViewAsType(source, R.id.iv_right_tick, "field 'ivRightTick'", ImageView.class);
        // The back view is looked up untyped first because the same object is needed twice: cast
        // for the field and kept for the listener.
        View view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'doBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The listener is given this binding and the target; unbind replaces it with null.
        view.setOnClickListener(new BackClickListener(this, target));
        target.ivRightRotate = Utils.findRequiredViewAsType(source, R.id.iv_right_rotate, "field 'ivRightRotate'", ImageView.class);
        target.ivRightRefresh = Utils.findRequiredViewAsType(source, R.id.iv_right_refresh, "field 'ivRightRefresh'", ImageView.class);
        target.tvAdjustType = Utils.findRequiredViewAsType(source, R.id.tv_adjust_type, "field 'tvAdjustType'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    }

    @Override
    public void unbind() {
        AdjustFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing this.target first marks the binding as spent before the fields are nulled.
        this.target = null;
        target.ivInitial = null;
        target.ivOcr = null;
        target.ivGray = null;
        target.ivBw = null;
        target.ivRh = null;
        target.ivTinge = null;
        target.ivAdjust = null;
        target.ivShadowRemoval = null;
        target.mTvRh = null;
        target.mTvInitial = null;
        target.mTvBw = null;
        target.mTvGray = null;
        target.mTvTinge = null;
        target.givCrop = null;
        target.mTvShadowRemoval = null;
        target.llAdjust = null;
        target.sbBrightness = null;
        target.sbContrast = null;
        target.rlPreview = null;
        target.ivRightTick = null;
        target.ivBack = null;
        target.ivRightRotate = null;
        target.ivRightRefresh = null;
        target.tvAdjustType = null;
        target.tvNum = null;
        // Removing the listener drops the view's reference to the listener that was given the
        // fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
