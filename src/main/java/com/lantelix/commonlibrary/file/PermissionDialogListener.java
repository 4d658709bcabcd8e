/*
 * Confirm handler for the permission dialog. It dismisses the dialog. In rationale mode it asks
 * for the same permissions again through PermissionHelper, which can lead back to this dialog on
 * another denial. In settings mode it opens the app's system settings page.
 */
package com.lantelix.commonlibrary.file;

import androidx.fragment.app.FragmentActivity;

import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

final class PermissionDialogListener implements CommonAlertDialog.ConfirmListener {
    final CommonAlertDialog dialog;
    /**
     * Either PermissionHelper.MODE_RATIONALE or MODE_SETTINGS; any other value only dismisses the
     * dialog.
     */
    final int mode;
    final FragmentActivity activity;
    /**
     * Passed on unchanged, so onProceed fires only after a later grant, and the settings path
     * never calls it.
     */
    final PermissionHelper.PermissionCallback callback;
    final String title;
    final String message;
    final String settingsMessage;
    final String[] permissions;

    PermissionDialogListener(CommonAlertDialog dialog, int mode, FragmentActivity activity, PermissionHelper.PermissionCallback callback, String title, String message, String settingsMessage, String[] permissions) {
        this.dialog = dialog;
        this.mode = mode;
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.settingsMessage = settingsMessage;
        this.permissions = permissions;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
        if (mode == PermissionHelper.MODE_RATIONALE) {
            // 再次请求权限
            PermissionHelper.requestPermissions(activity, callback, title, message, settingsMessage, permissions);
        } else if (mode == PermissionHelper.MODE_SETTINGS) {
            // 去设置界面
            PermissionHelper.openAppSettings(activity);
        }
    }
}
