/*
 * Binds views from an inflated layout into the fields of FxCameraActivity1 and wires seven of them
 * to click listeners that call the activity's handlers. The constructor looks each view up by id,
 * failing if one is absent or of the wrong type. It also keeps the clickable views so that unbind
 * can later detach their listeners. After one unbind, the activity's view fields read null and a
 * second unbind throws.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.utils.views.GridSurfaceView;
import com.zaltero.mobile.scannedking.utils.views.ScrollRelativeLayout;

public class FxCameraActivity1_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to reject a second call.
     */
    private FxCameraActivity1 target;

    /**
     * These seven views carry click listeners and are kept only so unbind can remove those
     * listeners and drop the references.
     */
    private View previewView;
    private View flashView;
    private View okView;
    private View importView;
    private View settingView;
    private View ocrTypeView;
    private View ocrLanguageView;

    public FxCameraActivity1_ViewBinding(final FxCameraActivity1 target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once as a plain View, cast for the field,
        // stored, and given its listener.
        View view;
        target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", RelativeLayout.class);
        target.rlTake = Utils.findRequiredViewAsType(source, R.id.rl_take, "field 'rlTake'", RelativeLayout.class);
        target.rlOperation = Utils.findRequiredViewAsType(source, R.id.rl_operation, "field 'rlOperation'", RelativeLayout.class);
        target.scRlType = Utils.findRequiredViewAsType(source, R.id.sc_rl_type, "field 'scRlType'", ScrollRelativeLayout.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        // The description names both the field and the handler method, so a missing view reports
        // which binding needed it.
        view = Utils.findRequiredView(source, R.id.iv_preview, "field 'ivPreview' and method 'doPreview'");
        // castView fails if the view found under this id is not an ImageView.
        target.ivPreview = Utils.castView(view, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        previewView = view;
        // Each listener holds this binding and the target, and forwards the click to a single
        // handler on the activity.
        view.setOnClickListener(new FxCameraActivity1PreviewClickListener(this, target));
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'doFlash'");
        target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
        flashView = view;
        view.setOnClickListener(new FxCameraActivity1FlashClickListener(this, target));
        target.ivTake = Utils.findRequiredViewAsType(source, R.id.iv_take, "field 'ivTake'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivOk' and method 'doOk'");
        target.ivOk = Utils.castView(view, R.id.iv_ok, "field 'ivOk'", ImageView.class);
        okView = view;
        view.setOnClickListener(new FxCameraActivity1OkClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.iv_import, "field 'ivImport' and method 'doImport'");
        target.ivImport = Utils.castView(view, R.id.iv_import, "field 'ivImport'", ImageView.class);
        importView = view;
        view.setOnClickListener(new FxCameraActivity1ImportClickListener(this, target));
        // Bound as GridSurfaceView; GridToggleListener reads and sets grid lines through this
        // field.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", GridSurfaceView.class);
        target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'doSetting'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new FxCameraActivity1SettingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_ocr_type, "field 'tvOcrType' and method 'doChooseOcrType'");
        target.tvOcrType = Utils.castView(view, R.id.tv_ocr_type, "field 'tvOcrType'", TextView.class);
        ocrTypeView = view;
        view.setOnClickListener(new FxCameraActivity1OcrTypeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_ocr_language, "field 'tvOcrLanguage' and method 'doChooseLanguage'");
        target.tvOcrLanguage = Utils.castView(view, R.id.tv_ocr_language, "field 'tvOcrLanguage'", TextView.class);
        ocrLanguageView = view;
        view.setOnClickListener(new FxCameraActivity1LanguageClickListener(this, target));
    }

    @Override
    public void unbind() {
        FxCameraActivity1 target = this.target;
        // A second unbind throws rather than touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, while the local copy of the target serves the rest of the
        // method.
        this.target = null;

        // From here on the activity's view fields read null, so its code must not use them after
        // unbind.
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
        target.rlOther = null;
        target.ivSetting = null;
        target.tvOcrType = null;
        target.tvOcrLanguage = null;

        // Each kept view loses its listener and is then dropped, so no view keeps a path to the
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
