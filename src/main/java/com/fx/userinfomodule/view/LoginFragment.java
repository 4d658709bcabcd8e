/*
 * Login screen. onCreateView inflates the layout, finds its widgets and gives each control a small
 * listener class that calls back into a public method here or into the host activity. login checks
 * the space-stripped account and the password in order and shows at most one inline error; only
 * when every check passes does it hand both values to the presenter's requestPublicKey.
 * togglePasswordVisibility flips pwdVisible and swaps the input type and trailing icon, loading
 * each drawable once and caching it. finishWithResult, from the LoginView contract, sets result
 * code 60001 on the host activity and closes it.
 */
package com.fx.userinfomodule.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.presenter.UserInfoPresenter;
import com.lantelix.commonlibrary.base.BaseMvpFragment;
import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.Objects;

public class LoginFragment extends BaseMvpFragment<UserInfoPresenter<LoginView>> implements LoginView {

    private EditText accountInput;
    /**
     * Package-visible, unlike most widgets here, so listener and watcher classes in this package
     * can reach it; it stays null until onCreateView runs.
     */
    TextView accountError;
    private EditText pwdInput;
    private ImageView pwdToggle;
    TextView pwdError;
    private Button loginButton;
    private TextView forgetLink;
    private TextView registerLink;
    private Drawable showPwdIcon;
    private Drawable hidePwdIcon;
    private Drawable pwdIcon;
    ImageView backButton;
    /**
     * True while the password shows as plain text. It starts false and only
     * togglePasswordVisibility changes it, so it must stay in step with the input type set there.
     */
    private boolean pwdVisible = false;

    /**
     * 打开忘记密码链接
     */
    public void openForgotPage() {
        // requireNonNull throws NullPointerException when the fragment is not attached, rather
        // than passing a null activity to openUrl.
        IntentHelper.openUrl(Objects.requireNonNull(getActivity()),
                "https://sso.scanner.example/forgot");
    }

    /**
     * 邮箱/手机号登录
     */
    public void login() {
        // Every space is removed before validation, so an entry typed as "12 34" is checked as
        // "1234"; the password is used exactly as typed.
        String account = accountInput.getText().toString().replace(" ", "");
        String password = pwdInput.getText().toString();

        // The checks run in order and stop at the first failure, so one tap makes at most one
        // error label visible, with account problems reported before password ones. This method
        // only shows labels; it never hides one left over from an earlier tap.
        if (StringUtils.isEmpty(account)) {
            accountError.setText("请输入邮箱/手机号");
            accountError.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmail(account) && !StringUtils.isPhone(account)) {
            accountError.setText("请填写正确的邮箱/手机号");
            accountError.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(password)) {
            pwdError.setText("请输入密码");
            pwdError.setVisibility(View.VISIBLE);
        } else if (password.length() < 8 || password.length() > 32) {
            pwdError.setText("请填写8-32位，字母、数字或符号");
            pwdError.setVisibility(View.VISIBLE);
        } else {
            // Reached only when every check passes; the stripped account and the raw password go
            // to the presenter's requestPublicKey.
            presenter.requestPublicKey(account, password);
        }
    }

    /**
     * 密码开关
     */
    public void togglePasswordVisibility() {
        // The lock icon is loaded and sized once and reused as the left drawable in both states.
        // setBounds is required because setCompoundDrawables does not size drawables itself.
        if (pwdIcon == null) {
            pwdIcon = getResources().getDrawable(R.drawable.icon_account_pwd);
            pwdIcon.setBounds(0, 0, pwdIcon.getMinimumWidth(), pwdIcon.getMinimumHeight());
        }

        // When the password is currently visible, this branch masks it and shows the hide icon;
        // the else branch unmasks it and shows the show icon. Each state icon is created only on
        // first use.
        if (pwdVisible) {
            if (hidePwdIcon == null) {
                hidePwdIcon = getResources().getDrawable(R.drawable.icon_account_pwd_hide);
                hidePwdIcon.setBounds(0, 0, hidePwdIcon.getMinimumWidth(), hidePwdIcon.getMinimumHeight());
            }

            pwdInput.setCompoundDrawables(pwdIcon, null, hidePwdIcon, null);
            // The password variation flag takes effect only when combined with TYPE_CLASS_TEXT.
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisible = false;
        } else {
            if (showPwdIcon == null) {
                showPwdIcon = getResources().getDrawable(R.drawable.icon_account_pwd_show);
                showPwdIcon.setBounds(0, 0, showPwdIcon.getMinimumWidth(), showPwdIcon.getMinimumHeight());
            }

            pwdInput.setCompoundDrawables(pwdIcon, null, showPwdIcon, null);
            pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdVisible = true;

        }
    }

    /**
     * 绑定用户输入监听
     */
    public void bindTextWatchers() {
        // Called once from onCreateView after the inputs are found; calling it again would attach
        // a second watcher to each field.
        accountInput.addTextChangedListener(new LoginAccountWatcher(this));
        pwdInput.addTextChangedListener(new LoginPwdWatcher(this));
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected UserInfoPresenter<LoginView> createPresenter() {
        return new UserInfoPresenter<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the inflater does not apply layout
        // parameters from the root element of fragment_login.
        View view = inflater.inflate(R.layout.fragment_login, null);
        accountInput = view.findViewById(R.id.et_account);
        pwdInput = view.findViewById(R.id.et_pwd);
        accountError = view.findViewById(R.id.tv_account_error);
        pwdToggle = view.findViewById(R.id.iv_pwd);
        pwdError = view.findViewById(R.id.tv_pwd_error);
        loginButton = view.findViewById(R.id.bt_login);
        forgetLink = view.findViewById(R.id.tv_forget);
        registerLink = view.findViewById(R.id.tv_register);
        backButton = view.findViewById(R.id.iv_back);

        // Each listener holds this fragment and only forwards the click to one of its methods or
        // to the host activity.
        forgetLink.setOnClickListener(new ForgotLinkListener(this));
        registerLink.setOnClickListener(new RegisterLinkListener(this));
        pwdToggle.setOnClickListener(new PwdToggleListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));

        // Must run after the findViewById calls, because the watchers attach to the fields
        // assigned above.
        bindTextWatchers();

        return view;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishWithResult() {
        // Returns without doing anything when the fragment is detached, since no activity exists
        // to take the result.
        if (getActivity() == null) {
            return;
        }
        // Result code 60001 reaches the caller if this activity was started for a result; finish
        // then closes it.
        getActivity().setResult(60001);
        getActivity().finish();
    }
}
