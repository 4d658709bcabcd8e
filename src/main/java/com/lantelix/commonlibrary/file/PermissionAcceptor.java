/*
 * Handles the combined permission result that PermissionHelper.requestPermissions subscribes it
 * to. A grant calls the callback. A denial opens the helper's dialog in rationale mode while the
 * system still allows a rationale, or in settings mode after the user has chosen not to be asked
 * again. The dialog texts and the permission list are kept so the dialog can request again.
 */
package com.lantelix.commonlibrary.file;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

final class PermissionAcceptor implements Consumer<Permission> {
    /**
     * Has only onProceed, so a denial that does not lead to a later grant never reaches the
     * callback.
     */
    final PermissionHelper.PermissionCallback callback;
    final FragmentActivity activity;
    final String title;
    final String rationaleMessage;
    final String settingsMessage;
    final String[] permissions;

    PermissionAcceptor(PermissionHelper.PermissionCallback callback, FragmentActivity activity, String title, String rationaleMessage, String settingsMessage, String[] permissions) {
        this.callback = callback;
        this.activity = activity;
        this.title = title;
        this.rationaleMessage = rationaleMessage;
        this.settingsMessage = settingsMessage;
        this.permissions = permissions;
    }

    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            // 用户已经同意该权限
            callback.onProceed();
        } else if (permission.shouldShowRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
            PermissionHelper.showRationaleDialog(PermissionHelper.MODE_RATIONALE, activity, callback, title, rationaleMessage, settingsMessage, permissions);
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』，显示去设置页面
            PermissionHelper.showRationaleDialog(PermissionHelper.MODE_SETTINGS, activity, callback, title, rationaleMessage, settingsMessage, permissions);
        }
    }
}
