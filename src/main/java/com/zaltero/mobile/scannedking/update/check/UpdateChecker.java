/*
 * Sends the update query and turns its outcome into a single listener call: a parsed entity goes
 * to onSuccess, while a missing entity or a request error goes to onError with the returned code
 * and message.
 */
package com.zaltero.mobile.scannedking.update.check;

import com.fx.userinfomodule.AccountSession;
import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.data.request.NetworkGateway;
import com.lantelix.commonlibrary.data.request.ResultCallback;

import java.util.HashMap;

/**
 * Posts the app's channel to the update endpoint, next to the advert endpoints; the reply's data
 * is the latest UpdateEntity (ret 200 on success, as there).
 */
public class UpdateChecker implements UpdateCheckListener {

    @Override
    public void checkUpdate(UpdateResultListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The request carries the channel taken from the account session and the fixed platform
        // value android.
        params.put("agentId", AccountSession.getInstance().getChannelOrEmpty());
        params.put("system", "android");
        NetworkGateway.getInstance().post("http://wap.scanner.example/api/getUpdateInfo", params, new ResultCallback<UpdateEntity>(200) {
            @Override
            public void onResult(UpdateEntity entity, int ret, String msg) {
                // In both branches the ret code is passed on as the listener's second argument.
                if (entity == null) {
                    listener.onError(ret, msg);
                } else {
                    listener.onSuccess(entity, ret, msg);
                }
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
