/*
 * A search header with back, input and clear views, inflated from a layout. Back and clear clicks
 * go to SearchBarClickListener and SearchClearClickListener. After observeText, debounced text
 * changes go to SearchTextConsumer. All three are given this bar. clearInput disposes that
 * subscription before emptying the field, so a later observeText is needed to resume listening.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltero.mobile.scannedking.R;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 搜索页面顶部Bar，包含返回Icon，输入框，清除Icon
 */
public class SearchBar extends LinearLayout {

    /**
     * These fields are package-private, so same-package classes, such as the listeners given this
     * bar, can reach them.
     */
    ImageView clearButton;
    EditText editText;
    SearchBar.OnBackClickListener backClickListener;
    SearchBar.OnTextChangeListener textChangeListener;
    Disposable textDisposable;

    /**
     * This constructor inflates no layout, so editText and clearButton stay null.
     */
    public SearchBar(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    public SearchBar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.fx_search_bar, this);

        ImageView backButton = this.findViewById(R.id.view_search_bar_back);
        clearButton = this.findViewById(R.id.view_search_bar_clear);

        backButton.setOnClickListener(new SearchBarClickListener(this));
        clearButton.setOnClickListener(new SearchClearClickListener(this));
        editText = this.findViewById(R.id.view_search_bar_input);
    }

    public void clearInput() {
        // The subscription is disposed first so that setText(null) below is not delivered as a
        // search.
        if (null != textDisposable && !textDisposable.isDisposed()) {
            textDisposable.dispose();
        }
        editText.clearFocus();
        editText.setText(null);
    }

    public void observeText() {
        editText.requestFocus();
        // debounce emits on RxJava's computation scheduler, which is why observeOn moves delivery
        // back to the main thread. Typing "a" and then "ab" within 500 ms emits only "ab".
        textDisposable = RxTextView.textChanges(editText)
                .debounce(500, TimeUnit.MILLISECONDS)//输入字母过程中等待500毫秒（即输入字母间隔超过500毫秒）
                .skip(1)// 忽略第一次发送的事件 i.e. 跳出定义时的初始值
                .observeOn(AndroidSchedulers.mainThread())//在主线程查询，更新界面
                .subscribe(new SearchTextConsumer(this));
    }

    public void setOnBackClickListener(SearchBar.OnBackClickListener l) {
        this.backClickListener = l;
    }

    public void setOnTextChangeListener(SearchBar.OnTextChangeListener l) {
        this.textChangeListener = l;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public interface OnBackClickListener {
        void onClick(View view);
    }
}
