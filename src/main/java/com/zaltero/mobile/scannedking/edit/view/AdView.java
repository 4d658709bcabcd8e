/*
 * View contract that receives either a list of ad entities to display, or an error code with its
 * message.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.view.BaseView;

import java.util.List;

public interface AdView extends BaseView {
    void showAds(List<AdInfoEntity> entities);

    void showError(int code, String message);
}
