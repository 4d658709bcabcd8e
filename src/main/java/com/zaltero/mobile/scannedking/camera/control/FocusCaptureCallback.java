/*
 * Runs the still-capture state machine held in Camera2Controller.afState, fed by both partial and
 * complete preview results. WAITING_LOCK waits for autofocus to lock or scan, or for
 * captureTimeout to pass since takeStartTime. It then captures if exposure has converged or is
 * unreported, and otherwise starts a precapture metering run. WAITING_PRECAPTURE waits for
 * exposure to enter precapture or flash-required, and WAITING_NON_PRECAPTURE waits for it to leave
 * precapture before capturing. Each path sets STATE_PICTURE_TAKEN before captureStillPicture, and
 * no case handles that state, so later results are ignored and one request yields one capture.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import com.lantelix.commonlibrary.log.Logger;

class FocusCaptureCallback extends CameraCaptureSession.CaptureCallback {
    final Camera2Controller owner;

    FocusCaptureCallback(Camera2Controller owner) {
        this.owner = owner;
    }

    private void processCaptureResult(CaptureResult result) {
        // STATE_PREVIEW, and any state without a case, ignores the result.
        switch (owner.afState) {
            case Camera2Controller.STATE_PREVIEW:
                break;
            case Camera2Controller.STATE_WAITING_LOCK: {
                Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                Logger.logError("============STATE_WAITING_LOCK_afState===" + afState);
                Logger.logError("============System.currentTimeMillis() - takeStartTime===" + (System.currentTimeMillis() - owner.takeStartTime));
                // A device that reports no AF state can never lock, so the shot is taken at once.
                if (afState == null) {
                    owner.afState = Camera2Controller.STATE_PICTURE_TAKEN;
                    owner.captureStillPicture();
                } else if ((CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState || CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN == afState)
                        || (System.currentTimeMillis() - owner.takeStartTime > owner.captureTimeout)) {
                    // Reached on FOCUSED_LOCKED, NOT_FOCUSED_LOCKED or ACTIVE_SCAN, or once the
                    // timeout has passed whatever the AF state. Example: ACTIVE_SCAN with AE
                    // CONVERGED captures immediately.
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    Logger.logError("============STATE_WAITING_LOCK_aeState===" + aeState);
                    // Exposure is ready or unreported. Otherwise a precapture metering run is
                    // started unless isLimitedOrLegacy holds, in which case the shot is taken anyway.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        owner.afState = Camera2Controller.STATE_PICTURE_TAKEN;
                        owner.captureStillPicture();
                    } else if (!owner.isLimitedOrLegacy(owner.characteristics)) {
                        Logger.logError("============STATE_WAITING_LOCK_isLegacyOrLimitedLocked");
                        owner.runPrecaptureSequence();
                    } else {
                        Logger.logError("============STATE_WAITING_LOCK_no_isLegacyOrLimitedLocked");
                        owner.afState = Camera2Controller.STATE_PICTURE_TAKEN;
                        owner.captureStillPicture();
                    }
                }
                break;
            }
            case Camera2Controller.STATE_WAITING_PRECAPTURE: {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                Logger.logError("============STATE_WAITING_PRECAPTURE_aeState===" + aeState);
                // The timeout also forces progress here, so exposure that never reports precapture
                // still moves on. The CaptureRequest constants compared here share their values
                // with the CaptureResult ones, since both come from CameraMetadata.
                if (
                        aeState == null ||
                                (System.currentTimeMillis() - owner.takeStartTime > owner.captureTimeout) ||
                                aeState == CaptureRequest.CONTROL_AE_STATE_PRECAPTURE ||
                                aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                    owner.afState = Camera2Controller.STATE_WAITING_NON_PRECAPTURE;

                }
                break;
            }
            case Camera2Controller.STATE_WAITING_NON_PRECAPTURE: {
                Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                Logger.logError("============STATE_WAITING_NON_PRECAPTURE_aeState===" + aeState);
                // Captures once AE reports anything other than PRECAPTURE, such as CONVERGED or
                // FLASH_REQUIRED, and also on null or timeout.
                if (aeState == null || ((System.currentTimeMillis() - owner.takeStartTime > owner.captureTimeout) || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE)) {
                    owner.afState = Camera2Controller.STATE_PICTURE_TAKEN;
                    owner.captureStillPicture();
                }
                break;
            }
        }
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session,
                                    CaptureRequest request,
                                    CaptureResult partialResult) {
        // Partial results are checked too, so the state can advance before the full result
        // arrives.
        processCaptureResult(partialResult);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session,
                                   CaptureRequest request,
                                   TotalCaptureResult result) {
        processCaptureResult(result);
    }
}
