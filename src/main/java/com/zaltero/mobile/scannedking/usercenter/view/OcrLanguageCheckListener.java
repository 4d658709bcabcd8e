/*
 * Forwards LanguageListAdapter's check callback to OcrLanguageActivity.setLanguage, passing the
 * position (-1 when a row is unchecked) and the flag unchanged.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

class OcrLanguageCheckListener implements LanguageListAdapter.OnLanguageCheckedListener {

    final OcrLanguageActivity activity;

    OcrLanguageCheckListener(OcrLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLanguageChecked(int itemPosition, boolean isChecked) {
        activity.setLanguage(itemPosition, isChecked);
    }

}
