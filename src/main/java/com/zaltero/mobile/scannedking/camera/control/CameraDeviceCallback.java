/*
 * Receives camera2 device state for Camera2Controller and keeps its cameraOpenCloseLock balanced:
 * each of the three callbacks releases the lock once. On open it stores the device and builds the
 * preview session before releasing, so a thread waiting on the lock resumes after session setup
 * has begun. On disconnect or error it closes the device, clears the owner's reference and posts
 * onPreviewFailed to the UI handler when one exists.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.hardware.camera2.CameraDevice;

import com.lantelix.commonlibrary.log.Logger;

class CameraDeviceCallback extends CameraDevice.StateCallback {
    final Camera2Controller owner;

    CameraDeviceCallback(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        owner.cameraOpenCloseLock.release();
        cameraDevice.close();
        owner.cameraDevice = null;
        Logger.logError("============---==1111111111111111111111111111111111111");
        if (owner.uiHandler != null) {
            owner.uiHandler.post(() -> {
                owner.stateListener.onPreviewFailed();
            });
        }
    }

    @Override
    public void onError(CameraDevice cameraDevice, int i) {
        owner.cameraOpenCloseLock.release();
        cameraDevice.close();
        owner.cameraDevice = null;
        Logger.logError("============---==22222222222222222222222222222222222===" + i);
        if (owner.uiHandler != null) {
            owner.uiHandler.post(() -> {
                owner.stateListener.onPreviewFailed();
            });
        }
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        Logger.logError("============---==000000000000000000000000");
        owner.cameraDevice = cameraDevice;
        owner.createPreviewSession();
        owner.cameraOpenCloseLock.release();
    }
}
