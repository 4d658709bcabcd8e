/*
 * Logs in through the account screen reached from the drawer header, then drives the account page.
 * It covers the user-center link, account security and logout. server, type(), page() and await()
 * come from the SsoStandIn superclass. header() clicks the avatar and checks which screen starts
 * and with which request code: the login screen before login, the account page after it. next()
 * finds a screen's intent among the recorded starts. Confirmed logout ends the session and
 * finishes the page, and once its result reaches the main screen the header shows the logged-out
 * name.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.SsoStandIn;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account page from the main screen's drawer header: user center, account security, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class UserInfoActivityTest extends SsoStandIn {

    /** Clicks the drawer header and opens the screen it asks for, with its request code. */
    private static <T extends Activity> T header(MainActivity main, Class<T> type, int requestCode) {
        ((NavigationView) main.findViewById(R.id.left_nav)).getHeaderView(0).findViewById(R.id.iv_avatar).performClick();
        // The avatar click must start a screen for a result; its class and request code are
        // checked before that screen is built.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** The screen started last of this kind (Robolectric records all starts of the app in one list). */
    private static Intent next(Activity activity, Class<?> type) {
        Intent intent;
        // Intents for other screens read on the way are dropped from the record; it throws if no
        // match is left.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    @Test
    public void userCenterSecurityAndLogout() throws Exception {
        // Adds the account whose phone number, password and nickname the login and checks below
        // use.
        server.addAccount("13800000007", "secret-123", "读者");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountActivity login = header(main, AccountActivity.class, 60000);
        ((CheckBox) login.findViewById(com.fx.userinfomodule.R.id.ck_protocol)).setChecked(true);
        // The protocol box is ticked before this click, and the account and password fields are
        // filled after it.
        login.findViewById(com.fx.userinfomodule.R.id.bt_mobile_email).performClick();
        type(login, com.fx.userinfomodule.R.id.et_account, "13800000007");
        type(login, com.fx.userinfomodule.R.id.et_pwd, "secret-123");
        page(login, com.fx.userinfomodule.R.id.bt_login).performClick();
        // await polls until the login screen finishes, which happens once the server accepts the
        // login.
        await(login::isFinishing);

        // With a session saved, the same avatar click opens UserInfoActivity with request code
        // 20000 instead of the login screen.
        UserInfoActivity info = header(main, UserInfoActivity.class, 20000);
        assertEquals("读者", info.tvNickName.getText().toString());
        assertEquals("(来自电话登录)", info.tvLoginFrom.getText().toString());

        // The nickname opens the user-center page with a service ticket of the session.
        info.tvNickName.performClick();
        // A one-element array lets the lambda keep the intent it reads; the condition ends at the
        // first UserWebActivity start and drops earlier ones.
        Intent[] web = new Intent[1];
        await(() -> (web[0] = shadowOf(info).getNextStartedActivity()) != null
                && web[0].getComponent().getClassName().equals(UserWebActivity.class.getName()));
        assertEquals("个人中心", web[0].getStringExtra(WebViewExtras.h5Title));
        assertTrue(web[0].getStringExtra(WebViewExtras.h5Url).startsWith("http://vip.userportal.example/userCenter?ticket=ST-"));

        info.btAccountSecurity.performClick();
        // The security screen is built from its recorded start so its account delete button can be
        // clicked.
        ConvertSecurityActivity security = Robolectric.buildActivity(ConvertSecurityActivity.class,
                next(info, ConvertSecurityActivity.class)).setup().get();
        security.mBtAccountDelete.performClick();
        // The delete button opens the common web view, not UserWebActivity.
        Intent delete = next(security, CommonWebViewActivity.class);
        assertEquals("账号与安全", delete.getStringExtra(WebViewExtras.h5Title));
        assertTrue(delete.getStringExtra(WebViewExtras.h5Url).startsWith("http://sczh.convert-service.example?agent=official&"));

        // Logout asks first; clicking the alert's positive button ends the session and finishes
        // the page.
        info.btLogout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(AccountSession.getInstance().isLoggedIn(info));
        assertTrue(info.isFinishing());
        // Robolectric does not deliver results, so the page's result code is handed to the main
        // screen by hand; the main screen then refreshes its header.
        shadowOf(main).receiveResult(new Intent(main, UserInfoActivity.class), shadowOf(info).getResultCode(), null);
        TextView name = ((NavigationView) main.findViewById(R.id.left_nav)).getHeaderView(0).findViewById(R.id.tv_name);
        assertEquals("登录/注册", name.getText().toString());
    }
}
