/*
 * Applies the scanned corner points to the crop view. Only once they arrive does it wire the
 * rotate-right, rotate-left and confirm buttons to the activity.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.graphics.Point;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

class CropPointsConsumer implements Consumer<Point[]> {

    final CropLoadConsumer parent;

    CropPointsConsumer(CropLoadConsumer loadConsumer) {
        this.parent = loadConsumer;
    }

    @Override
    public void accept(Point[] points) throws Exception {
        parent.activity.ivCrop.setCropPoints(points);
        parent.activity.ivCrop.refreshCrop();

        // throttleFirst passes the first click and drops any others in the next 200 ms, so a
        // double tap rotates once; confirm uses a longer 800 ms window.
        RxView.clicks(parent.activity.ivRightRotate)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> parent.activity.rotateRight());

        RxView.clicks(parent.activity.ivLeftRotate).
                throttleFirst(200, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> parent.activity.rotateLeft());

        RxView.clicks(parent.activity.ivRightTick).
                throttleFirst(800, TimeUnit.MILLISECONDS).
                subscribe(aVoid -> parent.activity.confirmCrop());
    }

}
