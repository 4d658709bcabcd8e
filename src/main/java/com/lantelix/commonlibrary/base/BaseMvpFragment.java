package com.lantelix.commonlibrary.base;

import android.os.Bundle;
import android.view.View;

import com.lantelix.commonlibrary.mvp.presenter.BasePresenter;

/**
 * Presenter lifecycle tied to the view: created and attached in a(), detached in ca().
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {
    protected T presenter;
    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Created before initView so initView can use the presenter. Attaching after initView
        // means the presenter only sees a fully set-up view.
        presenter = createPresenter();
        initView();
        presenter.attachView(this);
    }

    protected abstract T createPresenter();
    protected abstract void initView();
    protected abstract void releaseResources();
    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public void ca() {
        super.ca();
        // Detach runs before releaseResources. A ca() without a prior a() would leave presenter
        // null and throw here.
        presenter.detachView();
        releaseResources();
    }
}
