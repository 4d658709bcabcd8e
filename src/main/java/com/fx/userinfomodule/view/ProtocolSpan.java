/*
 * Makes the clickable 前往验证 text in RegisterSucceedFragment open a mail app, drawn in the
 * fragment's yellow color without an underline.
 */
package com.fx.userinfomodule.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fx.userinfomodule.R;
import com.lantelix.commonlibrary.file.IntentHelper;

class ProtocolSpan extends ClickableSpan {

    final RegisterSucceedFragment fragment;

    ProtocolSpan(RegisterSucceedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        IntentHelper.openMailApp(widget.getContext());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Reads resources through the fragment, so the fragment must be attached whenever this
        // text is drawn.
        ds.setColor(fragment.getResources().getColor(R.color.color_yellow_feba76));
        ds.setUnderlineText(false);
    }
}
