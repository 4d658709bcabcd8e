/*
 * Runs a first launch end to end under Robolectric and prints what each screen shows. A WapServer
 * runs for the whole test and is stopped in finally. The launcher activity is found by querying
 * the package manager for the MAIN/LAUNCHER intent and built with setup; its consent dialog is
 * accepted, the guide pager moved to its last page and the enter button clicked. The intent that
 * click starts then builds MainActivity, whose document list must be shown. print and collect walk
 * the view tree depth first, skip hidden views and join the non-empty TextView texts.
 */
package com.zaltero.mobile.scannedking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.scannedking.home.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.WapServer;

/**
 * The README's start command: the application and the launcher activity from the manifest, as a
 * first run; prints what each screen shows, agrees to the privacy dialog and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void firstRunReachesTheDocumentList() throws Exception {
        WapServer wap = WapServer.start();
        try {
            // The application Robolectric created must be the app's own IApplication.
            assertTrue(RuntimeEnvironment.getApplication() instanceof IApplication);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // The first matching activity is taken, so with several launcher entries the package
            // manager's order decides.
            Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
            print(splash);

            AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            // The consent's positive button is accepted, then the main looper idled so work posted
            // by the click runs before the guide is looked up.
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager guide = splash.findViewById(R.id.vp_guide);
            // getCount() - 1 is the last page, e.g. index 2 of 3 pages, where the enter button is
            // then clicked.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            print(splash);
            splash.findViewById(R.id.bt_enter).performClick();

            // The splash screen starts MainActivity itself; the recorded intent is passed on to
            // buildActivity.
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(main);
            // isShown is true only if the list and every ancestor are visible and it is attached
            // to a window.
            assertTrue(main.findViewById(R.id.rv_doc).isShown());
        } finally {
            wap.stop();
        }
    }

    /** Prints the visible texts of the activity's window and of a dialog showing over it. */
    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog counts, and only while it is showing, so a dismissed consent
        // dialog adds nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Only TextViews with non-empty text add an entry, in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
