/*
 * Runs SmartCropper edge detection on the page's bitmap and emits the detected corners once.
 * initCrop subscribes it on the io scheduler, so the scan stays off the main thread.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.graphics.Point;

import me.pqpo.smartcropperlib.SmartCropper;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class ScanPointsSource implements FlowableOnSubscribe<Point[]> {
    final CropPageFragment fragment;

    ScanPointsSource(CropPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(FlowableEmitter<Point[]> emitter) throws Exception {
        Point[] pointArray = SmartCropper.scan(fragment.bitmap);
        emitter.onNext(pointArray);
    }
}
