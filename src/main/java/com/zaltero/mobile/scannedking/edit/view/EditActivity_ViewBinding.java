/*
 * Connects EditActivity's view fields to the layout by id and attaches debounced click handlers
 * for the back and full-crop buttons; unbind reverses this. A missing required view makes
 * construction fail with the field or method name in the message, and unbind may run only once.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.utils.views.FxInitCropImageView;

public class EditActivity_ViewBinding implements Unbinder {
    private EditActivity target;

    private View backView;

    private View fullCropView;

    public EditActivity_ViewBinding(final EditActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has the wrong type, naming
        // the field in the message.
        target.ivCrop = Utils.findRequiredViewAsType(source, R.id.iv_photo_crop, "field 'ivCrop'", FxInitCropImageView.class);
        target.llBottomOneBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_one_bar, "field 'llBottomOneBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'doBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Views that receive listeners are kept so unbind can detach them.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doBack();
            }
        });
        // The rotate and tick views are only bound to fields here; no listener is attached to
        // them.
        target.ivRightRotate = Utils.findRequiredViewAsType(source, R.id.iv_right_rotate, "field 'ivRightRotate'", ImageView.class);
        target.ivLeftRotate = Utils.findRequiredViewAsType(source, R.id.iv_left_rotate, "field 'ivLeftRotate'", ImageView.class);
        target.ivRightTick = Utils.findRequiredViewAsType(source, R.id.iv_right_tick, "field 'ivRightTick'", ImageView.class);
        // The full-crop button gets a handler but no field, so only its View is kept.
        view = Utils.findRequiredView(source, R.id.iv_full_crop, "method 'doIvFullCrop'");
        fullCropView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doIvFullCrop();
            }
        });
    }

    @Override
    public void unbind() {
        EditActivity target = this.target;
        // A second unbind throws, since target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivCrop = null;
        target.llBottomOneBar = null;
        target.ivBack = null;
        target.ivRightRotate = null;
        target.ivLeftRotate = null;
        target.ivRightTick = null;

        // Detaching the listeners lets the views drop their references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        fullCropView.setOnClickListener(null);
        fullCropView = null;
    }
}
