/*
 * Callbacks the registration screen implements: one opens phone verification with the returned
 * registration data and the password, the other moves on to the success step.
 */
package com.fx.userinfomodule.view;

import com.fx.userinfomodule.entity.RegisterEntity;
import com.lantelix.commonlibrary.view.BaseView;

public interface RegisterView extends BaseView {

    /**
     * 打开手机验证码页面
     */
    void openVerify(RegisterEntity registerEntity, String password);

    /**
     * 打开注册下一步页面
     */
    void openNextStep();
}
