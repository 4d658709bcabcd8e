/*
 * Update view contract. It shows an update dialog that carries a forced-check flag and a
 * forced-update flag, then reports download progress text and the end of the download.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.usercenter.view.UpdateView;

public interface AppUpdateView  extends UpdateView {
    void showUpdateDialog(boolean isForceCheckUpdate, boolean isForceUpdate, UpdateEntity updateEntity);

    void updateProgress(String message);

    void finishDownload();

    void showDownloadProgress();
}
