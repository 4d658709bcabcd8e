/*
 * Tests MainActivity's navigation drawer, its back-press rules, jobs run at start-up and the heart
 * service tied to the activity's life. Each test begins logged out. @Before turns ButterKnife's
 * debounced clicks back on, initializes AccountSession and saves a null user; @After saves a null
 * user again, because some tests log in. select fires a menu item as a tap would and then drains
 * the main looper. services reads Robolectric's queue of started or stopped services. loginByPhone
 * is public because MainActivityTest logs in through it too.
 */
package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.view.AccountActivity;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.data.db.DaoManager;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.service.HeartService;
import com.zaltero.mobile.scannedking.usercenter.view.AboutActivity;
import com.zaltero.mobile.scannedking.usercenter.view.SettingActivity;
import com.zaltero.mobile.scannedking.usercenter.view.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen's drawer, its start-up jobs and the login's heart service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class DrawerTest {

    @Before
    public void loggedOut() throws Exception {
        // Calls MainActivityTest's @Before as a plain method, so a click flag left off by an
        // earlier test cannot swallow the header clicks here.
        new MainActivityTest().enableDebouncedClicks();
        // The session is initialized with the application before any user is saved; a null user
        // means logged out.
        AccountSession.getInstance().init(RuntimeEnvironment.getApplication());
        AccountSession.getInstance().saveUserInfo(null);
    }

    @After
    public void logout() {
        AccountSession.getInstance().saveUserInfo(null);
    }

    /**
     * performIdentifierAction with flag 0 runs the item's handler as a tap would; the idle then
     * runs the work it posts, such as fragment transactions.
     */
    private static void select(MainActivity activity, int item) {
        activity.mNavigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void loginByPhone() {
        FxUserInfo user = new FxUserInfo();
        // The validity date lies far ahead, and the open-id type "tel" marks the login as by
        // phone.
        user.indate = "2999-12-31";
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.openIdType = "tel";
        AccountSession.getInstance().saveUserInfo(user);
    }

    @Test
    public void headerAndMenuItemsOpenTheirScreens() throws Exception {
        MainActivity activity = MainActivityTest.start("所有文档");
        ShadowActivity shadow = shadowOf(activity);
        // Drops any start queued while the activity launched, so each later read sees only the
        // start caused by the click before it.
        shadow.getNextStartedActivity();

        activity.mNavigationView.getHeaderView(0).findViewById(R.id.iv_avatar).performClick();
        // Logged out, the avatar opens AccountActivity for a result with request code 60000.
        ShadowActivity.IntentForResult account = shadow.getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(60000, account.requestCode);

        // Once logged in, the name area opens UserInfoActivity instead, with request code 20000.
        loginByPhone();
        activity.mNavigationView.getHeaderView(0).findViewById(R.id.drawer_name_layout).performClick();
        ShadowActivity.IntentForResult info = shadow.getNextStartedActivityForResult();
        assertEquals(UserInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(20000, info.requestCode);

        select(activity, R.id.navigation_item_label);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()).isVisible());
        select(activity, R.id.navigation_item_doc);
        // Going back to documents removes LabelFragment rather than hiding it, so the lookup by
        // its tag returns null.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()).isVisible());

        select(activity, R.id.navigation_item_recommend);
        // Recommending wraps an ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT and carries the recommend_others text.
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals(activity.getString(R.string.recommend_others), text.getStringExtra(Intent.EXTRA_TEXT));

        select(activity, R.id.navigation_item_score);
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating item opens the market page built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        select(activity, R.id.navigation_item_setting);
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.navigation_item_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        select(activity, R.id.navigation_item_feedback);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(R.string.feedback_group_number),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backClosesTheDrawerFirstThenADoubleBackLeaves() {
        MainActivity activity = MainActivityTest.start("所有文档");
        // Gravity 3 is Gravity.LEFT; passing false opens the drawer without an animation.
        activity.mDrawerLayout.openDrawer(3, false);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(3));
        // Clears earlier toasts, so the null check below sees only toasts raised by the first back
        // press.
        ShadowToast.reset();

        // With the drawer open, back only closes it: no toast and no finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
        // The close animation needs drawing, which does not run here; end it at once.
        activity.mDrawerLayout.closeDrawer(3, false);

        // With the drawer closed, the first back shows the home_press_back toast and stays; the
        // second back finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.home_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentDialogShowsOnlyWhenTheLaunchAsksForIt() {
        MainActivityTest.start("所有文档");
        // A plain launch shows no comment dialog.
        assertEquals(0, commentDialogs());

        // Only a launch whose intent sets showCommentGuide to true shows the dialog.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(IntentKeys.showCommentGuide, true);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(1, commentDialogs());
    }

    /**
     * Counts only androidx AlertDialogs that are still showing; dialogs of other classes and
     * dismissed ones are not counted.
     */
    private static int commentDialogs() {
        int count = 0;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void firstRunAddsTheDefaultLabelsOnce() {
        // Starting twice checks that the first-run setup does not insert its labels again.
        MainActivityTest.start("所有文档");
        MainActivityTest.start("所有文档");
        List<String> names = new ArrayList<>();
        // Rows in _id order follow insertion order; each is formatted as name:shown flag.
        Cursor rows = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery("SELECT LABEL_NAME, LABEL_SHOW FROM LABEL_BEAN ORDER BY _id", null);
        while (rows.moveToNext()) {
            names.add(rows.getString(0) + ":" + rows.getInt(1));
        }
        rows.close();
        // Exactly two default labels exist: the first is shown (1) and "PDF" is hidden (0).
        assertEquals("[未归档:1, PDF:0]", names.toString());
        assertTrue(LabelDao.getLabelId("PDF") > 0);
    }

    @Test
    public void heartServiceRunsFromLoginToLogout() {
        // After setup, HeartService is among the started services and not yet among the stopped
        // ones.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(services(true).contains(HeartService.class.getName()));
        assertFalse(services(false).contains(HeartService.class.getName()));

        // Pausing, stopping and destroying the activity stops the service.
        controller.pause().stop().destroy();
        assertTrue(services(false).contains(HeartService.class.getName()));
    }

    /**
     * Drains the chosen queue until it returns null; since each read removes an entry, a later
     * call sees only services queued since.
     */
    private static List<String> services(boolean started) {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = started ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
