/*
 * Shows the account security screen and hands its delete button a click listener holding this
 * activity; openUrl opens a page in the shared web view screen under the same title. ButterKnife
 * bindings made in onCreate are released in onDestroy.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltero.mobile.scannedking.R;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

/**
 * Account security screen (from the user info screen): its button opens the account deletion page
 * of the account service in the web view.
 */
public class ConvertSecurityActivity extends BaseActivity {

    Button mBtAccountDelete;
    private Unbinder unbinder;

    /**
     * True on a tablet-sized screen (large or bigger).
     */
    public static boolean isPad(Context context) {
        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class, ordered small,
        // normal, large, xlarge; a normal phone screen (2) gives false, an xlarge one (4) true.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        setTitleText("账号与安全");
        mBtAccountDelete.setOnClickListener(new ConvertSecurityClickListener(this));
    }

    public void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "账号与安全");
        bundle.putString(WebViewExtras.h5Url, url);
        launchActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if onCreate never reached the bind call, hence the check.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
