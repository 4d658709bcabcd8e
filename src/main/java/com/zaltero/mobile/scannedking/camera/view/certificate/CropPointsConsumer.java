/*
 * Applies the corners found by ScanPointsSource to the page's crop view. initCrop observes it on
 * the main thread, so the view is updated there.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.graphics.Point;
import io.reactivex.functions.Consumer;

class CropPointsConsumer implements Consumer<Point[]> {

    final CropPageFragment fragment;

    CropPointsConsumer(CropPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Point[] pointArray) throws Exception {
        fragment.cropView.setCropPoints(pointArray);
        fragment.cropView.applyCropPoints();
    }
}
