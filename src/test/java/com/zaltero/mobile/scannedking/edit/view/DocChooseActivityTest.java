/*
 * Exercises the chooser that copies or moves a document's pages into another document. The
 * `document` helper builds one-page documents in temporary folders. The `choose` helper launches
 * the chooser with the source id, the mode and the source's pages, picks the target row, and polls
 * until the activity finishes or shows the duplicate-name toast. The single test runs in a set
 * order: a copy, then the same copy again, which must be refused, then a move. Each step depends
 * on the files the previous one left.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Copying and moving pages into another document, as the page list's bottom bar starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class DocChooseActivityTest {
    /**
     * Toast text the test expects when a page's file name already exists in the chosen folder;
     * `choose` also stops polling once it appears.
     */
    private static final String DUPLICATE = "与现有文件重名";

    /**
     * Each test gets fresh folders, removed afterwards; `newFolder` fails on a name already used,
     * so every document needs its own folder name.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A document in its own folder holding one page. */
    private DocumentBean document(String folder, String page) throws Exception {
        File folderFile = dir.newFolder(folder);
        File pageFile = new File(folderFile, page);
        // A blank 40 x 60 JPEG is enough to count as a page; its content is never checked.
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", pageFile);
        List<String> paths = Collections.singletonList(pageFile.getAbsolutePath());
        // The directory path is passed with a trailing slash, and the folder name doubles as the
        // document name.
        return DocumentImporter.createDocumentFromPaths(paths, Collections.singletonList(page),
                folderFile.getAbsolutePath() + "/", folder, null);
    }

    /** Opens the chooser for the source's pages, picks the target, and waits for it to close. */
    private DocChooseActivity choose(DocumentBean source, DocumentBean target, int moveCopy) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocChooseActivity.class);
        // The chooser receives the source id, the copy/move mode and the full page list of the
        // source, so every source page is selected.
        intent.putExtra(IntentKeys.docId, source.getId());
        intent.putExtra(IntentKeys.fileMoveCopy, moveCopy);
        intent.putParcelableArrayListExtra(IntentKeys.pictureListSelectData,
                new ArrayList<>(DocumentImporter.loadPagesOfDocument(source.getId())));
        // `setup()` runs the lifecycle through resume, so the adapter's document list is filled
        // before it is searched.
        DocChooseActivity activity = Robolectric.buildActivity(DocChooseActivity.class, intent).setup().get();
        // Stays -1 if the target is not listed; `importIntoFolder` is then called with -1.
        int position = -1;
        for (int i = 0; i < activity.adapter.getDocs().size(); i++) {
            // Every listed row is checked, so the chooser must never offer the source document as
            // its own target.
            assertFalse(activity.adapter.getDocs().get(i).getId().equals(source.getId()));
            if (activity.adapter.getDocs().get(i).getId().equals(target.getId())) {
                position = i;
            }
        }
        activity.importIntoFolder(position);
        // Polls for up to 10 s. Success finishes the activity, and a name clash leaves it open
        // with the toast. Sleeping lets background work run, and idling the main looper delivers
        // what it posted.
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && !DUPLICATE.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static int pages(DocumentBean document) {
        return DocumentImporter.loadPagesOfDocument(document.getId()).size();
    }

    @Test
    public void copiesOrMovesThePagesIntoTheChosenDocument() throws Exception {
        DocumentBean source = document("source", "p1.jpg");
        DocumentBean copyTarget = document("copy", "c1.jpg");
        DocumentBean moveTarget = document("move", "m1.jpg");

        // In copy mode (`countExtra`) the target goes from 1 page (c1.jpg) to 2. The source keeps
        // its page and its file.
        assertTrue(choose(source, copyTarget, IntentKeys.countExtra).isFinishing());
        assertEquals(2, pages(copyTarget));
        assertTrue(new File(copyTarget.getDirPath(), "p1.jpg").exists());
        assertEquals(1, pages(source));
        assertTrue(new File(source.getDirPath(), "p1.jpg").exists());

        // The same name in the chosen folder stops the copy.
        assertFalse(choose(source, copyTarget, IntentKeys.countExtra).isFinishing());
        // The refused copy leaves the target at the 2 pages it already had.
        assertEquals(DUPLICATE, ShadowToast.getTextOfLatestToast());
        assertEquals(2, pages(copyTarget));
        // Clears the toast. Otherwise the next `choose` would see the stale duplicate text and
        // stop polling at once.
        ShadowToast.reset();

        // In move mode (`defaultOneAlt`) the target gains p1.jpg, and the source drops to 0 pages
        // with its file deleted.
        assertTrue(choose(source, moveTarget, IntentKeys.defaultOneAlt).isFinishing());
        assertEquals(2, pages(moveTarget));
        assertTrue(new File(moveTarget.getDirPath(), "p1.jpg").exists());
        assertEquals(0, pages(source));
        assertFalse(new File(source.getDirPath(), "p1.jpg").exists());
    }
}
