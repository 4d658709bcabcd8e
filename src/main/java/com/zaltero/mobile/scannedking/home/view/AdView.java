package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.view.BaseView;

import java.util.List;

/**
 * View contract for ads: receives the list to show, or an error code and message.
 */
public interface AdView extends BaseView {
    void showAds(List<AdInfoEntity> ads);

    void showAdError(int errorCode, String errorMsg);
}
