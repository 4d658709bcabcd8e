package com.zaltero.mobile.scannedking.mvp.presenter;

import com.zaltero.mobile.scannedking.ad.AdPresenter;
import com.zaltero.mobile.scannedking.home.view.AdView;
import com.umeng.analytics.MobclickAgent;

/**
 * Presenter of the document list: the ads of AdPresenter, and the start-up report, which counts a
 * signed-in user's first start of the day against the account in the statistics.
 */
public class ScanDataPresenter<T extends AdView> extends AdPresenter<T> {

    public void reportStartup(String userId) {
        // A null id means signed out; then nothing is reported, so sign-ins are counted only with
        // an account.
        if (userId != null) {
            MobclickAgent.onProfileSignIn(userId);
        }
    }
}
