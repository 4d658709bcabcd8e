package com.fx.userinfomodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.R;
import com.fx.userinfomodule.SsoStandIn;
import com.fx.userinfomodule.entity.FxUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login with account and password from AccountActivity, and its mistakes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SsoStandIn {

    private AccountActivity openLogin(boolean agree) {
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(agree);
        activity.findViewById(R.id.bt_mobile_email).performClick();
        return activity;
    }

    /**
     * Unlike SsoStandIn.type, this finds the fields in the whole activity and also taps login.
     */
    private static void type(AccountActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginSavesTheSessionAndReturns60001() throws Exception {
        server.addAccount("reader@mail.example", "secret-123", "读者");
        AccountActivity activity = openLogin(true);

        // Spaces around the account are trimmed: the saved email below has none.
        type(activity, " reader@mail.example ", "secret-123");
        await(activity::isFinishing);

        // 60001 is the result the activity finishes with after a successful login.
        assertEquals(60001, shadowOf(activity).getResultCode());
        FxUserInfo info = AccountSession.getInstance().loadUserInfo(activity);
        assertEquals("读者", info.userInfoEntity.nickname);
        assertEquals("reader@mail.example", info.userInfoEntity.email);
        assertTrue(info.tgt.length() > 0);
    }

    @Test
    public void mistakesAreShownAndNothingIsSaved() throws Exception {
        server.addAccount("13800000001", "secret-123", "读者");
        AccountActivity activity = openLogin(false);
        // The unticked box stops at a toast, so the login page and its fields are never added.
        assertEquals("请先阅读并勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.et_account));

        activity = openLogin(true);
        // An empty account shows the inline error instead of sending a request.
        type(activity, "", "secret-123");
        TextView accountError = activity.findViewById(R.id.tv_account_error);
        assertEquals(View.VISIBLE, accountError.getVisibility());
        assertEquals("请输入邮箱/手机号", accountError.getText().toString());
        ((EditText) activity.findViewById(R.id.et_account)).setText("1");
        assertEquals(View.GONE, accountError.getVisibility());

        type(activity, "13800000001", "wrong-pass");
        // The server's refusal arrives as a toast; the activity stays open and no session is
        // saved.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AccountSession.getInstance().isLoggedIn(activity));
    }
}
