package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.graphics.Point;

import me.pqpo.smartcropperlib.SmartCropper;

class ScanPointsSource implements e.a.i_2<Point[]> {
    final CropPageFragment fragment;

    ScanPointsSource(CropPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(e.a.h_2<Point[]> emitter) throws Exception {
        // Runs on a worker thread, since edge detection on the full bitmap is slow.
        Point[] pointArray = SmartCropper.scan(fragment.bitmap);
        emitter.onNext(pointArray);
    }
}
