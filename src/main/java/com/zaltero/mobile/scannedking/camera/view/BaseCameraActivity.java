package com.zaltero.mobile.scannedking.camera.view;

import android.os.Bundle;

import com.lantelix.commonlibrary.activity.BaseActivity;

/**
 * Base of the capture screens: the layout, loading, toasts, fragments and the lifecycle binding
 * come from the common BaseActivity; this adds the names the camera code opens screens with.
 */
public abstract class BaseCameraActivity extends BaseActivity {

    /**
     * These only forward to BaseActivity's launch methods; all behaviour is theirs.
     */
    public void openActivity(Class intentClass, Bundle bundle) {
        launchActivity(intentClass, bundle);
    }

    public void openActivityForResult(Class intentClass, int requestCode) {
        launchActivityForResult(intentClass, requestCode);
    }
}
