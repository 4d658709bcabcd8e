/*
 * Finishes preview setup once the camera2 capture session is configured. It stores the session on
 * the owner, then applies crop region, continuous-picture autofocus and flash settings to the
 * shared preview request builder. It then starts the repeating preview request with
 * captureCallback on the background handler. Each outcome is posted to the UI thread as
 * onPreviewStarted or onPreviewFailed when a state listener is set.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import com.lantelix.commonlibrary.log.Logger;

class SessionConfigCallback extends CameraCaptureSession.StateCallback {
    final Camera2Controller owner;

    SessionConfigCallback(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        // The device may have been closed before configuration finished. The session is then
        // dropped without notifying anyone.
        if (owner.cameraDevice == null) {
            return;
        }
        Logger.logError("22222222222===============2222222222222222========1111111111");
        owner.captureSession = cameraCaptureSession;
        try {
            // A non-null crop region, camera2's digital-zoom rectangle, is carried into the new
            // preview request.
            if (owner.cropRegion != null) {
                owner.previewRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, owner.cropRegion);
            }
            // Continuous-picture AF is set before applyFlashModeForCapture so the repeating request built
            // afterwards carries it.
            owner.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

            owner.applyFlashModeForCapture(owner.previewRequestBuilder);
            if (owner.captureSession != null) {
                Logger.logError("22222222222===============2222222222222222========222222222");
                // Results for every repeated preview frame go to owner.captureCallback on the
                // background thread.
                owner.captureSession.setRepeatingRequest(owner.previewRequestBuilder.build(), owner.captureCallback, owner.backgroundHandler);
            }
            if (owner.stateListener != null) {
                owner.uiHandler.post(() -> {
                    owner.stateListener.onPreviewStarted();
                });
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            if (owner.stateListener != null) {
                Logger.logError("==---==555555555555555555555555555");
                owner.uiHandler.post(() -> {
                    owner.stateListener.onPreviewFailed();
                });
            }
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        // Without a state listener, a failed configuration goes unreported.
        if (owner.stateListener != null) {
            Logger.logError("==---==6666666666666666666666");
            owner.uiHandler.post(() -> {
                owner.stateListener.onPreviewFailed();
            });
        }
    }
}
