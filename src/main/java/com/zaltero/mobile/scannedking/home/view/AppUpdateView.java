package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.base.view.BaseView;

/**
 * View contract for the update check: shows the result, messages and loading state.
 */
public interface AppUpdateView  extends BaseView {
    void showUpdate(boolean isForceCheckUpdate, boolean isForceUpdate, UpdateEntity updateEntity);

    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
