/*
 * Tests a document's page list opened the way the home screen opens it. `twoPages` stores a
 * two-page document, and `open` starts the home screen, taps the document's row and builds the
 * page-list activity from the intent that tap started. The single test reorders by drag, renames
 * through the title dialog, and deletes the page that is first after the reorder, in that order.
 * The final checks depend on the earlier steps. `input` and `tap` are public or package helpers
 * for dialogs and touch input.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A document's page list, opened from the document list: drag to reorder, rename, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PictureListActivityTest {

    /**
     * Depth-first search of a view tree for the first `EditText`; returns null when none is found,
     * as for a leaf that is not an `EditText`.
     */
    public static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A document of two pages, the second named p2.jpg. */
    public static DocumentBean twoPages() throws Exception {
        DocumentBean document = MainActivityTest.document("周报", null);
        File second = new File(document.getDirPath(), "p2.jpg");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", second);
        // Adds the second file as a new page record of the same document, under its own file name.
        DocumentImporter.appendPathsWithNamesToDocument(Collections.singletonList(second.getPath()),
                Collections.singletonList(second.getName()), document.getId());
        return document;
    }

    /** Opens the document from the app's document list, as a tap on its row does. */
    public static PictureListActivity open() throws InterruptedException {
        MainActivity home = MainActivityTest.start("所有文档");
        RecyclerView docs = home.findViewById(R.id.rv_doc);
        // Waits until exactly one row is shown, so the test's document must be the only one
        // listed.
        MainActivityTest.waitFor(() -> docs.getChildCount() == 1);
        docs.getChildAt(0).performClick();
        // Peeks without consuming; the intent is then taken and used to launch the page list
        // itself.
        MainActivityTest.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(PictureListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps a page of the list where it lies on the screen. */
    static void tap(RecyclerView list, View page) {
        // The centre of the page in the list's own coordinates, since `getLeft`/`getTop` are
        // relative to the parent list.
        float x = page.getLeft() + page.getWidth() / 2f, y = page.getTop() + page.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pagesAreReorderedAndDeletedAndTheDocumentRenamed() throws Exception {
        DocumentBean document = twoPages();
        PictureListActivity list = open();
        RecyclerView pages = list.rvPicture;
        // Waits for both the adapter data and two laid-out rows, because view holders are looked
        // up by position below.
        MainActivityTest.waitFor(() -> list.pictureAdapter.getPictures().size() == 2 && pages.getChildCount() >= 2);
        String first = list.pictureAdapter.getPictures().get(0).filePath;

        // Drag the first page behind the second: the new order is stored.
        list.onOptionsItemSelected(list.optionsMenu.findItem(R.id.drag_sort));
        // Calls `onMove` and then `clearView` as a finished drag would. The stored order is
        // checked only after `onBackPressed`, which ends the sort mode.
        RecyclerView.ViewHolder dragged = pages.findViewHolderForAdapterPosition(0);
        list.dragCallback.onMove(pages, dragged, pages.findViewHolderForAdapterPosition(1));
        list.dragCallback.clearView(pages, dragged);
        list.onBackPressed();
        // In the stored order the page that was first now sits at index 1.
        assertEquals(first, DocumentImporter.loadPagesOrdered(0, document.getId()).get(1).filePath);

        // The title renames the document.
        list.findViewById(R.id.tv_title).performClick();
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        // The naming dialog's text field is found by searching its view tree.
        input(naming.getWindow().getDecorView()).setText("月报");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename completes asynchronously, so this polls until the stored folder name changes.
        MainActivityTest.waitFor(() -> "月报".equals(DocumentImporter.loadDocument(document.getId()).getDirEndName()));
        assertEquals("月报", DocumentImporter.loadDocument(document.getId()).getDirEndName());

        // Select the page now first and delete it: its file and its record go.
        list.onOptionsItemSelected(list.optionsMenu.findItem(R.id.choose));
        MainActivityTest.waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        ((PictureListViewHolder) pages.findViewHolderForAdapterPosition(0)).ivPic.performClick();
        // After the reorder, position 0 holds p2.jpg, so that is the page being deleted.
        String deleted = list.pictureAdapter.getSelectedPictures().get(0).filePath;
        list.doDelete(list.tvMore);
        // Deleting asks for confirmation first; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.waitFor(() -> list.pictureAdapter.getPictures().size() == 1);

        List<ScanItem> left = DocumentImporter.loadPagesOfDocument(document.getId());
        assertEquals(1, left.size());
        // Only the page that was first originally remains, and its file is kept while the deleted
        // page's file is gone.
        assertEquals(first, left.get(0).filePath);
        assertFalse(new File(deleted).exists());
        assertTrue(new File(first).exists());
        assertEquals(1, list.pictureAdapter.getPictures().size());
    }
}
