package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** The document list of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class MainActivityTest {

    public static DocumentBean document(String title, String label) throws Exception {
        String dir = DocumentImporter.buildDocumentDir(title);
        new File(dir).mkdirs();
        File page = new File(dir, title + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(page)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return DocumentImporter.createDocumentFromPaths(Collections.singletonList(page.getPath()),
                Collections.singletonList(page.getName()), dir, title, label);
    }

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
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static MainActivity start(String label) {
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).put(IntentKeys.docLabelType, label);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void label(String name) {
        LabelBean label = new LabelBean(null, name, 1L, 1L, 1);
        LabelDao.insertLabel(label);
    }

    @Test
    public void listShowsAllDocumentsOrThoseOfTheCurrentLabel() throws Exception {
        label("工作");
        document("周报", "工作");
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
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
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        int row = fragment.docAdapter.getDocs().get(0).documentId.equals(first.documentId) ? 0 : 1;

        list.getChildAt(row).performLongClick();
        activity.findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, DocumentImporter.loadAllDocuments().size());
        assertEquals(null, DocumentImporter.findDocument(first.documentId));
        assertFalse(new File(first.name).exists());
        assertTrue(DocumentImporter.loadPagesOfDocument(first.documentId).isEmpty());
    }

    @Test
    public void searchFindsDocumentsByNameOrByTheTextOfAPage() throws Exception {
        document("周报", null);
        DocumentBean contract = document("合同", null);
        ScanItem page = DocumentImporter.loadPagesOfDocument(contract.documentId).get(0);
        page.setShareLink("甲方与乙方约定");
        DocumentImporter.updateScanItem(page);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        fragment.onOptionsItemSelected(fragment.optionsMenu.findItem(R.id.action_search));
        EditText input = activity.findViewById(R.id.view_search_bar_input);
        Thread.sleep(700);

        input.setText("乙方");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(contract.documentId, fragment.docAdapter.getDocs().get(0).documentId);

        input.setText("周报");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && !fragment.docAdapter.getDocs().get(0).documentId.equals(contract.documentId));
        assertEquals("周报", fragment.docAdapter.getDocs().get(0).filePath);

        input.setText("发票");
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("没有找到搜索的内容", ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
    }

    @Test
    public void mergingIntoANewDocumentCanDropTheSources() throws Exception {
        document("周报", null);
        document("合同", null);
        MainActivity activity = start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        waitFor(() -> ((MainFragment) activity.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName()))
                .docAdapter.getSelectedDocs().size() == 2);

        activity.findViewById(R.id.tv_merge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_old_merge_doc).performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(PictureListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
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
        assertEquals("所有文档(2)", fragment.labelAdapter.getItem(0));
        assertEquals("工作(1)", fragment.labelAdapter.getItem(1));
        ListView labels = fragment.labelPopup.getListView();
        waitFor(() -> labels.getChildCount() == 2);
        labels.performItemClick(labels.getChildAt(1), 1, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("周报", fragment.docAdapter.getDocs().get(0).filePath);
        assertEquals("工作", PreferenceHelper.getInstance(activity).getString(IntentKeys.docLabelType, null));
    }
}
