/*
 * Checks the page list's text export from start to end. Two PNG pages are drawn with known words
 * and imported as one document, and only the first page gets stored text. The page list is opened
 * and its export menu item is chosen, but the export result arrives later. The test therefore
 * idles the main looper until a chooser is started. It then reads the text file written beside the
 * pages, the second page's saved remark and the shared stream.
 */
package com.zaltero.mobile.scannedking.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** "Export text" of a document's pages, from its page list: stored text is reused, other pages are recognized. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class ShareHelperTest {

    /**
     * Draws the text in 48-point bold black on a 600x200 white image and writes it as PNG, so
     * recognition gets large, high-contrast glyphs. The baseline at y=110 sits near the middle of
     * the 200-pixel height.
     */
    private static void page(File file, String text) throws Exception {
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(text, 40, 110);
        ImageIO.write(image, "png", file);
    }

    @Test
    public void exportsThePagesTextAsATxtAndSharesIt() throws Exception {
        // Resets the FileProvider root state held across tests before this test shares a file from
        // its own folder.
        ShareJobsTest.forgetFileProviderRoots();
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc");
        folder.mkdirs();
        page(new File(folder, "one.png"), "FIRST");
        page(new File(folder, "two.png"), "HELLO SCAN");
        // Both lists are in the same order, so page 0 is one.png and page 1 is two.png; the folder
        // path is passed with a trailing slash.
        DocumentBean document = DocumentImporter.createDocumentFromPaths(
                Arrays.asList(new File(folder, "one.png").getPath(), new File(folder, "two.png").getPath()),
                Arrays.asList("one.png", "two.png"), folder.getPath() + "/", "文档", null);
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(document.getId());
        // The first page was recognized before (its text was edited since).
        pages.get(0).setRemark("第一页\n");
        // Once saved, page 0's text is taken from storage instead of from the image, which would
        // read FIRST.
        DocumentImporter.updateScanItem(pages.get(0));

        // The page list's "export text" menu.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PictureListActivity.class)
                .putExtra(IntentKeys.openDirPath, document.name).putExtra(IntentKeys.docId, document.getId());
        // setup() runs create, start and resume, so the page list is loaded before the menu item
        // is chosen.
        PictureListActivity activity = Robolectric.buildActivity(PictureListActivity.class, open).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ocr_export));
        Intent chooser = null;
        // Polls for up to 60 seconds, sleeping 20 ms and idling the main looper each round so the
        // export's posted callbacks run; it stops at the first recorded activity start.
        long end = System.currentTimeMillis() + 60_000;
        while (chooser == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(activity).getNextStartedActivity();
        }

        // The text file takes the first page's image name (one.png gives one.txt) and lies in the
        // document folder.
        File txt = new File(folder, "one.txt");
        // Pages are written in order, each text ending in a newline: the stored "第一页\n" comes
        // first, then the recognized "HELLO SCAN\n".
        assertEquals("第一页\nHELLO SCAN\n", new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        // The recognized text is kept on its page.
        assertEquals("HELLO SCAN\n", DocumentImporter.loadPagesOfDocument(document.getId()).get(1).getRemark());
        // The recorded start is a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream points at the exported text file.
        assertTrue(stream.toString().endsWith("one.txt"));
    }
}
