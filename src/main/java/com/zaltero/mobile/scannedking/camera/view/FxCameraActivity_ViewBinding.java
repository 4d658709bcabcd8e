/*
 * Binds views from an inflated layout into the fields of FxCameraActivity and gives seven of them
 * click listeners that call the activity's handlers. Each lookup is by id and fails at once if the
 * view is missing or of the wrong type, so a layout change that drops an id breaks construction,
 * not a later click. The clickable views are kept so that unbind can detach their listeners.
 * unbind works once: it nulls the activity's view fields and the listeners, and a second call
 * throws.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.utils.views.AutoFitTextureView;
import com.zaltero.mobile.scannedking.camera.utils.views.GridLineLayout;
import com.zaltero.mobile.scannedking.utils.views.AutoLocateHorizontalView;

public class FxCameraActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind clears it and checks it to refuse a repeated call.
     */
    private FxCameraActivity target;

    /**
     * These hold the seven views given listeners below, kept only so unbind can clear those
     * listeners and then drop the references.
     */
    private View previewView;
    private View flashView;
    private View okView;
    private View importView;
    private View settingView;
    private View ocrTypeView;
    private View ocrLanguageView;

    public FxCameraActivity_ViewBinding(final FxCameraActivity target, View source) {
        this.target = target;

        // Holds each clickable view in turn: it is found as a plain View, cast to the field's
        // type, stored, and given its listener.
        View view;
        target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", RelativeLayout.class);
        target.rlTake = Utils.findRequiredViewAsType(source, R.id.rl_take, "field 'rlTake'", RelativeLayout.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.scRlType = Utils.findRequiredViewAsType(source, R.id.sc_rl_type, "field 'scRlType'", AutoLocateHorizontalView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        // The description names both the field and the handler, so a missing view reports which
        // binding required it.
        view = Utils.findRequiredView(source, R.id.iv_preview, "field 'ivPreview' and method 'doPreview'");
        // castView fails if the view under this id is not an ImageView.
        target.ivPreview = Utils.castView(view, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        previewView = view;
        // The listener keeps this binding and the target, and forwards the click to the activity's
        // doPreview.
        view.setOnClickListener(new FxCameraActivityPreviewClickListener(this, target));
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'doFlash'");
        target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
        flashView = view;
        view.setOnClickListener(new FxCameraActivityFlashClickListener(this, target));
        target.ivTake = Utils.findRequiredViewAsType(source, R.id.iv_take, "field 'ivTake'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivOk' and method 'doOk'");
        target.ivOk = Utils.castView(view, R.id.iv_ok, "field 'ivOk'", ImageView.class);
        okView = view;
        view.setOnClickListener(new FxCameraActivityOkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_import, "field 'ivImport' and method 'doImport'");
        target.ivImport = Utils.castView(view, R.id.iv_import, "field 'ivImport'", ImageView.class);
        importView = view;
        view.setOnClickListener(new FxCameraActivityImportClickListener(this, target));
        // Unlike the other activity's binding, the camera is an AutoFitTextureView here, and the
        // grid container below is a GridLineLayout.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", AutoFitTextureView.class);
        // ivAnimation is bound only as a field, with no click listener, and is cleared in unbind
        // like the others.
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'ivAnimation'", ImageView.class);
        target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rlOther'", GridLineLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'doSetting'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new FxCameraActivitySettingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_ocr_type, "field 'tvOcrType' and method 'doChooseOcrType'");
        target.tvOcrType = Utils.castView(view, R.id.tv_ocr_type, "field 'tvOcrType'", TextView.class);
        ocrTypeView = view;
        view.setOnClickListener(new FxCameraActivityOcrTypeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_ocr_language, "field 'tvOcrLanguage' and method 'doChooseLanguage'");
        target.tvOcrLanguage = Utils.castView(view, R.id.tv_ocr_language, "field 'tvOcrLanguage'", TextView.class);
        ocrLanguageView = view;
        view.setOnClickListener(new FxCameraActivityLanguageClickListener(this, target));
    }

    @Override
    public void unbind() {
        FxCameraActivity target = this.target;
        // Calling unbind again throws instead of touching views already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, while the local copy of the target is used for the rest of the method.
        this.target = null;

        // After this every bound view field of the activity reads null, so its code must not touch
        // them once unbound.
        target.rlPreview = null;
        target.rlTake = null;
        target.rlOperation = null;
        target.scRlType = null;
        target.viewLine = null;
        target.ivPreview = null;
        target.tvNum = null;
        target.ivFlash = null;
        target.ivTake = null;
        target.ivOk = null;
        target.ivImport = null;
        target.cameraView = null;
        target.ivAnimation = null;
        target.rlOther = null;
        target.ivSetting = null;
        target.tvOcrType = null;
        target.tvOcrLanguage = null;

        // Each kept view loses its listener and is then dropped, so no view still reaches the
        // activity through a listener.
        previewView.setOnClickListener(null);
        previewView = null;
        flashView.setOnClickListener(null);
        flashView = null;
        okView.setOnClickListener(null);
        okView = null;
        importView.setOnClickListener(null);
        importView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        ocrTypeView.setOnClickListener(null);
        ocrTypeView = null;
        ocrLanguageView.setOnClickListener(null);
        ocrLanguageView = null;
    }
}
