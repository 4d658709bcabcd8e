/*
 * Tests the page viewer under Robolectric on a real document built through DocumentImporter.
 * openTextPage draws a page of printed text, imports it as a one-page document and launches
 * PicturePageActivity with the page list and the document id as extras. Recognition and deletion
 * finish on the main looper after the call returns, so waitForStart and MainActivityTest.waitFor
 * keep idling that looper until the expected result shows. The second test reaches the viewer the
 * way a user does: it taps a page in PictureListActivity and builds the viewer from the intent
 * that list started.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The page viewer: turning the pages, deleting one; its "recognize" button recognizes once, then offers the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PicturePageActivityTest {
    /**
     * Each test gets a fresh directory that is removed afterwards, so the page file of one test
     * never reaches another.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Polls every 20 ms for up to 60 seconds and returns the first activity start seen, or null if
     * none came within that time.
     */
    private static Intent waitForStart(PicturePageActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            // The sleep gives background work real time to run; the idle then runs what it posted
            // to the main thread, which is where the start happens.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so a second wait sees only
            // starts made after the first one.
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    /** Opens the viewer on a document of one page, saved at file, that reads HELLO SCAN. */
    static PicturePageActivity openTextPage(File file) throws Exception {
        // A 600 x 200 white canvas with 48-point bold black text on a baseline at y = 110 gives
        // the recognizer one clear line to read.
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("HELLO SCAN", 40, 110);
        // The page's folder, with a trailing slash added, is passed to the importer as the
        // document directory; the null last argument leaves the document without a label.
        File folder = file.getParentFile();
        ImageIO.write(image, "png", file);
        DocumentBean document = DocumentImporter.createDocumentFromPaths(Collections.singletonList(file.getPath()),
                Collections.singletonList(file.getName()), folder.getPath() + "/", "文档", null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePageActivity.class);
        // The viewer takes its pages from the fileBean extra as a parcelable list and the document
        // from docId, so both extras are set.
        intent.putParcelableArrayListExtra(IntentKeys.fileBean,
                new ArrayList<>(DocumentImporter.loadPagesOfDocument(document.getId())));
        intent.putExtra(IntentKeys.docId, document.getId());
        // setup() drives the activity through create, start and resume, so its views are ready
        // when this returns.
        PicturePageActivity activity = Robolectric.buildActivity(PicturePageActivity.class, intent).setup().get();
        return activity;
    }

    @Test
    public void recognizesThePageOnceAndKeepsTheText() throws Exception {
        File file = new File(dir.newFolder("doc"), "page.png");
        PicturePageActivity activity = openTextPage(file);
        // The document is reloaded through the id the intent carries; -1 is only the fallback if
        // the extra is missing.
        DocumentBean document = DocumentImporter.loadDocument(activity.getIntent().getLongExtra(IntentKeys.docId, -1));

        activity.ocrRecognize();
        Intent shown = waitForStart(activity);
        assertEquals(OcrShowActivity.class.getName(), shown.getComponent().getClassName());
        // The recognized text ends in a newline, so the expected value has one too.
        assertEquals("HELLO SCAN\n", shown.getStringExtra(IntentKeys.ocrRecResult));
        assertEquals(file.getPath(), shown.getStringExtra(IntentKeys.ocrRecPhoto));
        // The result is also stored as the first page's remark; that stored text is what lets the
        // second request skip recognizing.
        assertEquals("HELLO SCAN\n", DocumentImporter.loadPagesOfDocument(document.getId()).get(0).getRemark());

        // Now the page has text: the sheet offers to show it without recognizing again.
        activity.ocrRecognize();
        // With text already stored, the option in the sheet shows that text and starts
        // OcrShowActivity again with the same result.
        activity.tvOcrOption.performClick();
        shown = waitForStart(activity);
        assertEquals("HELLO SCAN\n", shown.getStringExtra(IntentKeys.ocrRecResult));
    }

    @Test
    public void turnsToTheSecondPageAndDeletesIt() throws Exception {
        // twoPages builds a document of two pages whose second file is p2.jpg in the document
        // directory, which the final checks look for.
        DocumentBean document = PictureListActivityTest.twoPages();
        File second = new File(document.getDirPath(), "p2.jpg");
        PictureListActivity list = PictureListActivityTest.open();
        RecyclerView pages = list.rvPicture;
        // Waits until the list has laid out at least two rows, since the tap needs the row view at
        // position 0.
        MainActivityTest.waitFor(() -> pages.getChildCount() >= 2);
        PictureListActivityTest.tap(pages, pages.findViewHolderForAdapterPosition(0).itemView);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PicturePageActivity.class.getName(), opened.getComponent().getClassName());
        PicturePageActivity viewer = Robolectric.buildActivity(PicturePageActivity.class, opened).setup().get();
        // The position label is 1-based, as current/total: "1/2" for the first of two pages.
        assertEquals("1/2", viewer.tvPosition.getText().toString());

        // Passing false skips the smooth scroll, so the page changes at once without an animation
        // that would need drawing.
        viewer.vpPicture.setCurrentItem(1, false);
        // The title shows the page file's name without its extension, so p2.jpg reads "p2".
        assertEquals("p2", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        viewer.deletePicture();
        // deletePicture asks first; the positive button of the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes later on the main looper, so this waits up to 10 seconds for the
        // adapter to drop to one page.
        MainActivityTest.waitFor(() -> viewer.pagerAdapter.getCount() == 1);

        assertEquals(1, viewer.pagerAdapter.getCount());
        assertEquals(1, DocumentImporter.loadPagesOfDocument(document.getId()).size());
        // The removed page's file is gone from disk, while the remaining page's file is kept.
        assertFalse(second.exists());
        assertTrue(new File(DocumentImporter.loadPagesOfDocument(document.getId()).get(0).getFilePath()).exists());
    }
}
