/*
 * Relays the icon list response to the caller: results go to onLoaded with the code and message as
 * received, and failures go to onError; it mirrors AdListCallback, differing only in which
 * AdvertClient load creates it.
 */
package com.zaltero.mobile.scannedking.advert.api;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.data.request.ResultCallback;

import java.util.List;

class IconListCallback extends ResultCallback<List<AdInfoEntity>> {
    final AdvertClient owner;
    final AdvertApi.ResultCallback<List<AdInfoEntity>> callback;

    IconListCallback(AdvertClient client, int code, AdvertApi.ResultCallback<List<AdInfoEntity>> callback) {
        super(code);
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public void onResult(List<AdInfoEntity> adInfoEntities, int code, String msg) {
        this.callback.onLoaded(adInfoEntities, code, msg);
    }

    @Override
    public void onError(int state, String msg) {
        this.callback.onError(state, msg);
    }

}
