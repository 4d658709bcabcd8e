/*
 * Asks for runtime permissions through RxPermissions and, on denial, shows a dialog that either
 * requests again or opens the app's settings page. The flow loops through three pieces.
 * requestPermissions subscribes a PermissionAcceptor, the acceptor calls showRationaleDialog on
 * denial, and the dialog's PermissionDialogListener calls requestPermissions again or
 * openAppSettings. The mode values tie the dialog's text to its confirm action.
 */
package com.lantelix.commonlibrary.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

public class PermissionHelper {
    /**
     * Mode values used by showRationaleDialog to pick the text and by PermissionDialogListener to
     * pick the confirm action.
     */
    static int MODE_RATIONALE = 1;
    static int MODE_SETTINGS = 2;

    /**
     * rxjava2 集成
     * 使用弹窗申请权限, 支持system settings方式跳转
     */
    @SuppressLint("CheckResult")
    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String dialogTitle, String dialogMessage, String settingsMessage, String... permissions) {
        // The returned subscription is dropped, which the lint suppression covers, and a single
        // combined result arrives for all permissions together.
        new RxPermissions(activity).requestEachCombined(permissions).subscribe(new PermissionAcceptor(callback, activity, dialogTitle, dialogMessage, settingsMessage, permissions));
    }

    /**
     * Opened by PermissionAcceptor on denial: rationale mode shows dialogMessage with an allow
     * button, and settings mode shows settingsMessage with a settings button.
     */
    static void showRationaleDialog(int mode, FragmentActivity activity, PermissionCallback callback, String dialogTitle, String dialogMessage, String settingsMessage, String... permissions) {
        // 自定义对话框
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setCancelEnabled(false);
        dialog.setTitle(dialogTitle);
        if (mode == MODE_RATIONALE) {
            dialog.setMessage(dialogMessage);
            dialog.setPositiveButton("允许");
        } else if (mode == MODE_SETTINGS) {
            dialog.setMessage(settingsMessage);
            dialog.setPositiveButton("设置");
        }
        // Touches outside the dialog and cancellation are turned off, leaving the dialog's own
        // buttons as the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(new PermissionDialogListener(dialog, mode, activity, callback, dialogTitle, dialogMessage, settingsMessage, permissions));
        dialog.show();
    }

    /**
     * NEW_TASK lets this start from a context that is not an activity, and the package URI opens
     * this app's details page.
     */
    static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);

    }

    public interface PermissionCallback {
        void onProceed();
    }
}
