/*
 * Adds a presenter to BaseActivity. onCreate creates it after the layout and toolbar are set up,
 * and runs initViews before attaching so the views exist first, then runs the remaining hooks.
 * onDestroy hides loading through super, then releases the presenter and calls releaseResources.
 */
package com.lantelix.commonlibrary.activity;

import android.os.Bundle;

import com.lantelix.commonlibrary.presenter.BasePresenter;

public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {

    public T presenter;

    protected abstract T createPresenter();

    protected void initViews() {
    }

    /**
     * Hooks run in this order after the presenter is attached.
     */
    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void initEvents() {
    }

    /**
     * 释放资源
     */
    protected void releaseResources() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must return a non-null presenter, because onCreate and onDestroy call it
        // directly.
        presenter = createPresenter();
        initViews();
        presenter.attach(this);
        initData();
        initListeners();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        releaseResources();
    }
}
