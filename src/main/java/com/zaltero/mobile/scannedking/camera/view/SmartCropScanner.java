/*
 * Each subscription runs SmartCropper.scan on the fragment's bitmap and emits the points it
 * returns. An exception thrown by scan reaches subscribers as an error.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.graphics.Point;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import me.pqpo.smartcropperlib.SmartCropper;

// Emits the crop points SmartCropper detects on the fragment's bitmap
class SmartCropScanner implements FlowableOnSubscribe<Point[]> {
    final PreviewFragment fragment;

    SmartCropScanner(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(FlowableEmitter<Point[]> emitter) throws Exception {
        // The bitmap is read when a subscriber arrives, not when the scanner is built.
        emitter.onNext(SmartCropper.scan(fragment.bitmap));
    }
}
