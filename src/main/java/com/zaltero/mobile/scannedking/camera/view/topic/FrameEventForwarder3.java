/*
 * Adapter that passes every argument of onFrameUpdate, unchanged and in the same order, to
 * handleDragScroll on the MyFrameLayout given at construction.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

class FrameEventForwarder3 implements FrameEventInfo.FrameEventListener {
    final MyFrameLayout frameLayout;

    FrameEventForwarder3(MyFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    @Override
    public void onFrameUpdate(int first, int second, int third, FrameEventInfo info, float x, float y, int fourth, int fifth) {
        this.frameLayout.handleDragScroll(first, second, third, info, x, y, fourth, fifth);
    }
}
