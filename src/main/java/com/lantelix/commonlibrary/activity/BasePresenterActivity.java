package com.lantelix.commonlibrary.activity;

import android.os.Bundle;

import com.lantelix.commonlibrary.presenter.BasePresenter;

public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {

    public T presenter;

    protected abstract T createPresenter();

    protected abstract void initViews();

    /**
     * 释放资源
     */
    protected abstract void releaseResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must not return null, or onCreate and onDestroy throw.
        presenter = createPresenter();
        // initViews runs before attach, so the presenter has no view yet there.
        initViews();
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the loading dialog is already dismissed.
        presenter.release();
        releaseResources();
    }
}
