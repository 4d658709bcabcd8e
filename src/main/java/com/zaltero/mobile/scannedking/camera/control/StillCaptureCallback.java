/*
 * Handles the outcome of the still-capture request for Camera2Controller. On success it plays the
 * shared shutter sound, but only when the owner's lockFocus flag is set, using the texture view's
 * context. On both success and failure it then calls owner.unlockFocus, so control returns to the
 * owner however the shot ended.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import com.lantelix.commonlibrary.file.ShutterSoundPlayer;
import com.lantelix.commonlibrary.log.Logger;

class StillCaptureCallback extends CameraCaptureSession.CaptureCallback {
    final Camera2Controller owner;

    StillCaptureCallback(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session,
                                   CaptureRequest request,
                                   TotalCaptureResult result) {
        Logger.logError("============captureStillPicture_onCaptureCompleted");
        if (owner.lockFocus) {
            ShutterSoundPlayer.getInstance().play(owner.textureView.getContext());//播放咔嚓一声
        }
        owner.unlockFocus();
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session,
                                CaptureRequest request,
                                CaptureFailure failure) {
        Logger.logError("============captureStillPicture_onCaptureFailed");
        // A failed capture plays no sound but still unlocks.
        owner.unlockFocus();
    }
}
