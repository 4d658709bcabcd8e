package com.zaltero.mobile.scannedking.camera.view;

import android.graphics.Point;

import e.a.h_2;
import e.a.i_2;

import me.pqpo.smartcropperlib.SmartCropper;

// Emits the crop points SmartCropper detects on the fragment's bitmap
class SmartCropScanner implements i_2<Point[]> {
    final PreviewFragment fragment;

    SmartCropScanner(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h_2<Point[]> emitter) throws Exception {
        // Emits one result for the fragment's current bitmap.
        emitter.onNext(SmartCropper.scan(fragment.bitmap));
    }
}
