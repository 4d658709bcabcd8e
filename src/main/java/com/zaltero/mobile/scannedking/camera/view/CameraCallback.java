/*
 * When the camera preview starts, resizes the preview area to match the aspect ratio of the
 * camera's preview size. If the preview cannot start, it shows a toast and closes the activity.
 * Everything it reads and writes lives on the owning FxCameraActivity.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.widget.RelativeLayout;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;

class CameraCallback implements CameraApi.LifecycleCallback {
    private final FxCameraActivity activity;

    CameraCallback(FxCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewStarted() {

        int cameraWidth = activity.cameraView.getWidth();
        int cameraHeight = activity.cameraView.getHeight();

        // The ratio is preview width over preview height, and the view's width is multiplied by
        // it. For example, a 1920x1080 preview on a 1080 px wide view gives a height of 1080 *
        // 1.777… = 1920.
        float ratio = (float) activity.cameraApi.getPreviewSize().getWidth() / activity.cameraApi.getPreviewSize().getHeight();

        int previewHeight = (int) (activity.cameraView.getWidth() * ratio);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) activity.cameraView.getLayoutParams();
        relativeParams.width = cameraWidth;
        relativeParams.height = previewHeight;
        activity.cameraView.setLayoutParams(relativeParams);//显示的区域
        // rlOther receives the same params instance, so it covers exactly the resized preview
        // area.
        activity.rlOther.setLayoutParams(relativeParams);

        // Leftover height goes to the operation bar. For example, a 2000 px view with a 1920 px
        // preview and a 300 px bar makes the bar 380 px.
        if (cameraHeight > previewHeight) {
            int rlToTopHeight = activity.rlOperation.getHeight();
            int rlTopWidth = activity.rlOperation.getWidth();

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) activity.rlOperation.getLayoutParams();
            rParams.width = rlTopWidth;
            rParams.height = cameraHeight - previewHeight + rlToTopHeight;

            activity.rlOperation.setLayoutParams(rParams); //扩展操作栏以占满剩余高度
        }
    }

    @Override
    public void onPreviewFailed() {
        activity.showToast("相机开启失败");
        activity.finish();
    }
}
