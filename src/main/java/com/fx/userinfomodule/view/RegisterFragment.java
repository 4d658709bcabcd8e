/*
 * Registration screen. onCreateView finds the widgets, attaches click listeners, builds the
 * tappable agreement sentence and installs the nickname filter and text watchers. register
 * requires the agreement checkbox, then validates nickname, account and password in order, shows
 * one inline error, and on success calls the presenter's requestKey. The presenter answers through
 * the RegisterView methods: openVerify swaps in VerificationFragment with the registration data,
 * and openNextStep shows RegisterSucceedFragment using the account and password that register
 * saved in fields.
 */
package com.fx.userinfomodule.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.entity.RegisterEntity;
import com.fx.userinfomodule.presenter.AccountPresenter;
import com.lantelix.commonlibrary.base.BaseMvpFragment;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.Objects;

public class RegisterFragment extends BaseMvpFragment<AccountPresenter<RegisterView>> implements RegisterView {

    private EditText nickInput;
    /**
     * The error labels are package-visible so the register watcher and filter classes in this
     * package can reach them.
     */
    TextView nickError;
    private EditText accountInput;
    TextView accountError;
    private EditText pwdInput;
    private ImageView pwdToggle;
    TextView pwdError;
    private TextView protocolText;
    private Button registerButton;
    private Drawable showPwdIcon;
    private Drawable hidePwdIcon;
    private Drawable pwdIcon;
    private boolean pwdVisible = false;
    /**
     * Overwritten by every register call, even one that fails validation, and read by
     * openNextStep; null until register first runs.
     */
    String account;
    String password;
    private CheckBox protocolCheck;
    ImageView backButton;
    /**
     * The WeChat auth code last handed over by AccountActivity.
     */
    static String wxCode;

    public static void setWxCode(String code) {
        wxCode = code;
    }

