package com.zaltero.mobile.scannedking.camera.view.topic;

/**
 * After the template with three pictures a page has loaded; does what SinglePageLoadCallback does.
 */
class ThreePerPageLoadCallback extends SinglePageLoadCallback {

    /**
     * All behaviour comes from SinglePageLoadCallback; only the type differs.
     */
    ThreePerPageLoadCallback(PtActivity activity) {
        super(activity);
    }
}
