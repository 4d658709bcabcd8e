/*
 * Forwards each click to the wrapped listener unchanged; BaseActivity.setTitleClickListener
 * installs it on the title view.
 */
package com.lantelix.commonlibrary.activity;

import android.view.View;

/**
 * 监听器包装类
 */
class ClickListenerWrapper implements View.OnClickListener {

    final BaseActivity activity;
    final View.OnClickListener listener;

    ClickListenerWrapper(BaseActivity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
