/*
 * Drives the About screen's update check, and the update offered when the main screen starts,
 * against a local update server. Before each test the server starts, the shared network
 * configuration is pointed at it, and FileProvider's root cache is emptied. check() and
 * installer() idle the main looper until a toast, a visible update alert or an installer intent
 * appears, because replies and downloads arrive later. The published version code, compared with
 * the installed one, decides between no update info, already latest, and an offer. Accepting an
 * offer downloads the package and ends in an ACTION_VIEW of it.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.appupdate.DownLoadService;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.request.HttpRequestDispatcher;
import com.lantelix.commonlibrary.data.request.NetworkGateway;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Headers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WapServer;

/** The "check for updates" button of the About screen against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class AboutActivityTest {
    private WapServer server;

    @Before
    public void startServer() throws Exception {
        server = WapServer.start();
        // Requests go to the server's host with a 5-second timeout and a response cache of 1 << 20
        // = 1,048,576 bytes in the temp folder; markReady() comes after every setting is in place.
        Configs.init(RuntimeEnvironment.getApplication()).setApiHost("http://" + WapServer.HOST + "/").setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "about-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of()).markReady();
        // Sets the HTTP dispatcher as the network gateway's delegate, so requests go over HTTP to
        // the host configured above.
        NetworkGateway.setDelegate(new HttpRequestDispatcher());
        // FileProvider keeps the roots of the first test's folders; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so setAccessible is needed before the map can be read
        // and emptied.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void check(AboutActivity activity) throws InterruptedException {
        // Resetting both shadows first means a toast or dialog from an earlier check cannot end
        // the wait or satisfy the assertions that follow.
        ShadowToast.reset();
        ShadowDialog.reset();
        activity.presenter.checkUpdate();
        // Polls for up to 10 seconds in 20 ms steps, idling the main looper so the reply is
        // handled. It ends on the first toast or visible update alert; on timeout it returns
        // quietly and the caller's assertion fails.
        long end = System.currentTimeMillis() + 10_000;
        while (ShadowToast.getLatestToast() == null && updateDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The update offer: an alert with buttons (the check's loading dialog has none). */
    private static AlertDialog updateDialog() {
        // No dialog, or a dialog that is not an AlertDialog, counts as no offer.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Only a showing alert with a visible positive button counts; the check's loading dialog
        // fails this test.
        return dialog.isShowing() && confirm != null && confirm.getVisibility() == View.VISIBLE ? dialog : null;
    }

    @Test
    public void offersOnlyAReleaseNewerThanTheInstalledOne() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        check(activity);
        // With nothing published yet, the check reports no update information.
        assertEquals("未检测到更新信息", ShadowToast.getTextOfLatestToast());

        // The installed build is version code 1.
        server.publish(1, "1.0", IntentKeys.countBase, "首个版本", new byte[]{1});
        check(activity);
        // Version code 1 is not greater than the installed 1, so no offer is made.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // Version code 2 is greater than 1, so this publication is offered with the confirm button
        // below.
        server.publish(2, "2.0", IntentKeys.countBase, "新增表格识别", new byte[]{2});
        check(activity);
        AlertDialog dialog = updateDialog();
        assertTrue(dialog != null);
        assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** The started screen that installs a package, waiting for it (downloads run on other threads). */
    private static Intent installer() throws InterruptedException {
        // Reads the app-wide record of started screens one intent at a time and drops those
        // without the APK MIME type. It sleeps and idles the main looper between reads so download
        // callbacks can post the start, and fails with an AssertionError after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && "application/vnd.android.package-archive".equals(intent.getType())) {
                return intent;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no installer was opened");
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The package body is 64 * 1024 = 65,536 bytes, so the size check below shows the whole
        // body was saved.
        server.publish(2, "2.0", IntentKeys.countBase, "新增表格识别", new byte[64 * 1024]);
        check(activity);
        // A forced update can only be taken.
        assertEquals(View.GONE, updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Clicking the positive button accepts the offer and starts the download.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog is already showing right after the click, before the download
        // completes.
        assertTrue(activity.progressDialog.isShowing());

        Intent install = installer();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The saved APK has exactly the 65,536 bytes that were published.
        assertEquals(new File(FilePaths.getApkPath()).length(), 64 * 1024);
        // By the time the installer opens, the progress dialog has closed.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void updateOfferedAtStartDownloadsInTheServiceAndInstalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Published with IntentKeys.defaultOne instead of countBase; no About screen is built, and
        // starting the main screen alone leads to the offer.
        server.publish(2, "2.0", IntentKeys.defaultOne, "新增表格识别", new byte[]{7, 7, 7});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        // Same 10-second, 20 ms polling as check(), waiting only for the update alert.
        while (updateDialog() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Accepting the offer here records a service start instead of downloading in the screen.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reads the recorded service starts in order and stops at the first DownLoadService
        // intent.
        Intent download;
        do {
            // The main screen also started the heartbeat.
            download = shadowOf(app).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownLoadService.class.getName()));

        // The downloaded package must be this app, signed as the installed one.
        PackageInfo archive = new PackageInfo();
        // The archive info reports this app's package name and one signature; the same signature
        // array is then set on the installed package's info, so the two match.
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(new byte[]{1, 2})};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(FilePaths.getApkPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        // The recorded intent is replayed into a service that Robolectric builds, because a
        // shadowed start does not run it; startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);

        // The service's run ends with the installer view of the downloaded package.
        assertEquals(Intent.ACTION_VIEW, installer().getAction());
    }
}
