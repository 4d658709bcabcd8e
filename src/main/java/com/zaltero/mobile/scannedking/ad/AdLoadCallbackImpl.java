/*
 * Delivers the outcome of an advert load from AdvertApi to the presenter's view: a loaded list
 * goes to showAds, and a failure goes to showError with its code and text.
 */
package com.zaltero.mobile.scannedking.ad;

import com.zaltero.mobile.scannedking.edit.view.AdView;
import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.zaltero.mobile.scannedking.advert.api.AdvertApi;

import java.util.List;

class AdLoadCallbackImpl implements AdvertApi.ResultCallback<List<AdInfoEntity>> {

    final AdPresenter presenter;

    AdLoadCallbackImpl(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(List<AdInfoEntity> response, int code, String msg) {
        // A result that arrives after viewRef has emptied is dropped; code and msg are not passed
        // on to the view.
        if (presenter.viewRef.get() == null) {
            return;
        }
        ((AdView) presenter.viewRef.get()).showAds(response);
    }

    @Override
    public void onError(int code, String info) {
        if (presenter.viewRef.get() == null) {
            return;
        }
        ((AdView) presenter.viewRef.get()).showError(code, info);
    }
}
