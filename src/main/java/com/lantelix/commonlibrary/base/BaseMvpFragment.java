package com.lantelix.commonlibrary.base;

import android.os.Bundle;
import android.view.View;

import com.lantelix.commonlibrary.presenter.BasePresenter;

/**
 * Presenter lifecycle tied to the view: created and attached in onViewCreated, detached in onDetach.
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment {
    protected T presenter;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView so initView can use the presenter. Attaching after initView
        // means the presenter only sees a fully set-up view.
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = createPresenter();
        initView();
        presenter.attachView(this);
    }

    protected abstract T createPresenter();
    protected abstract void initView();
    protected abstract void releaseResources();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detach runs before releaseResources. An onDetach without a prior onViewCreated leaves presenter
        // null and throw here.
        presenter.detachView();
        releaseResources();
    }
}
