/*
 * RxJava consumer that hands each emitted Point array to the preview fragment's crop view, setting
 * the points first and then calling applyCropPoints on them.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.graphics.Point;

import io.reactivex.functions.Consumer;

// Applies the detected crop points to the crop view
class CropPointsConsumer implements Consumer<Point[]> {
    final PreviewFragment fragment;

    CropPointsConsumer(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Point[] points) throws Exception {
        fragment.cropView.setCropPoints(points);
        fragment.cropView.applyCropPoints();
    }
}
