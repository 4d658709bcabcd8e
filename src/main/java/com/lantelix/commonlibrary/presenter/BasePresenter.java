/*
 * Holds its view through a WeakReference so the presenter does not keep an activity alive. attach
 * replaces any earlier view, and a second release does nothing.
 */
package com.lantelix.commonlibrary.presenter;

import com.lantelix.commonlibrary.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * presenter基类
 */
public class BasePresenter<T extends BaseView> {
    public WeakReference<T> viewRef;

    public void release(){
        if(viewRef!=null){
            viewRef.clear();
            viewRef=null;
        }
    }

    /**
     * 依附视图
     */
    public void attach(T view){
        this.viewRef=new WeakReference<>(view);
    }

    public void attachView(T view) {
        attach(view);
    }

    public void detachView() {
        release();
    }
}
