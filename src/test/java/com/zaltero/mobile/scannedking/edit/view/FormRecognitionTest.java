/*
 * Runs the whole table-recognition path from a home-screen shot. A stub OCR server returning fixed
 * rows is started over HTTPS and wired into `Configs`. A ruled sheet photo is cropped in
 * `EditActivity` in cut mode. The test then waits for two things: a `ScanInfo` on the `EventBus`
 * and the start of the form result screen. It finally reads the workbook from that screen's intent
 * as a zip and checks that the stub's cell text reached the first sheet.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.lantelix.commonlibrary.config.Configs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import okhttp3.Cache;
import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.FormOcrServer;

/** A table shot from the home screen becomes a document with its Excel workbook. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class FormRecognitionTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * HTTPS stub for the table OCR call, started from a key store in the test resources.
     */
    private FormOcrServer server;
    private ScanInfo posted;

    @Before
    public void startServer() throws Exception {
        server = FormOcrServer.start("stubs/server/sso.p12");
        // A header row and one data row; the assertion at the end looks for a cell from the data
        // row.
        server.setRows(Arrays.asList(Arrays.asList("姓名", "分数"), Arrays.asList("张三", "90")));
        // Same network configuration as the ad test, but with an `https` host so requests reach
        // the TLS stub.
        Configs.init(RuntimeEnvironment.getApplication()).setApiHost("https://" + FormOcrServer.HOST + "/")
                .setRequestTimeout(5000L)
                .setCache(new Cache(new File(System.getProperty("java.io.tmpdir"), "form-test-http-cache"), 1 << 20))
                .setCommonHeaders(Headers.of()).markReady();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Subscribe
    public void onScanInfo(ScanInfo info) {
        posted = info;
    }

    @Test
    public void theTableBecomesADocumentWithItsWorkbook() throws Exception {
        // A ruled sheet on a dark desk.
        BufferedImage photo = EditActivityTest.sheetOnDesk();
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.BLACK);
        // Draws seven horizontal rules at y = 120, 180, …, 480, each from x 80 to 320, all inside
        // the white sheet (x 60..339, y 80..519).
        for (int y = 120; y < 500; y += 60) {
            g.drawLine(80, y, 320, y);
        }
        File folder = dir.newFolder("table");
        File shot = new File(folder, "shot.jpg");
        ImageIO.write(photo, "jpg", shot);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(IntentKeys.editPhotoPath, shot.getAbsolutePath());
        intent.putExtra(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
        // Coming from the home screen in cut mode, with a target folder (trailing slash), makes
        // the crop create a new document in that folder.
        intent.putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        intent.putExtra(IntentKeys.takePhotoType, FxCameraActivity.MODE_CUT);
        intent.putExtra(IntentKeys.takePhotoDirPath, folder.getAbsolutePath() + "/");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10_000;
        // Waits up to 10 s for corner detection before confirming.
        while (activity.ivCrop.getCropPoints() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        EventBus.getDefault().register(this);
        Intent opened = null;
        try {
            activity.confirmCrop();
            // Allows 30 s, since document creation, the OCR request and the workbook all happen
            // before both signals arrive.
            end = System.currentTimeMillis() + 30_000;
            // Loops until both the event and the started activity are seen.
            // `getNextStartedActivity` consumes the intent, so it is only called while none has
            // been captured yet.
            while ((posted == null || opened == null) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                if (opened == null) {
                    opened = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, posted.getAngle());
        assertTrue(activity.isFinishing());
        assertEquals(DocFormCreateOverActivity.class.getName(), opened.getComponent().getClassName());
        // The document travels as a parcelable extra and must have exactly the one cropped page
        // stored.
        DocumentBean document = opened.getParcelableExtra(IntentKeys.documentBean);
        assertEquals(1, DocumentImporter.loadPagesOfDocument(document.getId()).size());
        // An xlsx workbook is a zip archive. The first sheet's XML is searched for the data cell,
        // and the whole sheet is the failure message.
        try (ZipFile workbook = new ZipFile(opened.getStringExtra(IntentKeys.excelPath))) {
            String sheet = new String(readAll(workbook.getInputStream(workbook.getEntry("xl/worksheets/sheet1.xml"))),
                    StandardCharsets.UTF_8);
            assertTrue(sheet, sheet.contains("张三"));
        }
    }

    /**
     * Copies the stream into memory in 4096-byte chunks until `read` returns -1 at the end; the
     * caller's `ZipFile` closes the stream.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
