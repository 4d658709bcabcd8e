/*
 * Callback a login screen implements so the login flow can close it with a result.
 */
package com.fx.userinfomodule.view;

import com.lantelix.commonlibrary.view.BaseView;

public interface LoginView extends BaseView {
    /**
     * 结束页面，返回结果
     */
    void finishWithResult();
}
