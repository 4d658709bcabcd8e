/*
 * Checks where the links of AccountActivity lead, using Robolectric's record of started
 * activities. tap finds the one clickable span that covers a word exactly, clicks it and returns
 * the intent it started. The agreement and privacy links on the start page and on the register
 * page must both open CommonWebViewActivity with a given title and URL. The forgotten-password
 * link on the mobile/email page must open a browser view of the reset page.
 */
package com.fx.userinfomodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.SsoStandIn;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The forgotten-password link, and the agreement and privacy links of both pages. */
@RunWith(RobolectricTestRunner.class)
public class ForgetAndAgreementTest extends SsoStandIn {
    /**
     * The pages both protocol texts must open.
     */
    private static final String AGREEMENT = "http://vip.scanner.example/resources/vip_agreement.html";
    private static final String PRIVACY = "https://www.vendor.example/company/privacy.html";

    /** Taps the link that covers the word and returns the page it opens. */
    private static Intent tap(Activity activity, TextView text, String word) {
        Spanned spanned = (Spanned) text.getText();
        // The first occurrence of the word is used; if the word is absent, the span checks below
        // fail.
        int at = spanned.toString().indexOf(word);
        ClickableSpan[] spans = spanned.getSpans(at, at + word.length(), ClickableSpan.class);
        // Exactly one span must cover the word, starting and ending on its edges.
        assertEquals(1, spans.length);
        assertEquals(at, spanned.getSpanStart(spans[0]));
        assertEquals(at + word.length(), spanned.getSpanEnd(spans[0]));
        spans[0].onClick(text);
        // Robolectric hands out each started intent once, so every tap returns its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertWebPage(Intent page, String title, String url) {
        // CommonWebViewActivity receives its title and URL as the H5_TITLE and H5_URL extras.
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(title, page.getStringExtra("H5_TITLE"));
        assertEquals(url, page.getStringExtra("H5_URL"));
    }

    @Test
    public void linksOpenTheirPages() {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        TextView protocol = activity.findViewById(R.id.tv_protocol);
        // The agreement link's page title is not its link text, while the privacy page uses the
        // same words.
        assertWebPage(tap(activity, protocol, "用户协议"), "使用协议", AGREEMENT);
        assertWebPage(tap(activity, protocol, "隐私政策"), "隐私政策", PRIVACY);

        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_mobile_email).performClick();
        page(activity, R.id.tv_forget).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://sso.scanner.example/forgot", browser.getDataString());

        // Swaps the page in R.id.main for the register page, whose own protocol text is looked up
        // there.
        page(activity, R.id.tv_register).performClick();
        TextView registerProtocol = page(activity, R.id.tv_protocol);
        assertWebPage(tap(activity, registerProtocol, "用户协议"), "使用协议", AGREEMENT);
        assertWebPage(tap(activity, registerProtocol, "隐私政策"), "隐私政策", PRIVACY);
    }
}
