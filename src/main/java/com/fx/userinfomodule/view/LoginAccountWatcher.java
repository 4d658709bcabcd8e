package com.fx.userinfomodule.view;

/**
 * Hides the account error of the login screen when the account is edited.
 */
class LoginAccountWatcher extends ErrorHideWatcher {
    LoginAccountWatcher(LoginFragment fragment) {
        // accountError is read once here, so it must be bound before the watcher is made.
        super(fragment.accountError);
    }
}
