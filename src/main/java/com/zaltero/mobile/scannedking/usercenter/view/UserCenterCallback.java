package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Bundle;

import com.fx.userinfomodule.UserInfoRepository;
import com.lantelix.commonlibrary.constants.WebViewExtras;

/**
 * Turns a user-center URL request result into opening the web page; either outcome ends by hiding
 * the loading indicator the caller showed.
 */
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
        bundle.putString(WebViewExtras.KEY_TITLE, "个人中心");
        bundle.putString(WebViewExtras.KEY_URL, result);
        // Loading is hidden after the launch is requested, on both success and error paths.
        activity.openActivity(UserWebActivity.class, bundle);
        activity.hideLoading();
    }
}
