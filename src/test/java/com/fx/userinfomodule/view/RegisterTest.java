/*
 * Drives AccountActivity through registration with Robolectric, against the inherited server
 * field, and checks where a phone account and an email account each end up. RxJava's computation
 * scheduler is swapped for a TestScheduler before each test and restored after it, so the resend
 * countdown moves only when tick advances it. register fills in and submits the form and keeps the
 * controller in screen, which the rotation test reads again after the activity is recreated. The
 * inherited page, type and await helpers find views, enter text and wait for the screen to change.
 */
package com.fx.userinfomodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.R;
import com.fx.userinfomodule.SsoStandIn;
import com.fx.userinfomodule.entity.FxUserInfo;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SsoServer;

/** Register from the login page; a phone number is confirmed by a code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends SsoStandIn {
    /**
     * Virtual clock shared by the countdown and tick; it starts at zero in each test because JUnit
     * makes a new instance for every test method.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Set by register and read through screen.get(), so a test sees the current activity after a
     * configuration change replaces it.
     */
    private ActivityController<AccountActivity> screen;

    @Before
    public void stopTheClock() {
        // Every request for the computation scheduler now returns clock, so timers scheduled there
        // wait for advanceTimeBy instead of real time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void resetTheClock() {
        // Restores the default schedulers so the swap does not reach other test classes.
        RxJavaPlugins.reset();
    }

    private AccountActivity register(String nickname, String account, String password) throws Exception {
        screen = Robolectric.buildActivity(AccountActivity.class).setup();
        // ck_protocol is ticked on the first screen through the activity's own view tree, and
        // again through page() once the register page is shown.
        AccountActivity activity = screen.get();
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_mobile_email).performClick();
        page(activity, R.id.tv_register).performClick();
        type(activity, R.id.et_nick, nickname);
        type(activity, R.id.et_account, account);
        type(activity, R.id.et_pwd, password);
        ((CheckBox) page(activity, R.id.ck_protocol)).setChecked(true);
        // Submitting leads to the code page for a phone number or to the succeeded page for an
        // email; each caller awaits the one it expects.
        page(activity, R.id.bt_register).performClick();
        return activity;
    }

    /**
     * Advancing by zero still runs actions due at the current virtual time, and idling the main
     * looper then applies the UI updates they post. For example, tick(0) right after the code page
     * appears makes the resend link read "40s".
     */
    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void phoneNumberIsConfirmedByCodeThenLogsIn() throws Exception {
        AccountActivity activity = register("新用户", "13900000002", "secret-123");
        await(() -> page(activity, R.id.et_verification) != null);

        TextView resend = page(activity, R.id.tv_get_ver);
        assertEquals("验证码已发送至13900000002", ((TextView) page(activity, R.id.tv_hint)).getText().toString());
        tick(0);
        assertEquals("40s", resend.getText().toString());
        assertFalse(resend.isEnabled());
        // 39 more virtual seconds end the countdown: the link shows its default text and is
        // enabled again.
        tick(39);
        assertEquals("获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());

        // The code from before the resend is kept, so the assertion below proves the server issued
        // a new code, and the newest code is the one typed.
        String first = server.lastCode("13900000002");
        resend.performClick();
        await(() -> !resend.isEnabled());
        assertNotEquals(first, server.lastCode("13900000002"));
        type(activity, R.id.et_verification, server.lastCode("13900000002"));
        page(activity, R.id.bt_ok).performClick();
        await(() -> page(activity, R.id.tv_info) != null);

        assertEquals("您的登录手机号为13900000002", ((TextView) page(activity, R.id.tv_info)).getText().toString());
        Button login = page(activity, R.id.bt_ok);
        assertEquals("立即登录", login.getText().toString());
        login.performClick();
        // Logging in finishes the activity; the result code and the saved session are then
        // checked.
        await(activity::isFinishing);
        assertEquals(60001, shadowOf(activity).getResultCode());
        FxUserInfo info = AccountSession.getInstance().loadUserInfo(activity);
        assertEquals("新用户", info.userInfoEntity.nickname);
        assertEquals("13900000002", info.userInfoEntity.tel);
    }

    @Test
    public void emailAccountGoesStraightToTheSucceededPage() throws Exception {
        AccountActivity activity = register("邮箱用户", "new@mail.example", "secret-123");
        await(() -> page(activity, R.id.tv_info) != null);

        assertEquals("我们已向new@mail.example发送一封验证邮件，请前往验证",
                ((TextView) page(activity, R.id.tv_info)).getText().toString());
        Button later = page(activity, R.id.bt_ok);
        assertEquals("稍后激活", later.getText().toString());
        later.performClick();
        await(activity::isFinishing);
        assertEquals("邮箱用户", AccountSession.getInstance().loadUserInfo(activity).userInfoEntity.nickname);
    }

    @Test
    public void wrongCodeAndTakenAccountAreReported() throws Exception {
        // The account already exists on the server, so this first registration must be refused
        // with a toast.
        server.addAccount("taken@mail.example", "secret-123", "旧用户");
        register("重名", "taken@mail.example", "secret-123");
        await(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));

        AccountActivity activity = register("新用户", "13900000003", "secret-123");
        await(() -> page(activity, R.id.et_verification) != null);
        page(activity, R.id.bt_ok).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code that cannot match: if the server's code is "000000" it types "111111",
        // otherwise it types "000000".
        type(activity, R.id.et_verification, "000000".equals(server.lastCode("13900000003")) ? "111111" : "000000");
        page(activity, R.id.bt_ok).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountSession.getInstance().isLoggedIn(activity));

        // 40 virtual seconds end the countdown that is still running, so the resend link can be
        // tapped again.
        tick(40);
        // With the server stopped the resend request fails; the hint then shows the failure text
        // and the link is enabled again.
        server.stop();
        page(activity, R.id.tv_get_ver).performClick();
        TextView hint = page(activity, R.id.tv_hint);
        await(() -> hint.getText().toString().equals("验证码发送失败，请重新获取"));
        assertTrue(page(activity, R.id.tv_get_ver).isEnabled());
        // Restarts the server into the inherited field, because this test stopped it.
        server = SsoServer.start("stubs/server/sso.p12");
    }

    @Test
    public void aCodeSentAsTheScreenTurnsLeavesTheNewScreenWaitingForIt() throws Exception {
        register("新用户", "13900000004", "secret-123");
        await(() -> page(screen.get(), R.id.et_verification) != null);
        tick(40);
        String first = server.lastCode("13900000004");

        // The resend is tapped and the screen turned before the new code is awaited, so the code
        // arrives after the activity is recreated.
        page(screen.get(), R.id.tv_get_ver).performClick();
        Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(landscape);
        await(() -> !first.equals(server.lastCode("13900000004")));
        // tick(0) starts any countdown now due; the recreated screen's resend link must then be
        // disabled.
        tick(0);

        assertFalse(page(screen.get(), R.id.tv_get_ver).isEnabled());
    }
}
