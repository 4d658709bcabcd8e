/*
 * Merges a document's pages into a PDF from its page list, opens it in PdfListActivity with the
 * intent the list starts, and checks renaming, deleting and moving it. The pdf helper reads the
 * pages back from DocumentImporter on every call, so each assertion sees the stored state and not
 * an earlier ScanItem.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A document's pages merged into a PDF, which the PDF screen opens, renames and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PdfListActivityTest {

    /** The document's PDF page, or null. */
    public static ScanItem pdf(DocumentBean document) {
        // Returns the first page whose MIME type FileTypeUtils treats as PDF, in the order
        // loadPagesOfDocument gives; null once no such page is left, as after a delete or a move.
        for (ScanItem page : DocumentImporter.loadPagesOfDocument(document.getId())) {
            if (FileTypeUtils.isPdf(page.getMimeType())) {
                return page;
            }
        }
        return null;
    }

    /** Merges the only document's pages into a PDF on its page list, and opens the PDF from there. */
    private static PdfListActivity openMergedPdf(DocumentBean document) throws Exception {
        // Write permission is granted before the merge writes the PDF.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureListActivity list = PictureListActivityTest.open();
        RecyclerView pages = list.rvPicture;
        // Waits for at least one bound row so the list's menu and adapter are ready.
        MainActivityTest.waitFor(() -> pages.getChildCount() >= 1);

        list.onOptionsItemSelected(list.optionsMenu.findItem(R.id.merge_pdf));
        // Taps the negative button of the dialog that the merge option raises, then waits until
        // the adapter holds three entries and three rows are bound, so the merged PDF's row exists
        // before it is searched for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivityTest.waitFor(() -> list.pictureAdapter.getPictures().size() == 3 && pages.getChildCount() >= 3);
        ScanItem merged = pdf(document);
        // The merged file is loaded with PdfBox and must hold exactly one page; the try block
        // closes it.
        try (PDDocument pdf = PDDocument.load(new File(merged.getFilePath()))) {
            assertEquals(1, pdf.getNumberOfPages());
        }

        // Scans every adapter entry by file path and keeps the last match; row stays -1 if the
        // path is not listed.
        int row = -1;
        for (int i = 0; i < list.pictureAdapter.getPictures().size(); i++) {
            if (list.pictureAdapter.getPictures().get(i).getFilePath().equals(merged.getFilePath())) {
                row = i;
            }
        }
        PictureListActivityTest.tap(pages, pages.findViewHolderForAdapterPosition(row).itemView);
        // The viewer is built from the very intent the tap started, so it receives the list's
        // extras.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PdfListActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PdfListActivity.class, opened).setup().get();
    }

    @Test
    public void theMergedPdfIsOpenedRenamedAndDeleted() throws Exception {
        DocumentBean document = MainActivityTest.document("合同", null);
        PdfListActivity viewer = openMergedPdf(document);
        ScanItem merged = pdf(document);

        // doRename and doDelete are called directly with a null View instead of tapping a view.
        viewer.doRename(null);
        AlertDialog naming = ShadowAlertDialog.getLatestAlertDialog();
        PictureListActivityTest.input(naming.getWindow().getDecorView()).setText("合同扫描");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File renamed = new File(document.getDirPath(), "合同扫描.pdf");
        // Waits until the stored path becomes the new name in the document's folder; the old file
        // must then be gone, so the file was moved, not copied.
        MainActivityTest.waitFor(() -> renamed.getPath().equals(pdf(document).getFilePath()));
        assertEquals(renamed.getPath(), pdf(document).getFilePath());
        assertTrue(renamed.exists());
        assertFalse(new File(merged.getFilePath()).exists());

        viewer.doDelete(null);
        // After the delete is confirmed, the screen finishes and both the stored page and the
        // renamed file are gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.waitFor(viewer::isFinishing);
        assertTrue(viewer.isFinishing());
        assertEquals(null, pdf(document));
        assertFalse(renamed.exists());
    }

    /** Moving the PDF into another document closes its screen, which has nothing left to show. */
    @Test
    public void aPdfMovedToAnotherDocumentClosesItsScreen() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        DocumentBean document = MainActivityTest.document("合同", null);
        PdfListActivity viewer = openMergedPdf(document);
        DocumentBean target = MainActivityTest.document("归档", null);

        viewer.findViewById(R.id.tv_move).performClick();
        // The chooser is built from the intent the viewer starts; it must list exactly one row,
        // which is tapped.
        DocChooseActivity choose = Robolectric.buildActivity(DocChooseActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        RecyclerView docs = choose.findViewById(R.id.rv_docs);
        MainActivityTest.waitFor(() -> docs.getChildCount() == 1);
        docs.getChildAt(0).performClick();
        MainActivityTest.waitFor(choose::isFinishing);
        // The target document then holds two pages, and the viewer, with its PDF gone from the
        // source document, is finishing.
        assertEquals(2, DocumentImporter.loadPagesOfDocument(target.getId()).size());

        assertTrue(viewer.isFinishing());
    }
}
