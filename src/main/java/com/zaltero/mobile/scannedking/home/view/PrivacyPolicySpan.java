/*
 * Clickable text span on the splash screen. A tap opens the privacy policy page in the shared web
 * view activity, with the page title and address passed in a Bundle. The span draws in a fixed
 * resource color with no underline.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zaltero.mobile.scannedking.R;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;

class PrivacyPolicySpan extends ClickableSpan {
    final SplashActivity activity;

    PrivacyPolicySpan(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "隐私政策");
        bundle.putString(WebViewExtras.h5Url, "https://www.scanner.example/company/privacy.html");
        activity.launchActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // The base class first applies the default link color and underline; the next two lines
        // override both.
        super.updateDrawState(textPaint);
        textPaint.setColor(activity.getResources().getColor(
                R.color.color_308aeb));
        textPaint.setUnderlineText(false);
    }
}
