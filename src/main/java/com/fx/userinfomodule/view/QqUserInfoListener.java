/*
 * Receives the QQ user-info result that follows authorization, keeping the token entity from that
 * earlier step. On success it checks only ret from the parsed profile, then passes the stored
 * access token with the type string OPEN_ID_TYPE_QQ to requestPublicKey on the activity's
 * UserInfoPresenter. Errors and cancellation show a toast and dismiss the progress indicator; an
 * error with no errorDetail is reported as a network failure.
 */
package com.fx.userinfomodule.view;

import com.fx.userinfomodule.entity.QQAccessTokenInfoEntity;
import com.fx.userinfomodule.entity.QQUserInfoEntity;
import com.fx.userinfomodule.presenter.UserInfoPresenter;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ用户信息回调
 */
class QqUserInfoListener implements IUiListener {

    final QQAccessTokenInfoEntity tokenInfo;
    final AccountActivity activity;

    QqUserInfoListener(AccountActivity target, QQAccessTokenInfoEntity tokenInfo) {
        this.activity = target;
        this.tokenInfo = tokenInfo;
    }

    @Override
    public void onError(UiError e) {
        String errorDetail = e.errorDetail;
        if (errorDetail == null) {
            activity.showToast("网络连接失败，请连接网络");
        } else if (e != null) {
            activity.showToast(errorDetail);
        }

        activity.dismissProgress();
    }

    @Override
    public void onComplete(Object o) {
        // The result is turned into text with toString and mapped to QQUserInfoEntity with Gson.
        QQUserInfoEntity userInfo = new Gson().fromJson(o.toString(), QQUserInfoEntity.class);
        if (userInfo.ret != 0) {
            activity.showToast("获取QQ用户信息失败");
            activity.dismissProgress();
            return;
        }


        ((UserInfoPresenter) activity.presenter).requestPublicKey(tokenInfo.access_token, "OPEN_ID_TYPE_QQ");
    }

    @Override
    public void onCancel() {
        activity.showToast("QQ授权失败");
        activity.dismissProgress();
    }
}
