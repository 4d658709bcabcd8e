/*
 * Receives the result of the QQ authorization step on behalf of AccountActivity. Every failure
 * path (an error, a null or empty result, a nonzero ret, or a cancel) shows a toast and dismisses
 * the progress indicator. On success the result is parsed with Gson, its token, expiry and openid
 * are stored in TencentLoginManager's session, and the parsed entity goes to handleQQToken.
 */
package com.fx.userinfomodule.view;

import com.fx.userinfomodule.entity.QQAccessTokenInfoEntity;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ授权登录回调
 */
class QqAuthListener implements IUiListener {

    final AccountActivity activity;

    QqAuthListener(AccountActivity target) {
        this.activity = target;
    }

    @Override
    public void onError(UiError uiError) {
        // A null UiError skips the toast, but the progress indicator is dismissed either way.
        if (uiError != null) {
            activity.showToast(uiError.errorMessage);
        }

        activity.dismissProgress();
    }

    @Override
    public void onComplete(Object o) {
        // A null result and an empty JSON object, checked next, both count as a failed login.
        if (o == null) {
            activity.showToast("返回为空，登录失败");
            activity.dismissProgress();
            return;
        }

        JSONObject jsonObject = (JSONObject) o;
        if (jsonObject.length() == 0) {
            activity.showToast("返回为空，登录失败");
            activity.dismissProgress();
            return;
        }

        QQAccessTokenInfoEntity tokenInfo = new Gson().fromJson(jsonObject.toString(), QQAccessTokenInfoEntity.class);
        // A ret of 0 means success; any other value aborts before the session is stored.
        if (tokenInfo.ret != 0) {
            activity.showToast("QQ授权失败");
            activity.dismissProgress();
            return;
        }

        // The session is stored before handleQQToken is called, so it is already set when the
        // activity continues.
        TencentLoginManager.getInstance().setSession(tokenInfo.access_token, tokenInfo.expires_in, tokenInfo.openid);

        activity.handleQQToken(tokenInfo);
    }

    @Override
    public void onCancel() {
        activity.showToast("用户取消授权");
        activity.dismissProgress();
    }
}
