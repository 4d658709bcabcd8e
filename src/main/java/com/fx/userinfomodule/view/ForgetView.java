/*
 * Contract for a forgot-password screen, so callers can show loading, move to the next step or
 * report failure.
 */
package com.fx.userinfomodule.view;

import com.lantelix.commonlibrary.view.BaseView;

public interface ForgetView extends BaseView {
    /**
     * 显示加载状态
     */
    void showLoading();

    /**
     * 跳转下个页面
     */
    void showNextStep();

    /**
     * 显示失败
     */
    void showFailure();
}
