package com.zaltero.mobile.scannedking.camera.view.topic;

/**
 * After the template with two pictures a page has loaded; does what SinglePageLoadCallback does.
 */
class TwoPerPageLoadCallback extends SinglePageLoadCallback {

    /**
     * All behaviour comes from SinglePageLoadCallback; only the type differs.
     */
    TwoPerPageLoadCallback(PtActivity activity) {
        super(activity);
    }
}
