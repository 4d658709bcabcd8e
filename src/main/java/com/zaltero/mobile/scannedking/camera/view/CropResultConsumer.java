/*
 * Does the same steps as CropPointsConsumer: each emitted Point array is set on the preview
 * fragment's crop view, then applyCropPoints is called.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.graphics.Point;

import io.reactivex.functions.Consumer;

// Applies the detected crop points to the crop view
class CropResultConsumer implements Consumer<Point[]> {
    final PreviewFragment fragment;

    CropResultConsumer(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Point[] points) throws Exception {
        fragment.cropView.setCropPoints(points);
        fragment.cropView.applyCropPoints();
    }
}
