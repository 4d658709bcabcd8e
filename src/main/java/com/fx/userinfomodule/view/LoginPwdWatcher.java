package com.fx.userinfomodule.view;

/**
 * Hides the password error of the login screen when the password is edited.
 */
class LoginPwdWatcher extends ErrorHideWatcher {
    LoginPwdWatcher(LoginFragment fragment) {
        // pwdError is read once here, so it must be bound before the watcher is made.
        super(fragment.pwdError);
    }
}
