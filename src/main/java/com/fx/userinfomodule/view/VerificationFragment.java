/*
 * Runs the code entry page: onCreateView wires the three click targets, reads account, loginType,
 * token and credential from the arguments, and starts a 40-second resend countdown. Submitting
 * sends the typed code with those values to the AccountPresenter; showLoading swaps this page and
 * the RegisterFragment entry for RegisterSucceedFragment, and showNextStep reports a send failure
 * and re-enables the get-code view. countdownDisposable ties the timer to this fragment so
 * onDestroy can stop it.
 */
package com.fx.userinfomodule.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fx.userinfomodule.R;
import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.presenter.AccountPresenter;
import com.lantelix.commonlibrary.base.BaseMvpFragment;
import com.lantelix.commonlibrary.file.StringUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class VerificationFragment extends BaseMvpFragment<AccountPresenter<ForgetView>> implements ForgetView {

    private String account;
    private String loginType;
    private String token;
    private String credential;
    private EditText codeInput;
    private Button submitButton;
    /**
     * Package-private so CountdownTickConsumer and CountdownDoneAction can rewrite it.
     */
    TextView getCodeView;
    private TextView hintView;
    private ImageView backIcon;
    Disposable countdownDisposable;

    public void submitCode() {
        String code = this.codeInput.getText().toString();
        // An empty code stops here with a toast, so the presenter never receives an empty code.
        if (StringUtils.isEmpty(code)) {
            this.showToast("请输入验证码");
            return;
        }
        this.presenter.changePassword(this.account, this.loginType, this.token, code);
    }

    public void resendCode() {
        this.presenter.logout(account);
    }

    /**
     * 处理参数
     */
    public void initArguments() {
        Bundle args = this.getArguments();
        if (args != null) {
            this.account = args.getString(SpKeys.telKey);
            // Each missing key leaves its field null, and the presenter receives such nulls as
            // they are.
            this.loginType = args.getString(SpKeys.nickNameKey);
            this.token = args.getString(SpKeys.tokenKey);
            this.credential = args.getString(SpKeys.passwordKey);
        }
        // showFailure needs hintView and getCodeView, which onCreateView finds before calling
        // this.
        this.showFailure();
    }

    @Override
    public void onDestroy() {
        // Null when the view was never created; disposing stops the ticks from writing to views.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, null);
        hintView = view.findViewById(R.id.tv_hint);
        codeInput = view.findViewById(R.id.et_verification);
        getCodeView = view.findViewById(R.id.tv_get_ver);
        submitButton = view.findViewById(R.id.bt_ok);
        backIcon = view.findViewById(R.id.iv_back);
        getCodeView.setOnClickListener(new ResendCodeListener(this));
        submitButton.setOnClickListener(new SubmitCodeListener(this));
        backIcon.setOnClickListener(new AccountBackClickListener(this));
        this.initArguments();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {
        RegisterSucceedFragment fragment = new RegisterSucceedFragment();
        Bundle args = new Bundle();
        args.putString(SpKeys.telKey, this.account);
        // These are the arguments RegisterSucceedFragment.updateViews reads back.
        args.putString(SpKeys.passwordKey, this.credential);
        ((AccountActivity) getActivity()).popBackStackByName(RegisterFragment.class.getName());
        ((AccountActivity) getActivity()).popBackStackByName(VerificationFragment.class.getName());
        ((AccountActivity) getActivity()).addFragment(fragment, R.id.main, args, RegisterSucceedFragment.class.getName());
    }

    @Override
    public void showNextStep() {
        hintView.setText("验证码发送失败，请重新获取");
        // Same reset as CountdownDoneAction, applied at once after a send failure.
        getCodeView.setText("获取验证码");
        getCodeView.setEnabled(true);
        getCodeView.setTextColor(getResources().getColor(R.color.color_yellow_ff9a35));
    }

    @Override
    public void showFailure() {
        // choose_number is formatted with the account, which is null if the arguments lacked
        // telKey.
        hintView.setText(getString(R.string.choose_number, this.account));
        // Stays disabled through the countdown: intervalRange emits 0 through 39, one per second
        // starting at once, then CountdownDoneAction re-enables the view about 39 seconds later;
        // observeOn moves both onto the main thread.
        getCodeView.setEnabled(false);
        getCodeView.setTextColor(getResources().getColor(R.color.color_gray_bcbcbc));
        // 40秒倒计时，每秒更新一次
        countdownDisposable = Flowable.intervalRange(0L, 40L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new CountdownTickConsumer(this))
                .doOnComplete(new CountdownDoneAction(this))
                .subscribe();
    }

    @Override
    protected AccountPresenter<ForgetView> createPresenter() {
        return new AccountPresenter<>();
    }

    @Override
    protected void initView() {
        // nothing to init
    }

    @Override
    protected void releaseResources() {
    }
}
