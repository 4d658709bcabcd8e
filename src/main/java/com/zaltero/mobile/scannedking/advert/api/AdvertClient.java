/*
 * Implements AdvertApi by building a one-entry parameter map with the agent id and posting it
 * through the shared NetworkGateway instance; the two loads differ only in endpoint and in which
 * adapter class relays the response.
 */
package com.zaltero.mobile.scannedking.advert.api;

import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.util.HashMap;
import java.util.List;

/**
 * Posts agentId to the advert endpoints. Results arrive through the caller's callback, with 200
 * given to the ResultCallback base.
 */
public class AdvertClient implements AdvertApi {

    @Override
    public void loadAdverts(String agentId, ResultCallback<List<AdInfoEntity>> callback) {
        // A new map is built on each call, so separate loads never share parameters.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agentId", agentId);
        NetworkGateway.getInstance().post("http://wap.scanner.example/api/getAdvertInfo", params, new AdListCallback(this, 200, callback));
    }

    @Override
    public void loadIcons(String agentId, ResultCallback<List<AdInfoEntity>> callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agentId", agentId);
        NetworkGateway.getInstance().post("http://wap.scanner.example/api/getIconInfo", params, new IconListCallback(this, 200, callback));
    }
}
