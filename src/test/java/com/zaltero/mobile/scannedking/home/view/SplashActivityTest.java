/*
 * Drives SplashActivity under Robolectric through both start paths, chosen by the
 * firstDialogInstall preference. When the flag is false, the consent dialog shows first. Accepting
 * it stores the flag and reveals the guide pager, and the enter button on the last guide page
 * starts MainActivity and finishes the splash. Refusing it finishes the splash without storing the
 * flag or starting anything. When the flag is true, no dialog appears and MainActivity is started
 * after a real-time delay.
 */
package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start: privacy consent and guide pages on the first run, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class SplashActivityTest {

    /** The start as on a fresh install (the preference helper outlives the test's application). */
    private static SplashActivity firstRun() {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean(IntentKeys.firstDialogInstall, false);
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Fetched again on each use rather than kept. The cast holds only while the newest dialog
     * shown is the consent AlertDialog.
     */
    private static AlertDialog consentDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstRunAsksConsentShowsTheGuideThenOpensTheMainScreen() {
        SplashActivity activity = firstRun();
        ViewPager guide = activity.findViewById(R.id.vp_guide);
        assertTrue(consentDialog().isShowing());
        // The guide stays hidden until consent is given.
        assertEquals(View.GONE, guide.getVisibility());

        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted on the main looper, so the preference and the visibility
        // changes have happened before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        // A stored true is what makes a later start skip the dialog, as the last test sets up
        // directly.
        assertTrue(PreferenceHelper.getInstance(activity).getBoolean(IntentKeys.firstDialogInstall, false));
        assertEquals(View.VISIBLE, guide.getVisibility());
        View enter = activity.findViewById(R.id.bt_enter);
        assertEquals(View.GONE, enter.getVisibility());
        // Jumps to the last index, for example 2 for three pages, and idles so the page-change
        // handling can show the enter button.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is read only once.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingConsentLeavesAndAsksAgainNextTime() {
        SplashActivity activity = firstRun();
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Refusal leaves the flag false, so the next start asks again.
        assertFalse(PreferenceHelper.getInstance(activity).getBoolean(IntentKeys.firstDialogInstall, false));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterRunsOpenTheMainScreenAfterASecond() throws InterruptedException {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean(IntentKeys.firstDialogInstall, true);
        // Clears dialogs recorded earlier, so the null check below sees only what this start
        // shows.
        ShadowDialog.reset();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Waits in real time rather than advancing Robolectric's clock: each round sleeps 50 ms
        // and then runs what the main looper has pending. A delay of about one second ends within
        // about 20 rounds, and the loop gives up after 5 seconds.
        long end = System.currentTimeMillis() + 5_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing was started before the deadline, getNextStartedActivity returns null and the
        // test fails here.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
