/*
 * View contract for an update check: a second loading-indicator pair, error display, and a
 * callback saying whether an update exists, whether it is forced, and its details.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.view.BaseView;

public interface UpdateCheckView extends BaseView {

    void showLoading2();
    void hideLoading2();

    void showError(String result);


    void onUpdateChecked(boolean hasUpdate, boolean force, UpdateEntity updateEntity);

}
