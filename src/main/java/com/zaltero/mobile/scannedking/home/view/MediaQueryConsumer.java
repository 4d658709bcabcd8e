/*
 * Receives the newest screenshot Uri and compares it with the one stored in preferences. A
 * different Uri is stored before any dialog is shown, so the same screenshot is never offered
 * twice. Confirming the dialog closes it and hands the Uri to the fragment's picture import.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.content.Intent;
import android.net.Uri;

import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import io.reactivex.functions.Consumer;

/**
 * A screenshot newer than the one last seen is offered for import as a document; the first one
 * seen is only remembered.
 */
class MediaQueryConsumer implements Consumer<Uri> {
    final MainFragment fragment;

    MediaQueryConsumer(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Uri uri) {
        if (fragment.getActivity() == null) {
            return;
        }
        String latest = AppPreferences.getInstance().getLatestScreenshotsUri(fragment.getActivity());
        // Same Uri as last time: it was already offered or recorded, so there is nothing to do.
        if (uri.toString().equals(latest)) {
            return;
        }
        AppPreferences.getInstance().setLatestScreenshotsUri(fragment.getActivity(), uri.toString());
        if (latest.isEmpty()) {
            return;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(fragment.getActivity());
        dialog.setTitleText("发现新截图");
        dialog.setContentText("是否将最新的截图导入为文档？");
        dialog.setConfirmText("导入");
        dialog.setCancelButtonVisible(true);
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();
            // The Uri is carried as the data of an otherwise empty Intent, which is the form
            // importPictures takes.
            fragment.importPictures(new Intent().setData(uri));
        });
        dialog.show();
    }
}