    /**
     * 密码开关
     */
    public void togglePasswordVisibility() {
        // Uses the same lazy loading as the login screen: the lock icon is created once, and each
        // state icon on its first use, with bounds set so setCompoundDrawables can draw them.
        if (pwdIcon == null) {
            pwdIcon = getResources().getDrawable(R.drawable.icon_account_pwd);
            pwdIcon.setBounds(0, 0, pwdIcon.getMinimumWidth(), pwdIcon.getMinimumHeight());
        }

        // A true pwdVisible means the password is shown, so this branch masks it again and the
        // else branch unmasks it.
        if (pwdVisible) {
            if (hidePwdIcon == null) {
                hidePwdIcon = getResources().getDrawable(R.drawable.icon_account_pwd_hide);
                hidePwdIcon.setBounds(0, 0, hidePwdIcon.getMinimumWidth(), hidePwdIcon.getMinimumHeight());
            }

            pwdInput.setCompoundDrawables(pwdIcon, null, hidePwdIcon, null);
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
     * 注册
     */
    public void register() {
        // 是否选中协议和隐私政策
        if (!protocolCheck.isChecked()) {
            // The checkbox is checked first, so an unchecked box ends the attempt with a toast
            // before any field is read.
            showToast("请先阅读并勾选用户协议和隐私政策");
            return;
        }

        // Unlike on the login screen, nothing is stripped from these values before validation.
        String nick = nickInput.getText().toString();
        account = accountInput.getText().toString();
        password = pwdInput.getText().toString();

        // 昵称处理
        if (StringUtils.isEmpty(nick)) {
            nickError.setText("请输入昵称");
            nickError.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(account)) {
            accountError.setText("请输入邮箱/手机号");
            accountError.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmail(account) || StringUtils.isPhone(account)) {
            if (StringUtils.isEmpty(password)) {
                pwdError.setText("请输入密码");
                pwdError.setVisibility(View.VISIBLE);
            } else if (password.length() < 8 || password.length() > 32) {
                pwdError.setText("请填写8-32位，字母、数字或符号");
                pwdError.setVisibility(View.VISIBLE);
            } else {
                // The only path that reaches the presenter; requestKey receives the raw nickname,
                // account and password.
                presenter.requestKey(nick, account, password);
            }
        } else {
            accountError.setText("请填写正确的邮箱/手机号");
            accountError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定用户输入监听
     */
    public void bindTextWatchers() {
        // setFilters replaces every filter already on the field, including any length filter from
        // the layout, so the nickname filter is the only one applied.
        nickInput.setFilters(new InputFilter[]{new NicknameInputFilter(this)});
        nickInput.addTextChangedListener(new RegisterNickWatcher(this));
        accountInput.addTextChangedListener(new RegisterAccountWatcher(this));
        pwdInput.addTextChangedListener(new RegisterPwdWatcher(this));
    }

    /**
     * 视图初始化
     */
    @Override
    protected void initView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected AccountPresenter<RegisterView> createPresenter() {
        return new AccountPresenter<>();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout parameters of fragment_register are not
        // applied by the inflater.
        View view = inflater.inflate(R.layout.fragment_register, null);
        nickInput = view.findViewById(R.id.et_nick);
        accountInput = view.findViewById(R.id.et_account);
        pwdInput = view.findViewById(R.id.et_pwd);
        nickError = view.findViewById(R.id.tv_nick_error);
        accountError = view.findViewById(R.id.tv_account_error);
        pwdToggle = view.findViewById(R.id.iv_pwd);
        pwdError = view.findViewById(R.id.tv_pwd_error);
        protocolText = view.findViewById(R.id.tv_protocol);
        registerButton = view.findViewById(R.id.bt_register);
        backButton = view.findViewById(R.id.iv_back);
        protocolCheck = view.findViewById(R.id.ck_protocol);

        registerButton.setOnClickListener(new RegisterClickListener(this));
        pwdToggle.setOnClickListener(new RegisterPwdToggleListener(this));
        backButton.setOnClickListener(new RegisterBackListener(this));

        // The spans and watchers are set up after every view is found, because both use the fields
        // assigned above.
        setupProtocolText(protocolText);
        bindTextWatchers();

        return view;
    }

    /**
     * 添加协议
     */
    public void setupProtocolText(TextView textView) {
        // The clickable ranges are found with indexOf in this sentence, so any edit must keep both
        // phrases; a missing phrase gives -1 and setSpan would throw.
        String preText = "注册即表示您同意示例文档宝用户协议和隐私政策";
        String agreePrivacy = "用户协议";
        String privacyText = "隐私政策";

        SpannableString spannableString = new SpannableString(preText);

        // With this sentence the agreement phrase runs from index 13 to 17, and the privacy
        // phrase, found below, runs from 18 to 22, the end of the text.
        int preUserIndex = preText.indexOf(agreePrivacy);
        int postUserIndex = preUserIndex + agreePrivacy.length();

        RegisterAgreementSpan agreementSpan = new RegisterAgreementSpan(this);
        // Exclusive on both ends, so text inserted at either boundary would not become part of the
        // link.
        spannableString.setSpan(agreementSpan, preUserIndex, postUserIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int prePrivacyIndex = preText.indexOf(privacyText);
        int postPrivacyIndex = prePrivacyIndex + privacyText.length();

        RegisterPrivacySpan privacySpan = new RegisterPrivacySpan(this);
        spannableString.setSpan(privacySpan, prePrivacyIndex, postPrivacyIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // ClickableSpans respond to taps only through LinkMovementMethod; the transparent
        // highlight hides the selection color shown while a span is pressed.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannableString);
    }

    @Override
    public void openVerify(RegisterEntity registerEntity, String password) {
        // The entity's password field goes under tokenKey, while the plain password passed in goes
        // under passwordKey; the fragment then replaces the content of R.id.main.
        VerificationFragment fragment = new VerificationFragment();

        Bundle bundle = new Bundle();
        bundle.putString(SpKeys.telKey, registerEntity.tel);
        bundle.putString(SpKeys.tokenKey, registerEntity.password);
        bundle.putString(SpKeys.nickNameKey, registerEntity.nickname);
        bundle.putString(SpKeys.passwordKey, password);

        ((AccountActivity) Objects.requireNonNull(getActivity())).replaceFragment(fragment, R.id.main, bundle, VerificationFragment.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void openNextStep() {
        // Reads the account and password saved by the most recent register call, so register must
        // have run on this instance first.
        RegisterSucceedFragment fragment = new RegisterSucceedFragment();

        // popBackStackByName is called with this fragment's class name before the success screen
        // replaces R.id.main.
        Bundle bundle = new Bundle();
        bundle.putString(SpKeys.telKey, account);
        bundle.putString(SpKeys.passwordKey, password);

        ((AccountActivity) Objects.requireNonNull(getActivity())).popBackStackByName(RegisterFragment.class.getName());
        ((AccountActivity) getActivity()).replaceFragment(fragment, R.id.main, bundle, RegisterSucceedFragment.class.getName());
    }
}
