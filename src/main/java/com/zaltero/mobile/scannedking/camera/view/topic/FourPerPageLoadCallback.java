package com.zaltero.mobile.scannedking.camera.view.topic;

/**
 * After the template with four pictures a page has loaded; does what SinglePageLoadCallback does.
 */
class FourPerPageLoadCallback extends SinglePageLoadCallback {

    /**
     * Adds no behaviour of its own.
     */
    FourPerPageLoadCallback(PtActivity activity) {
        super(activity);
    }
}
