/*
 * Reader view callback whose action handler has an empty body, so actions reported by the reader
 * view get no response here.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.tencent.smtt.sdk.TbsReaderView;

class PdfReaderCallback implements TbsReaderView.ReaderCallback {
    final PdfListActivity activity;

    PdfReaderCallback(PdfListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }
}
