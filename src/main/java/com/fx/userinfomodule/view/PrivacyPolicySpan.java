/*
 * Clickable span over the privacy-policy words in AccountActivity's text. A tap builds a Bundle
 * with a page title and a fixed policy address under WebViewExtras keys and opens
 * CommonWebViewActivity through the activity's launchActivity.
 */
package com.fx.userinfomodule.view;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fx.userinfomodule.R;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

class PrivacyPolicySpan extends ClickableSpan {
    final AccountActivity activity;

    PrivacyPolicySpan(AccountActivity target) {
        this.activity = target;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "隐私政策");
        bundle.putString(WebViewExtras.h5Url, "https://www.vendor.example/company/privacy.html");

        activity.launchActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super runs first so these settings override its defaults: the text takes
        // color_yellow_ff9a35 from the activity's resources and is underlined to read as a link.
        ds.setColor(activity.getResources().getColor(R.color.color_yellow_ff9a35));
        ds.setUnderlineText(true);
    }
}
