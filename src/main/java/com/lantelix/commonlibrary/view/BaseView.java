package com.lantelix.commonlibrary.view;

/**
 * View接口的基类型
 */
public interface BaseView {

    /**
     * 弹出不带文字的Progress框
     */
    void showLoading();

    /**
     * 关闭Progress框
     */
    void hideLoading();

    /**
     * 显示吐丝
     * @param msg 显示的吐丝内容
     */
    void showToast(String msg);

    /**
     * The same dialog and toast under the names the presenters call. showProgress equals
     * showLoading; hideProgress and dismissProgress equal hideLoading; showMessage equals showToast.
     */
    void showProgress();

    void hideProgress();

    void dismissProgress();

    void showMessage(String msg);
}
