/*
 * Clickable span over the user-agreement words on the registration screen. A tap opens
 * CommonWebViewActivity with a title and a fixed agreement address, launched through the
 * fragment's hosting AccountActivity.
 */
package com.fx.userinfomodule.view;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fx.userinfomodule.R;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

class RegisterAgreementSpan extends ClickableSpan {
    final RegisterFragment fragment;

    RegisterAgreementSpan(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "使用协议");
        bundle.putString(WebViewExtras.h5Url, "http://vip.scanner.example/resources/vip_agreement.html");
        ((AccountActivity) fragment.getActivity()).launchActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super runs first so these settings override its defaults: the color comes from the
        // fragment's resources and the text is underlined to read as a link.
        ds.setColor(fragment.getResources().getColor(R.color.color_yellow_ff9a35));
        ds.setUnderlineText(true);
    }
}
