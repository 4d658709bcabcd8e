package com.fx.userinfomodule.view;

/**
 * Hides the password error of the register screen when the password is edited.
 */
class RegisterPwdWatcher extends ErrorHideWatcher {
    RegisterPwdWatcher(RegisterFragment fragment) {
        // pwdError is read once here, so it must be bound before the watcher is made.
        super(fragment.pwdError);
    }
}
