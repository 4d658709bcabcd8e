package com.fx.userinfomodule.view;

/**
 * Hides the nickname error of the register screen when the nickname is edited.
 */
class RegisterNickWatcher extends ErrorHideWatcher {
    RegisterNickWatcher(RegisterFragment fragment) {
        // nickError is read once here, so it must be bound before the watcher is made.
        super(fragment.nickError);
    }
}
