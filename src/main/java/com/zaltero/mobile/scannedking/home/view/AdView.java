/*
 * Home-screen ad view contract. It extends the edit screen's ad view so it can also receive a
 * loaded list of ads, or an error code with its message.
 */
package com.zaltero.mobile.scannedking.home.view;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;

import java.util.List;

public interface AdView extends com.zaltero.mobile.scannedking.edit.view.AdView {
    void showAds(List<AdInfoEntity> ads);

    void showError(int errorCode, String errorMsg);
}
