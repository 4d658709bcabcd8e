/*
 * Shows the signed-in user's avatar, nickname, login source and id, and routes taps to the user
 * center, logout and account security. onCreate binds views, registers with EventBus, wires the
 * listeners, then fills the fields; each DocsChangedEvent refills them on the main thread. When no
 * session exists, refreshUserInfo resets the fields and closes the screen. Logout goes through a
 * confirmation dialog that ends the session and returns result code 20001.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.UserInfoRepository;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {

    protected ImageView ivHead;
    protected TextView tvNickName;
    protected Button btLogout;
    protected Button btAccountSecurity;

    protected TextView tvLoginFrom;
    protected TextView tvId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    public void showLogoutDialog() {
        // Returns without showing a dialog when no session is active.
        if (!AccountSession.getInstance().isLoggedIn(this)) return;
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitle("退出登录");
        dialog.setMessage("确认退出当前账号吗?");
        dialog.setConfirmText("退出登录");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Confirming dismisses the dialog, logs out, and finishes; the caller receives result code
        // 20001 in its activity result.
        dialog.setConfirmListener(() -> {
            dialog.dismiss();
            AccountSession.getInstance().logout();
            setResult(20001);
            finish();
        });
        dialog.setCancelListener(() -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Dereferences the bound view fields, so it must run after ButterKnife.bind in onCreate.
     */
    public void initViews() {
        setActionBarTitle("个人信息");
        tvNickName.setOnClickListener(new NickNameClickListener(this));
        ivHead.setOnClickListener(new HeadClickListener(this));
        btLogout.setOnClickListener(new LogoutClickListener(this));
        btAccountSecurity.setOnClickListener(new AccountSecurityClickListener(this));
    }

    public void refreshUserInfo() {
        if (AccountSession.getInstance().isLoggedIn(this)) {
            // The avatar comes from the stored figure1 field, with ic_avatar as the placeholder.
            ImageLoader.loadWithSkipCache(this,
                    AccountSession.getInstance().loadUserInfo(this).userInfoEntity.figure1, true)
                    .placeholder(R.drawable.ic_avatar)
                    .into(ivHead);
            tvNickName.setText(AccountSession.getInstance().loadUserInfo(this).userInfoEntity.nickname);
            // openIdType selects the login-source label: three specific values each have their own
            // text, and any other value gets the final label.
            if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("qq")) {
                tvLoginFrom.setText("(来自QQ登录)");
            } else if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("weixin")) {
                tvLoginFrom.setText("(来自微信登录)");
            } else if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("tel")) {
                tvLoginFrom.setText("(来自电话登录)");
            } else {
                tvLoginFrom.setText("(来自EMAIL登录)");
            }
            tvId.setText("id:  "+AccountSession.getInstance().loadUserInfo(this).userInfoEntity.userId);
        } else {
            ivHead.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar));
            tvNickName.setText("登录/注册");
            tvLoginFrom.setText("登录星河账号，享受更多特权");
            tvId.setText("");
            // Without a session, the fields are reset to defaults and the screen closes itself.
            finish();
        }
    }

    public void openUserCenter() {
        if (!AccountSession.getInstance().isLoggedIn(this)) return;
        showLoading();

        // This activity is passed both as the context and as the third argument, and the outcome
        // goes to a UserCenterCallback tied to it.
        UserInfoRepository.getInstance().requestLogin(this, "http://vip.userportal.example/userCenter", this, new UserCenterCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews and refreshUserInfo, which both use the bound view
        // fields.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so each created instance stops receiving events
        // once destroyed.
        EventBus.getDefault().register(this);
        initViews();
        refreshUserInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread so refreshUserInfo can touch views; if the session has ended, that
     * refresh finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DocsChangedEvent event) {
        refreshUserInfo();
    }

}
