/*
 * Launcher screen that records the day's start and then branches on the firstDialogInstall
 * preference. When the preference is set, a delayed step callback from AppManager continues the
 * launch. Otherwise the privacy dialog opens, and its agree, refuse and close listeners decide
 * what follows. When the dialog is dismissed while the activity is still alive and the preference
 * is now set, the guide pager is filled, and the enter button follows the page position.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen. On the first run it asks for consent to the privacy policy (agree, refuse, or
 * close with Back, both of which leave) and then shows the guide pages, whose last page enters the
 * main screen; on later runs it waits a second and enters the main screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The array's length also sets the last page index in onPageChanged, so adding a drawable here
     * moves the enter button to the new last page.
     */
    private static final int[] GUIDE_PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    ViewPager guidePager;
    Button enterButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts the starts of the day; the document list reports the first one (getStartCount).
        AppPreferences.getInstance().recordAppStart(this, TimeUtils.today());
        guidePager = findViewById(R.id.vp_guide);
        enterButton = findViewById(R.id.bt_enter);
        enterButton.setOnClickListener(v -> enterMainScreen());
        // The default is false, so a fresh install with no stored value takes the privacy path.
        if (PreferenceHelper.getInstance(this).getBoolean(IntentKeys.firstDialogInstall, false)) {
            AppManager.getInstance().runDelayed(new SplashStepCallback(this));
        } else {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this) {
            @Override
            protected View createContentView() {
                String link = getString(R.string.privacy_link);
                String content = getString(R.string.privacy_content);
                SpannableString text = new SpannableString(content);
                int start = content.indexOf(link);
                // privacy_content must contain privacy_link, because indexOf supplies the span
                // start. For example, a 4-character link found at index 10 gets a span from 10 to
                // 14.
                text.setSpan(new PrivacyPolicySpan(SplashActivity.this), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView textView = new TextView(SplashActivity.this);
                // Converts 20 dp to pixels: at density 3.0 this gives 60 px on the sides, 30 px on
                // top and none at the bottom.
                int padding = (int) (20 * getResources().getDisplayMetrics().density);
                textView.setPadding(padding, padding / 2, padding, 0);
                textView.setText(text);
                // Without LinkMovementMethod the span would be drawn but taps would not reach its
                // click handler.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                return textView;
            }

            @Override
            protected void onCreated(AlertDialog alertDialog) {
                FinishDialogListener closeListener = new FinishDialogListener(SplashActivity.this, this);
                alertDialog.setOnCancelListener(d -> closeListener.onClose());
                // Android's cancel also dismisses, so this runs after every way the dialog closes.
                // A close that finished the activity, or that left the flag unset, shows no guide.
                alertDialog.setOnDismissListener(d -> {
                    if (!isFinishing() && PreferenceHelper.getInstance(SplashActivity.this).getBoolean(IntentKeys.firstDialogInstall, false)) {
                        showGuidePages();
                    }
                });
            }
        };
        dialog.setTitleText(getString(R.string.privacy_title));
        dialog.setConfirmText(getString(R.string.privacy_agree));
        dialog.setNegativeText(getString(R.string.privacy_refuse));
        dialog.setCancelButtonVisible(true);
        dialog.setBackCancelable(true);
        dialog.setOutsideCancelable(false);
        dialog.setOnConfirmClickListener(new PrivacyAgreeDialogListener(this, dialog));
        dialog.setOnCancelClickListener(new ExitDialogListener(this, dialog));
        dialog.show();
    }

    void showGuidePages() {
        List<ImageView> pages = new ArrayList<>();
        for (int page : GUIDE_PAGES) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(page);
            pages.add(imageView);
        }
        guidePager.setAdapter(new ImageBannerAdapter(this, pages));
        guidePager.addOnPageChangeListener(new SplashPageChangeListener(this));
        guidePager.setVisibility(View.VISIBLE);
        // Setting the adapter fires no page-change event for page 0, so the button state is set
        // here. With three pages the button stays hidden until position 2.
        onPageChanged(0);
    }

    /**
     * The enter button shows on the last guide page only.
     */
    public void onPageChanged(int position) {
        enterButton.setVisibility(position == GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }

    public void enterMainScreen() {
        // Runs the open step at once, without the delay used when the privacy step is skipped.
        new OpenMainCallback(this).run();
    }
}
