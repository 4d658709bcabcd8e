/*
 * Base for the library's activities: onCreate inflates the subclass layout from getLayoutId and,
 * when that layout has a toolbar, makes it the action bar with a navigation arrow that triggers
 * back. It adds helpers for launching activities with slide animations, stacking fragments under
 * named back-stack entries, and setting the bar's title. The loading dialog lives in
 * progressDialog and progressText, which ShowProgressTask and DismissProgressTask read and write
 * through runOnUiThread, so showLoading and hideLoading can be called from any thread. finish
 * plays the reverse slide of the launch animations.
 */
package com.lantelix.commonlibrary.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.lantelix.commonlibrary.R;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.view.BaseView;
import com.lantelix.commonlibrary.file.MessageHelper;

import java.util.Objects;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

    public Toolbar toolbar;
    private TextView titleText;
    /**
     * Built lazily by ShowProgressTask and set back to null by DismissProgressTask after it is
     * dismissed, so the next show builds a fresh dialog.
     */
    AlertDialog progressDialog;
    TextView progressText;

    static {
        // Runs once, when the class is first initialized; if the native library cannot be found,
        // the load throws UnsatisfiedLinkError and the activity cannot be created.
        System.loadLibrary("native-lib");
    }

    protected abstract int getLayoutId();

    public void popFragment() {
        getSupportFragmentManager().popBackStack();
    }

    public void addFragment(
            Fragment fragment, int layoutId, String tag) {
        addFragment(fragment, layoutId, null, tag, null);
    }

    public void addFragment(
            Fragment fragment, int layoutId, Bundle bundle, String tag) {
        addFragment(fragment, layoutId, bundle, tag, null);
    }

    /**
     * When stackName is null, the fragment's class name is used. That name goes into the
     * fragment's arguments under WebViewExtras.stackName and labels the back-stack entry, so
     * popBackStackByName with the same name removes this fragment and anything added after it.
     */
    public void addFragment(
            Fragment fragment, int layoutId, Bundle bundle,
            String tag, String stackName) {
        if (null == bundle) {
            bundle = new Bundle();
        }
        if (null == stackName) {
            stackName = fragment.getClass().getName();
        }
        bundle.putString(WebViewExtras.stackName, stackName);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment.setArguments(bundle);
        fragmentTransaction.add(layoutId, fragment, tag);
        fragmentTransaction.addToBackStack(stackName);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, and executePendingTransactions runs it at once, so the fragment is attached when
        // this method returns.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new DismissProgressTask(this));
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        titleText.setOnClickListener(new ClickListenerWrapper(this, listener));
    }

    /**
     * 跳转activity，无携带参数
     */
    public void launchActivity(Class intentClass) {
        launchActivity(intentClass, null);
    }

    /**
     * 跳转页面，没有携带参数,带返回参数
     */
    public void launchActivityForResult(Class intentClass, int requestCode) {
        launchActivityForResult(intentClass, requestCode, null, null, null, null);
    }

    /**
     * 跳转页面并等待返回结果，可指定参数、标志和动画
     */
    public void launchActivityForResult(Class intentClass, int requestCode, Bundle bundle,
                                        Integer flag, Integer enterAnim, Integer exitAnim) {
        Intent intent = new Intent();
        intent.setClass(this, intentClass);
        if (null != flag) {
            intent.setFlags(flag);
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
        // The given animations are used only when both are non-null; passing just enterAnim falls
        // back to the default slide pair for both.
        overridePendingTransition(
                null == enterAnim || null == exitAnim ? R.anim.slide_right_in : enterAnim,
                null == enterAnim || null == exitAnim ? R.anim.slide_left_out : exitAnim);
    }

    /**
     * 跳转activity，携带参数
     */
    public void launchActivity(Class intentClass, Bundle bundle) {
        launchActivity(intentClass, bundle, null, null, null);
    }

    /**
     * 跳转activity，可指定参数、标志和动画
     */
    public void launchActivity(Class intentClass, Bundle bundle, Integer flag, Integer enterAnim,
                               Integer exitAnim) {
        Intent intent = new Intent();
        intent.setClass(this, intentClass);
        if (null != flag) {
            intent.setFlags(flag);
        }
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Same rule as in launchActivityForResult: a custom pair needs both animations, otherwise
        // slide_right_in and slide_left_out are used.
        overridePendingTransition(
                null == enterAnim || null == exitAnim ? R.anim.slide_right_in : enterAnim,
                null == enterAnim || null == exitAnim ? R.anim.slide_left_out : exitAnim);
    }

    public void launchActivity(Class intentClass,
                               ActivityOptionsCompat activityOptionsCompat,
                               Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, intentClass);
        intent.putExtras(bundle);
        // Transitions come from activityOptionsCompat here, so no overridePendingTransition slide
        // is applied.
        startActivity(intent, activityOptionsCompat.toBundle());
    }

    @Override
    public void showToast(String msg) {
        MessageHelper.showToast(this, msg);
    }

    /**
     * 弹出带文字的Progress框
     *
     * @param msg 弹出的文字内容
     */
    public void showLoading(String msg) {
        runOnUiThread(new ShowProgressTask(this, msg));
    }

    public void setHomeButtonEnabled(boolean enabled) {
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    public void popBackStackByName(String name) {
        // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry called name
        // is popped along with every entry above it.
        getSupportFragmentManager().popBackStack(name, 1);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void setActionBarBackground(int color) {
        // color is a color resource id resolved through the resources, not a packed ARGB value.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(color));
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(colorDrawable);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
        // Clears the action bar's own title so that only the custom tv_title text shows in the
        // toolbar.
        getSupportActionBar().setTitle("");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 初始化必须view
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        // Both views are optional in the subclass layout; without an R.id.toolbar view, no action
        // bar is set up and the navigation click is not wired.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(R.id.tv_title);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            // 设置返回键可用
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
    }


    @Override
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        // On the main thread, runOnUiThread runs the dismissal immediately, so the dialog is
        // closed before the window goes away.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * BaseView's other names for the loading dialog and the toast.
     */
    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void dismissProgress() {
        hideLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    public void setStatusBarColorRes(int colorRes) {
        // Below API 21 the call does nothing, since Window.setStatusBarColor does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
