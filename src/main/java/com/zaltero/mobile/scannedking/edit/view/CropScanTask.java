/*
 * Produces the crop's corner points by running SmartCropper.scan on the activity's source bitmap,
 * on the io scheduler chosen in CropLoadConsumer.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.graphics.Point;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import me.pqpo.smartcropperlib.SmartCropper;

class CropScanTask implements FlowableOnSubscribe<Point[]> {

    final CropLoadConsumer parent;

    CropScanTask(CropLoadConsumer consumer) {
        this.parent = consumer;
    }

    @Override
    public void subscribe(FlowableEmitter<Point[]> emitter) throws Exception {
        emitter.onNext(SmartCropper.scan(parent.activity.sourceBitmap));
    }
}
