/*
 * Presenter that requests adverts of a given type from an AdvertClient and passes a callback bound
 * to itself, so the results reach its view.
 */
package com.zaltero.mobile.scannedking.ad;

import com.zaltero.mobile.scannedking.edit.view.AdView;
import com.zaltero.mobile.scannedking.advert.api.AdvertApi;
import com.zaltero.mobile.scannedking.advert.api.AdvertClient;
import com.lantelix.commonlibrary.presenter.BasePresenter;

public class AdPresenter<T extends AdView> extends BasePresenter<T> {

    AdvertApi loader = new AdvertClient();

    public AdPresenter() {
    }

    public void loadAds(String type) {
        // No request is made when no view is attached or when loader has been set to null.
        if (viewRef.get() == null || loader == null) {
            return;
        }
        loader.loadAdverts(type, new AdLoadCallbackImpl(this));
    }
}
