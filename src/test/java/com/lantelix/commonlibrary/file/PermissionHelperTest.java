/*
 * Checks PermissionHelper's camera request in both outcomes on one activity. A denial is delivered
 * by hand to the fragment tagged RxPermissionsRequester; the callback must then not run, and the
 * dialog's 设置 button must start the app-details screen of system settings. After the shadow grants
 * the permission, a second request runs the callback once.
 */
package com.lantelix.commonlibrary.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The camera permission request, as MainActivity.openCamera makes it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void grantedProceedsAndNeverAskAgainLeadsToSettings() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Counts callback runs; a one-element array lets the lambdas change it.
        int[] proceeded = {0};
        PermissionHelper.requestPermissions(activity, () -> proceeded[0]++, "权限申请", "需要相机权限", "请在设置中打开相机权限",
                Manifest.permission.CAMERA);
        // The system's answer: denied, with "never ask again".
        Fragment requester = activity.getSupportFragmentManager().findFragmentByTag("RxPermissionsRequester");
        requester.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(0, proceeded[0]);
        // The dialog shown after the denial is the one whose positive button leads to settings.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With the permission already granted, the second request completes without any system
        // answer.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestPermissions(activity, () -> proceeded[0]++, "权限申请", "需要相机权限", "请在设置中打开相机权限",
                Manifest.permission.CAMERA);
        assertEquals(1, proceeded[0]);
    }
}
