/*
 * Hosts the login screen. Every button but back is gated on the agreement checkbox, then starts
 * WeChat authorization, QQ login through qqListener, or a LoginFragment in R.id.main. QQ's result
 * returns via onActivityResult, while the WeChat code arrives as a new intent from WXEntryActivity
 * and goes to the presenter. Child pages pop this activity's back stack, and finishWithResult
 * closes it with code 60001.
 */
package com.fx.userinfomodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.entity.QQAccessTokenInfoEntity;
import com.fx.userinfomodule.presenter.UserInfoPresenter;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.fx.userinfomodule.wechat.WXApiManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.widgets.DrawCenterButton;

public class AccountActivity extends BasePresenterActivity<UserInfoPresenter<LoginView>> implements View.OnClickListener, LoginView {

    DrawCenterButton wxButton;
    DrawCenterButton qqButton;
    DrawCenterButton mobileButton;
    ImageView backButton;
    TextView protocolText;
    CheckBox protocolCheck;
    /**
     * Built once per activity and shared by checkLogin and onActivityResult, so the QQ result
     * reaches the same listener that started the login.
     */
    IUiListener qqListener = new QqAuthListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected UserInfoPresenter<LoginView> createPresenter() {
        return new UserInfoPresenter<>();
    }

    @Override
    protected void initViews() {
        // nothing to init
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * 设置隐私条款
     *
     * @param textView
     */
    public void setupProtocolText(TextView textView) {
        // Span offsets are character indices into this text: 7 to 11 covers 用户协议 and 12 to 16
        // covers 隐私政策, so any wording change must move them too.
        SpannableString spannableString = new SpannableString("同意星河文档通用户协议和隐私政策");
        spannableString.setSpan(new UserAgreementSpan(this), 7, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), 12, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans draw but never receive taps; the transparent
        // highlight keeps a pressed link from flashing a background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    /**
     * qq token登陆
     */
    public void handleQQToken(QQAccessTokenInfoEntity object) {
        // Passes the token entity into QqUserInfoListener, the listener handed to
        // TencentLoginManager.login.
        TencentLoginManager.getInstance().login(this, new QqUserInfoListener(this, object));
    }

    @Override
    public void finishWithResult() {
        // 60001 is the result code the caller sees; RegisterSucceedFragment.finishWithResult sets
        // the same value.
        setResult(60001);
        finish();
    }

    /**
     * Back from the login or register page: returns to the page with the agreement check.
     */
    public void protocolCheck() {
        popFragment();
    }

    public void replaceFragment(Fragment fragment, int layoutId, String tag) {
        replaceFragment(fragment, layoutId, null, tag);
    }

    /**
     * Shows the fragment in place of the container's current ones; back brings them again.
     */
    public void replaceFragment(Fragment fragment, int layoutId, Bundle bundle, String tag) {
        fragment.setArguments(bundle);
        // The back-stack entry uses the same tag, so the back button restores the replaced
        // fragments.
        getSupportFragmentManager().beginTransaction()
                .replace(layoutId, fragment, tag)
                .addToBackStack(tag)
                .commit();
        // Runs the commit now instead of on a later loop pass, so the new fragment is attached
        // when this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录请求码
        if (requestCode == 11101) {
            // Routes QQ's activity result to qqListener; the Tencent SDK needs this call to
            // deliver the login outcome.
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (!protocolCheck.isChecked() && v.getId() != R.id.iv_back) {
            showToast("请先阅读并勾选用户协议和隐私政策");
            return;
        }
        if (v.getId() == R.id.bt_wx) {
            // WXApiManager must have been registered earlier, as isInstalled calls into its api
            // instance.
            if (WXApiManager.getInstance().isInstalled()) {
                //微信登录
                WXApiManager.getInstance().sendAuthRequest();
            } else {
                showToast("抱歉，你未安装微信，建议使用其他登录方式");
            }
        } else if (v.getId() == R.id.bt_qq) {
            // Shows loading and starts checkLogin only when isSessionValid returns true; any other
            // result shows the QQ toast instead.
            if (TencentLoginManager.getInstance().isSessionValid(this)) {
                showLoading();
                TencentLoginManager.getInstance().checkLogin(this, qqListener);
            } else {
                showToast("抱歉，你未安装QQ，建议使用其他登录方式");
            }
        } else if (v.getId() == R.id.bt_mobile_email) {
            LoginFragment fragment = new LoginFragment();
            // addFragment tags LoginFragment with its class name, the same naming the other pages
            // use when popping back-stack entries by name.
            addFragment(fragment, R.id.main, LoginFragment.class.getName());
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorCommonSubjectPageBackground));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);

        wxButton = findViewById(R.id.bt_wx);
        qqButton = findViewById(R.id.bt_qq);
        mobileButton = findViewById(R.id.bt_mobile_email);
        backButton = findViewById(R.id.iv_back);
        wxButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        mobileButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        protocolText = findViewById(R.id.tv_protocol);
        protocolCheck = findViewById(R.id.ck_protocol);
        setupProtocolText(protocolText);

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that
        // created the activity.
        setIntent(intent);
        // The extra holds the code WXEntryActivity got from a successful WeChat authorization; it
        // is stored in RegisterFragment before the presenter asks for verification with it.
        String code = intent.getStringExtra(SpKeys.wxCodeKey);
        RegisterFragment.setWxCode(code);
        presenter.requestVerifyCode(code);
    }
}
