/*
 * Robolectric tests of AccountSession against real shared preferences. Before each test the shared
 * singleton is initialised and signed out. savedBefore writes a session straight into the
 * preferences as JSON, as an earlier run would have left it. The tests check that loading a live
 * session extends its expiry in memory and in storage, that an expired one is discarded, that
 * logout also ends a QQ session, and that clearCaches detaches the WeChat API but keeps the
 * sign-in.
 */
package com.fx.userinfomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.fx.userinfomodule.wechat.WXApiManager;
import com.google.gson.Gson;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved session, its twenty-day expiry, logout and clearCaches. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance serves every test, which is why the setup below resets it.
     */
    private final AccountSession session = AccountSession.getInstance();

    @Before
    public void signedOut() {
        session.init(app);
        session.saveUserInfo(null);
    }

    /**
     * Today's date in DATE_PATTERN plus the given number of days; negative values give past dates.
     */
    private static String today(int days) {
        return TimeUtils.addDays(TimeUtils.format(TimeUtils.now(), TimeUtils.DATE_PATTERN), TimeUtils.DATE_PATTERN, days);
    }

    /** The session as an earlier run of the app left it in the preferences. */
    private void savedBefore(String indate, String openIdType) {
        FxUserInfo info = new FxUserInfo();
        info.tgt = "TGT-1";
        info.indate = indate;
        info.userInfoEntity = new UserInfoEntity();
        info.userInfoEntity.openIdType = openIdType;
        PreferenceHelper.getInstance(app).putString(SpKeys.accountSaveUserInfoKey, new Gson().toJson(info));
    }

    @Test
    public void readingExtendsTheSessionAndAnExpiredOneIsDropped() {
        // A session that would expire in three days.
        savedBefore(today(3), "tel");
        // Loading pushes the expiry to twenty days from today, and the rewritten preference shows
        // the same date.
        assertEquals(today(20), session.loadUserInfo(app).indate);
        String saved = PreferenceHelper.getInstance(app).getString(SpKeys.accountSaveUserInfoKey);
        assertEquals(today(20), new Gson().fromJson(saved, FxUserInfo.class).indate);

        session.saveUserInfo(null);
        // A session dated yesterday has already expired.
        savedBefore(today(-1), "tel");
        assertNull(session.loadUserInfo(app));
        // The expired entry is overwritten with an empty string rather than left behind.
        assertEquals("", PreferenceHelper.getInstance(app).getString(SpKeys.accountSaveUserInfoKey));
        // Logging out of a session that has expired signs out without a session to end.
        session.logout();
        assertFalse(session.isLoggedIn(app));
    }

    @Test
    public void logoutEndsTheQqSessionToo() {
        savedBefore(today(20), "qq");
        // Sets a QQ token, expiry and open id on the Tencent client, as a QQ login would.
        TencentLoginManager.getInstance().setSession("qq-token", "7776000", "qq-open-id");
        assertTrue(session.isLoggedIn(app));

        session.logout();
        assertFalse(session.isLoggedIn(app));
        // After logout the Tencent client no longer holds a valid session.
        assertFalse(TencentLoginManager.getInstance().tencentClient.checkSessionValid("YOUR_QQ_APP_ID"));
    }

    @Test
    public void clearCachesDropsTheWeChatApiButNotTheSession() {
        savedBefore(today(20), "weixin");
        session.clearCaches();
        assertTrue(session.isLoggedIn(app));
        try {
            WXApiManager.getInstance().sendAuthRequest();
            // Thrown outside the catch's type, so it fails the test if the request went through.
            throw new AssertionError("the WeChat api is still attached");
        } catch (IllegalStateException detached) {
            // the released api refuses requests until init registers a new one
        }
        // A fresh init registers a new API, after which the same request succeeds.
        session.init(app);
        WXApiManager.getInstance().sendAuthRequest();
    }
}
