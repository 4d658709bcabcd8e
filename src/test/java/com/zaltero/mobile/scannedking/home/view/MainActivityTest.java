/*
 * Tests the main screen's document list and the actions on selected documents, using real files
 * and the app database. Several helpers are shared with other test classes. document writes a
 * small JPEG page into the directory DocumentImporter builds for a title and imports it as a
 * one-page document. start stores the label to show and then launches MainActivity. label inserts
 * a label, and waitFor polls the main looper. Loading, searching and editing finish later on the
 * main looper, so each test waits on the adapter or the UI before acting and then asserts on the
 * outcome. The checks cover both what the list shows and what the importer and database hold
 * afterwards.
 */
package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fx.userinfomodule.AccountSession;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivityTest;
import com.zaltero.mobile.scannedking.edit.view.PictureListAdapter;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.share.ShareJobsTest;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The document list of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class MainActivityTest {

    /**
     * The title names the document directory, the page file (title.jpg) and the document itself; a
     * null label leaves the document unlabelled.
     */
    public static DocumentBean document(String title, String label) throws Exception {
        String dir = DocumentImporter.buildDocumentDir(title);
        new File(dir).mkdirs();
        File page = new File(dir, title + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        // A blank 40 x 60 bitmap is saved as JPEG at quality 90; try-with-resources closes the
        // file before the importer reads it.
        try (FileOutputStream out = new FileOutputStream(page)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return DocumentImporter.createDocumentFromPaths(Collections.singletonList(page.getPath()),
                Collections.singletonList(page.getName()), dir, title, label);
    }

    /**
     * Polls every 20 ms for up to 10 seconds: the sleep lets background threads progress and the
     * idle runs what they post to the main thread. On timeout it returns quietly, leaving the
     * failure to the assertion that follows.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * ButterKnife's debounced clicks are off until its re-enabling post runs; a test that ended
     * right after such a click leaves them off for the next one.
     */
    @Before
    public void enableDebouncedClicks() throws Exception {
        // The field is read by reflection and set with a null receiver, which works because it is
        // static; turning it on here keeps one test's last click from disabling clicks in the next
        // test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static MainActivity start(String label) {
        // The list's label is read from this preference at launch, so it must be stored before the
        // activity is built; as the first test shows, "所有文档" lists every document.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put(IntentKeys.docLabelType, label);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void label(String name) {
        LabelBean label = new LabelBean(null, name, 1L, 1L, 1);
        LabelDao.insertLabel(label);
    }

    @Test
    public void listShowsAllDocumentsOrThoseOfTheCurrentLabel() throws Exception {
        // "周报" carries the new label and "合同" carries none, so the label filter must keep exactly
        // one.
        label("工作");
        document("周报", "工作");
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // The title shows the chosen label with its document count in parentheses.
        assertEquals("所有文档(2)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity = start("工作");
        RecyclerView labelled = activity.findViewById(R.id.rv_doc);
        waitFor(() -> labelled.getAdapter().getItemCount() == 1);
        assertEquals(1, labelled.getAdapter().getItemCount());
        assertEquals("工作(1)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void deletingSelectedDocumentsRemovesThemAndTheirFiles() throws Exception {
        DocumentBean first = document("周报", null);
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        // Waits for the laid-out rows as well as the adapter count, because the long click needs a
        // row view.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        // The list order is not fixed here, so the row is picked by matching the first document's
        // id.
        int row = fragment.docAdapter.getDocs().get(0).documentId.equals(first.documentId) ? 0 : 1;

        // A long click starts selection with this row selected; delete then asks, and the positive
        // button confirms.
        list.getChildAt(row).performLongClick();
        activity.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, DocumentImporter.loadAllDocuments().size());
        assertEquals(null, DocumentImporter.findDocument(first.documentId));
        // The document's name field holds a path on disk, and that path must be gone after
        // deletion, as must the document's pages.
        assertFalse(new File(first.name).exists());
        assertTrue(DocumentImporter.loadPagesOfDocument(first.documentId).isEmpty());
    }

    @Test
    public void searchFindsDocumentsByNameOrByTheTextOfAPageAndKeepsTheWordsThatFound() throws Exception {
        document("周报", null);
        DocumentBean contract = document("合同", null);
        ScanItem page = DocumentImporter.loadPagesOfDocument(contract.documentId).get(0);
        // The page text that search matches is stored through setShareLink and saved with
        // updateScanItem before launch.
        page.setShareLink("甲方与乙方约定");
        DocumentImporter.updateScanItem(page);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        // The search bar is opened through the fragment's own options item rather than through a
        // toolbar tap.
        fragment.onOptionsItemSelected(fragment.optionsMenu.findItem(R.id.action_search));
        EditText input = activity.findViewById(R.id.view_search_bar_input);
        Thread.sleep(700);

        // This word appears only in the contract's page text, so a match proves search reads page
        // text.
        input.setText("乙方");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(contract.documentId, fragment.docAdapter.getDocs().get(0).documentId);

        input.setText("周报");
        // The count is already 1 from the previous search, so the wait also requires a document
        // other than the contract before asserting.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !fragment.docAdapter.getDocs().get(0).documentId.equals(contract.documentId));
        assertEquals("周报", fragment.docAdapter.getDocs().get(0).filePath);

        input.setText("发票");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // No match empties the list and shows the not-found hint.
        assertEquals("没有找到搜索的内容", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());

        List<String> history = new ArrayList<>();
        try (android.database.Cursor records = com.zaltero.mobile.scannedking.data.db.DaoManager.getInstance().getDaoSession()
                .getDatabase().rawQuery("SELECT KEYWORD FROM SEARCH_RECORD ORDER BY _id", null)) {
            while (records.moveToNext()) {
                history.add(records.getString(0));
            }
        }
        // Only the two searches that found something are kept in the history; the word that found
        // nothing is not stored.
        assertEquals("[乙方, 周报]", history.toString());

        // A document found by its name and by its page's text is listed once.
        page.setShareLink("合同：甲方与乙方约定");
        DocumentImporter.updateScanItem(page);
        input.setText("合同");
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void mergingIntoANewDocumentCanDropTheSources() throws Exception {
        document("周报", null);
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getChildCount() == 2);
        // A long click selects the first row; once selection is on, a plain click adds the second.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        waitFor(() -> ((MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()))
                .docAdapter.getSelectedDocs().size() == 2);

        activity.findViewById(R.id.tv_merge).performClick();
        // Chooses the dialog's tv_old_merge_doc option, then accepts the naming dialog with its
        // default name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_merge_doc).performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the assertion below can still
        // take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(PictureListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the merged document remains, with both pages, and each page file exists under the
        // merged document's name path, so the files live in the new document's directory.
        assertEquals(1, DocumentImporter.loadAllDocuments().size());
        DocumentBean merged = DocumentImporter.loadAllDocuments().get(0);
        assertEquals(2, DocumentImporter.loadPagesOfDocument(merged.documentId).size());
        for (ScanItem page : DocumentImporter.loadPagesOfDocument(merged.documentId)) {
            assertTrue(new File(page.filePath).exists());
            assertTrue(page.filePath.startsWith(merged.name));
        }
    }

    @Test
    public void titlePopupListsTheLabelsWithCountsAndSwitchesTheList() throws Exception {
        label("工作");
        document("周报", "工作");
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());

        activity.findViewById(R.id.tv_title).performClick();
        assertTrue(fragment.labelPopup.isShowing());
        // Entry 0 is all documents with the total, and entry 1 is the label with its own count.
        assertEquals("所有文档(2)", fragment.labelAdapter.getItem(0));
        assertEquals("工作(1)", fragment.labelAdapter.getItem(1));
        ListView labels = fragment.labelPopup.getListView();
        // The popup lays out its rows later; the click below needs the row view at position 1.
        waitFor(() -> labels.getChildCount() == 4);
        labels.performItemClick(labels.getChildAt(1), 1, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周报", fragment.docAdapter.getDocs().get(0).filePath);
        // Picking a label also stores it as the label preference, which a later launch reads.
        assertEquals("工作", PreferenceHelper.getInstance(activity).getString(IntentKeys.docLabelType, null));
    }

    static MainFragment fragment(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
    }

    private static String names(MainFragment fragment) {
        List<String> names = new ArrayList<>();
        for (DocumentBean document : fragment.docAdapter.getDocs()) {
            names.add(document.filePath);
        }
        return names.toString();
    }

    /**
     * A pull down to its end: the spinner then animates, which needs drawing (not run here), and at
     * the animation's end hands on to the list's refresh listener.
     */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener by reflection and calls onRefresh directly, which does what
        // the pull would reach at the end of its animation.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void anEmptyListSaysSoAndPullingItDownShowsADocumentAddedSince() throws Exception {
        MainActivity activity = start("所有文档");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.sr_doc);
        // Waits until the first load has ended before checking the empty state.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_doc).getVisibility());
        assertEquals("当前没有文档", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());

        // This document is created after launch, so it can only appear once the list is refreshed.
        document("周报", null);
        pull(refresh);
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[周报]", names(fragment(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_doc).getVisibility());
    }

    @Test
    public void aChosenSortOrderReordersTheListAndIsKept() throws Exception {
        document("Alpha", null);
        // The 5 ms pause makes Beta strictly newer, and the default order lists it first: [Beta,
        // Alpha].
        Thread.sleep(5);
        document("Beta", null);
        MainFragment fragment = fragment(start("所有文档"));
        waitFor(() -> fragment.docAdapter.getDocs().size() == 2);
        assertEquals("[Beta, Alpha]", names(fragment));

        fragment.onOptionsItemSelected(fragment.optionsMenu.findItem(R.id.action_sort));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        waitFor(() -> names(fragment).equals("[Alpha, Beta]"));
        assertEquals("[Alpha, Beta]", names(fragment));

        // A fresh launch keeps the chosen order, so the choice was saved and not only applied to
        // this list.
        MainFragment again = fragment(start("所有文档"));
        waitFor(() -> again.docAdapter.getDocs().size() == 2);
        assertEquals("[Alpha, Beta]", names(again));
    }

    @Test
    public void aChosenPageOrderReordersTheDocumentsPagesAndIsKept() throws Exception {
        DocumentBean document = PictureListActivityTest.twoPages();
        PictureListActivity pages = PictureListActivityTest.open();
        PictureListAdapter shown = (PictureListAdapter) ((RecyclerView) pages.findViewById(R.id.rv_picture)).getAdapter();
        waitFor(() -> shown.getPictures().size() == 2);
        String first = shown.getPictures().get(0).filePath;

        // RoboMenuItem carries just the sort id, enough for onOptionsItemSelected without
        // inflating the menu.
        pages.onOptionsItemSelected(new RoboMenuItem(R.id.sort));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor(() -> first.equals(shown.getPictures().get(1).filePath));
        assertEquals(first, shown.getPictures().get(1).filePath);
        // After the pages are reordered, the stored document's state is 1.
        assertEquals(1, DocumentImporter.loadDocument(document.documentId).state);
    }

    /**
     * Long-clicks the row to select it, opens rename, types into the dialog's text field found by
     * PictureListActivityTest.input and confirms.
     */
    private static void rename(MainActivity activity, View row, String name) {
        row.performLongClick();
        activity.findViewById(R.id.tv_rename).performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        PictureListActivityTest.input(naming.getWindow().getDecorView()).setText(name);
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renamingADocumentShowsTheNewNameAndRefusesATakenOne() throws Exception {
        DocumentBean report = document("周报", null);
        document("合同", null);
        MainActivity activity = start("所有文档");
        MainFragment fragment = fragment(activity);
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getChildCount() == 2);
        int row = fragment.docAdapter.getDocs().get(0).documentId.equals(report.documentId) ? 0 : 1;

        rename(activity, list.getChildAt(row), "月报");
        // The rename is saved later; filePath is the field that holds the shown title.
        waitFor(() -> "月报".equals(DocumentImporter.findDocument(report.documentId).filePath));
        assertEquals("月报", DocumentImporter.findDocument(report.documentId).filePath);
        // Idling lets the list rebind the row, so its name view shows the new title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("月报", ((TextView) list.getChildAt(row).findViewById(R.id.tv_doc_name)).getText().toString());

        // "合同" is already taken, so the rename is refused with a toast and the stored name stays
        // "月报".
        rename(activity, list.getChildAt(row), "合同");
        waitFor(() -> ShadowToast.showedToast("此名字已存在，不可以重复命名"));
        assertTrue(ShadowToast.showedToast("此名字已存在，不可以重复命名"));
        assertEquals("月报", DocumentImporter.findDocument(report.documentId).filePath);

        // With the one selected document tapped off again, rename has nothing to rename.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(row).performLongClick();
        list.getChildAt(row).performClick();
        activity.findViewById(R.id.tv_rename).performClick();
        assertTrue(ShadowToast.showedToast("尚未选择文档"));
    }

    @Test
    public void savingCopiesThePicturesToThePublicScanningFolder() throws Exception {
        DocumentBean report = document("周报", null);
        // The save needs the write permission granted and external storage mounted, so both are
        // set before launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        java.io.ByteArrayOutputStream copy = new java.io.ByteArrayOutputStream();
        // The bytes written through this URI land in copy, so the saved size can be compared with
        // the source file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(Uri.parse("content://media/external/file/1"), copy);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowToast.showedToast("所选图片已保存到相册中"));
        assertTrue(ShadowToast.showedToast("所选图片已保存到相册中"));
        ContentValues saved = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("周报.jpg", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // The insert names the file after the page and places it under Documents/scanning through
        // RELATIVE_PATH.
        assertEquals("Documents/scanning", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The copy has the same length as the page file on disk, so the whole file was written.
        assertEquals(new File(DocumentImporter.loadPagesOfDocument(report.documentId).get(0).filePath).length(), copy.size());
    }

    @Test
    public void sharingSelectedDocumentsHandsTheirPicturesToTheSystemShare() throws Exception {
        document("周报", null);
        document("合同", null);
        MainActivity activity = start("所有文档");
        // Logs in by phone before sharing; the last line logs out again so later tests start
        // logged out.
        DrawerTest.loginByPhone();
        ShareJobsTest.forgetFileProviderRoots();
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();

        activity.findViewById(R.id.tv_share).performClick();
        // The share dialog appears later, so this waits for its share_excel view before clicking
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.share_excel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_excel).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The started intent is a chooser; the ACTION_SEND_MULTIPLE intent with the page URIs is
        // inside EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        List<String> names = new ArrayList<>();
        for (Uri file : files) {
            names.add(file.getLastPathSegment());
        }
        // The names are sorted before comparing, because this test does not fix the order of the
        // URIs.
        Collections.sort(names);
        assertEquals("[合同.jpg, 周报.jpg]", names.toString());
        AccountSession.getInstance().saveUserInfo(null);
    }
}
