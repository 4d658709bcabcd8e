/*
 * Flowable source that runs SmartCropper.scan on the fragment's bitmap and emits the returned
 * corner points as one item. The bitmap field is read at subscribe time on the subscribing
 * scheduler, so PreviewFragment assigns it before subscribing on the io scheduler.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.graphics.Point;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import me.pqpo.smartcropperlib.SmartCropper;

class CropScanOnSubscribe implements FlowableOnSubscribe<Point[]> {

    private final PreviewFragment fragment;

    CropScanOnSubscribe(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(FlowableEmitter<Point[]> e) throws Exception {

        Point[] result = SmartCropper.scan(fragment.bitmap);
        e.onNext(result);
    }
}
