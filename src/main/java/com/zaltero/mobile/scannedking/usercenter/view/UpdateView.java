package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.view.BaseView;

/**
 * The screen side of the update check and download (UpdatePresenter and its callbacks).
 */
public interface UpdateView extends BaseView {

    /**
     * Offers the update; a forced one cannot be declined.
     */
    void showUpdateDialog(boolean isForceCheckUpdate, boolean isForceUpdate, UpdateEntity updateEntity);

    void showError(String message);

    void showDownloadProgress();

    /**
     * The text is shown as given, so it must already be formatted.
     */
    void updateProgress(String progress);

    /**
     * Ends what showDownloadProgress started.
     */
    void finishDownload();
}
