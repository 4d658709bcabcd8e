/*
 * Shows the remaining seconds of the verification countdown on getCodeView.
 */
package com.fx.userinfomodule.view;

import io.reactivex.functions.Consumer;

class CountdownTickConsumer implements Consumer<Long> {

    final VerificationFragment fragment;

    CountdownTickConsumer(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Long l) throws Exception {
        // Ticks run 0 to 39, so the label reads 40s first and 1s last.
        fragment.getCodeView.setText(40 - l + "s");
    }
}
