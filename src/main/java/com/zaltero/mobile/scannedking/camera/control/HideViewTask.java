/*
 * Hides the ShrinkAnimation's target view by setting it to GONE; ShrinkAnimation posts it 500 ms
 * after each touch through showAt.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.view.View;

class HideViewTask implements Runnable {
    final ShrinkAnimation animation;

    HideViewTask(ShrinkAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        this.animation.targetView.setVisibility(View.GONE);
    }
}
