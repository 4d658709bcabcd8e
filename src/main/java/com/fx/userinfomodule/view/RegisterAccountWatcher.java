package com.fx.userinfomodule.view;

/**
 * Hides the account error of the register screen when the account is edited.
 */
class RegisterAccountWatcher extends ErrorHideWatcher {
    RegisterAccountWatcher(RegisterFragment fragment) {
        // accountError is read once here, so it must be bound before the watcher is made.
        super(fragment.accountError);
    }
}
