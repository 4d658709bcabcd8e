/*
 * Declares two loads keyed by an agent id, each reporting through the nested callback with either
 * the loaded result or an error state and message.
 */
package com.zaltero.mobile.scannedking.advert.api;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;

import java.util.List;

public interface AdvertApi {

    void loadAdverts(String agentId, ResultCallback<List<AdInfoEntity>> callback);

    void loadIcons(String agentId, ResultCallback<List<AdInfoEntity>> callback);


    public interface ResultCallback<T> {
        void onLoaded(T result, int state, String msg);

        void onError(int state, String msg);
    }
}
