/*
 * Handles a UserInfoRepository request for UserInfoActivity. A successful result is used as the
 * address of a page opened in UserWebActivity under a fixed title, and an error is shown as a
 * toast; both outcomes hide the activity's loading indicator.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Bundle;

import com.fx.userinfomodule.UserInfoRepository;
import com.lantelix.commonlibrary.extra.WebViewExtras;

class UserCenterCallback implements UserInfoRepository.RequestCallback<String> {
    final UserInfoActivity activity;

    UserCenterCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String errorMessage) {
        activity.showToast(errorMessage);
        activity.hideLoading();
    }

    @Override
    public void onSuccess(String result) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "个人中心");
        bundle.putString(WebViewExtras.h5Url, result);
        activity.launchActivity(UserWebActivity.class, bundle);
        activity.hideLoading();
    }
}
