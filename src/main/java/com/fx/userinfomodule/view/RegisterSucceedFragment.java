/*
 * Shows the page reached after verification, using the account and credential that
 * VerificationFragment.showLoading put in its arguments. A phone-number account gets a login
 * button; any other account gets an email-verification message with a link that opens the mail
 * app. The button's click goes to ForgotPageListener, the back icon pops the host back stack, and
 * finishWithResult closes the host with code 60001.
 */
package com.fx.userinfomodule.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.presenter.UserInfoPresenter;
import com.lantelix.commonlibrary.base.BaseMvpFragment;
import com.lantelix.commonlibrary.file.StringUtils;

public class RegisterSucceedFragment extends BaseMvpFragment<UserInfoPresenter<LoginView>> implements LoginView {

    private String account;
    private String credential;
    private Button confirmButton;
    private TextView infoView;
    ImageView backIcon;

    public void login() {
        // Uses the fields filled by updateViews, which onCreateView runs; before that both are
        // null.
        this.presenter.requestPublicKey(account, credential);
    }

    public void updateViews() {
        Bundle args = this.getArguments();
        if (args != null) {
            account = args.getString(SpKeys.telKey);
            credential = args.getString(SpKeys.passwordKey);
        }
        // The phone branch uses setText but the email branch appends, so a second updateViews call
        // on the same view repeats the email message.
        if (StringUtils.isPhoneNumber(account)) {
            infoView.setText("您的登录手机号为" + account);
            confirmButton.setText("立即登录");
            confirmButton.setBackgroundResource(R.drawable.shape_account_button_background);
            confirmButton.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            SpannableString protocolText = new SpannableString("我们已向" + account + "发送一封验证邮件，请");
            SpannableString clickableText = new SpannableString("前往验证");
            ProtocolSpan protocolSpan = new ProtocolSpan(this);
            // The span covers the whole four-character 前往验证 text, from 0 to its length.
            clickableText.setSpan(protocolSpan, 0, clickableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // LinkMovementMethod lets the span receive taps; the transparent highlight hides the
            // press background.
            infoView.setMovementMethod(LinkMovementMethod.getInstance());
            infoView.append(protocolText);
            infoView.append(clickableText);
            confirmButton.setText("稍后激活");
            confirmButton.setBackgroundResource(R.drawable.shape_email_register_succeed_button_background);
            confirmButton.setTextColor(getResources().getColor(R.color.color_yellow_feba76));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout root's own layout parameters.
        View view = inflater.inflate(R.layout.fragment_register_succeed, null);
        infoView = view.findViewById(R.id.tv_info);
        backIcon = view.findViewById(R.id.iv_back);
        confirmButton = view.findViewById(R.id.bt_ok);
        confirmButton.setOnClickListener(new ForgotPageListener(this));
        backIcon.setOnClickListener(new FragmentBackClickListener(this));
        // Runs last because it writes into infoView and confirmButton found above.
        updateViews();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishWithResult() {
        if (getActivity() != null) {
            getActivity().setResult(60001);
            getActivity().finish();
        }
    }

    @Override
    protected UserInfoPresenter<LoginView> createPresenter() {
        return new UserInfoPresenter<>();
    }

    @Override
    protected void initView() {
        // nothing to init
    }

    @Override
    protected void releaseResources() {
        new UserInfoPresenter<>();
    }
}
