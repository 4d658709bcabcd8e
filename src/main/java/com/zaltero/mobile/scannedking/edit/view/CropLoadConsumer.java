/*
 * Shows the source bitmap in the crop view, then scans for corner points off the main thread and
 * passes them to CropPointsConsumer on the main thread. The stream is bound to the activity's
 * DESTROY event, so a scan that finishes after destruction delivers nothing.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

class CropLoadConsumer implements Consumer<Boolean> {

    final EditActivity activity;

    CropLoadConsumer(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean aBoolean) throws Exception {

        activity.ivCrop.setImageBitmap(activity.sourceBitmap);

        // 计算定位点
        Flowable.create(new CropScanTask(this), BackpressureStrategy.BUFFER)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropPointsConsumer(this));
    }
}
