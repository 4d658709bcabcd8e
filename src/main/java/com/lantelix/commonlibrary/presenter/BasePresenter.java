package com.lantelix.commonlibrary.presenter;

import com.lantelix.commonlibrary.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * presenter基类
 */
public class BasePresenter<T extends BaseView> {
    /**
     * Held weakly so the presenter does not keep the view alive. It is null after release.
     */
    public WeakReference<T> view;

    public void release(){
        if(view!=null){
            view.clear();
            view=null;
        }
    }

    /**
     * 依附视图
     */
    public void attach(T view){
        this.view=new WeakReference<>(view);
    }
}
