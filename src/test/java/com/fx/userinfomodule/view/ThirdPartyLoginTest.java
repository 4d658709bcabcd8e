/*
 * Drives the account screen's third-party sign-in under Robolectric and checks where each path
 * ends. The WeChat test hands a successful SendAuth response straight to WXEntryActivity, follows
 * the intent it starts back into the already running AccountActivity, and waits for that activity
 * to finish with result 60001 and a saved user whose openIdType is "weixin". The QQ tests install
 * a package named com.tencent.mobileqq through the shadow package manager, tick the protocol
 * checkbox and click the QQ button. With a session seeded in TencentLoginManager the screen
 * finishes signed in; in the last test it shows a toast and stays open. Waiting goes through
 * await, inherited from SsoStandIn, given the activity's finishing check.
 */
package com.fx.userinfomodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.R;
import com.fx.userinfomodule.SsoStandIn;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.fx.userinfomodule.wechat.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** WeChat login through WXEntryActivity, and QQ login against the QQ SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends SsoStandIn {

    @Test
    public void weChatAuthCodeLogsIn() throws Exception {
        // setup() takes the account screen through create, start and resume, so it is already
        // running when WeChat's answer comes back and newIntent below can reach it.
        ActivityController<AccountActivity> account = Robolectric.buildActivity(AccountActivity.class).setup();
        // Only create() is run, which is enough for onResp to be called on the entry activity
        // directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK with a code is the success case, and "auth-code-7" is later expected in
        // RegisterFragment.wxCode.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-7";
        entry.onResp(resp);

        // The entry activity answers by starting AccountActivity again and finishing itself; the
        // shadow records that intent instead of launching anything.
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        // Delivering the recorded intent with newIntent plays the system's part of bringing the
        // existing account screen forward.
        account.newIntent(back);
        // Results are checked only once the activity is finishing, which await waits for, not
        // straight after newIntent.
        await(account.get()::isFinishing);

        // Both successful sign-in tests expect result code 60001.
        assertEquals(60001, shadowOf(account.get()).getResultCode());
        assertEquals("auth-code-7", RegisterFragment.wxCode);
        // The saved user is read back through AccountSession, so the check covers what was stored,
        // not just the result code.
        FxUserInfo info = AccountSession.getInstance().loadUserInfo(account.get());
        assertEquals("weixin", info.userInfoEntity.openIdType);
    }

    @Test
    public void qqSessionLogsIn() throws Exception {
        // A package with QQ's package name is enough for the app to treat QQ as installed; without
        // it the click ends in the toast checked in qqNeedsTheQqApp.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // the session that the QQ app's sign-in left
        TencentLoginManager.getInstance().setSession("qq-token-3", "7776000", "qq-open-id-3");
        // The package and the session are both in place before the activity is built, so the click
        // below is the only step left.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);

        // The protocol checkbox is ticked before each click on the QQ button in these tests.
        activity.findViewById(R.id.bt_qq).performClick();
        // Sign-in ends when the activity finishes, so the test waits for that before reading the
        // result.
        await(activity::isFinishing);
        assertEquals(60001, shadowOf(activity).getResultCode());
        assertEquals("qq", AccountSession.getInstance().loadUserInfo(activity).userInfoEntity.openIdType);
    }

    @Test
    public void qqNeedsTheQqApp() throws Exception {
        // No QQ package is installed at this point, so the first click ends in the not-installed
        // toast.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.ck_protocol)).setChecked(true);
        activity.findViewById(R.id.bt_qq).performClick();
        assertEquals("抱歉，你未安装QQ，建议使用其他登录方式", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // This time the package is installed through the activity's own package manager, after the
        // activity exists.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        activity.findViewById(R.id.bt_qq).performClick();
        // Even with the package present, this click shows a second, different toast instead of
        // signing in.
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());
        // Neither toast finishes the account screen.
        assertFalse(activity.isFinishing());
    }
}
