/*
 * Tests label handling across SetLabelActivity, the label page's LabelFragment and the main list's
 * label popup, and the LabelDao records behind them. Small helpers drive the screens:
 * openLabelPage switches the navigation drawer to the label page and waits for its rows, row and
 * popup read what is shown, answer fills in and confirms the latest text dialog, and labelsOf
 * reads a document's stored labels for the assertions. Labels and documents are created through
 * MainActivityTest before any screen is started.
 */
package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.lantelix.commonlibrary.file.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Labels: setting the labels of documents, and deleting a label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class LabelsTest {

    /**
     * Collects the names of the document's label relations in the order LabelDao returns them; the
     * tests compare whole lists, so order and duplicates count.
     */
    private static List<String> labelsOf(DocumentBean document) {
        List<String> names = new ArrayList<>();
        LabelDao.getRelationsOfDocument(document.documentId).forEach(relation -> names.add(relation.name));
        return names;
    }

    /**
     * Starts SetLabelActivity with the documents as a parcelable list under
     * IntentKeys.documentBeans, so one screen edits the labels of all of them at once.
     */
    private static SetLabelActivity setLabels(DocumentBean... documents) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLabelActivity.class)
                .putParcelableArrayListExtra(IntentKeys.documentBeans, new ArrayList<>(Arrays.asList(documents)));
        return Robolectric.buildActivity(SetLabelActivity.class, intent).setup().get();
    }

    /**
     * Depth-first search for the first EditText under view, visiting children in index order; null
     * if the tree holds none. For a dialog's decor view this finds the field that answer fills in.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Assumes the latest dialog is an AlertDialog holding an EditText; otherwise the cast or
     * setText throws. The positive button lets the screen accept or refuse the text, and a refused
     * name leaves the dialog showing, which the tests assert.
     */
    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The fragment is looked up by its class-name tag. The wait ends when the adapter exists and
     * every item has a bound child, which can hold only while all rows fit on the screen.
     */
    private static RecyclerView openLabelPage(MainActivity activity) throws InterruptedException {
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_label, 0);
        RecyclerView rows = ((LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName())).rvLabel;
        MainActivityTest.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
        return rows;
    }

    /** A report filed under "工作", beside the unlabelled documents' "未归档". */
    private static DocumentBean reportInWork() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        MainActivityTest.label("未归档");
        MainActivityTest.label("工作");
        return MainActivityTest.document("周报", "工作");
    }

    /**
     * Looks only at bound children and matches tv_label's text exactly; returns null for a label
     * scrolled off or not yet bound, so callers wait for the row first.
     */
    private static View row(RecyclerView rows, String label) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (label.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_label)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Tapping the title opens the label popup, and idling the main looper lets it show before its
     * adapter is read. Items are strings of the form name(count), e.g. "工作(2)" once two documents
     * carry that label.
     */
    private static List<String> popup(MainActivity activity) {
        activity.findViewById(R.id.tv_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> items = new ArrayList<>();
        ListView popup = MainActivityTest.fragment(activity).labelPopup.getListView();
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            items.add((String) popup.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void labelsMadeOnTheLabelPageAreListedEverywhereAndTakeTheSelectedDocuments() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        for (String title : Arrays.asList("周报", "合同", "发票")) {
            MainActivityTest.document(title, null);
        }
        MainActivity activity = MainActivityTest.start("所有文档");
        RecyclerView rows = openLabelPage(activity);
        LabelFragment labels = (LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName());
        for (String name : Arrays.asList("家庭", "工作")) {
            labels.btCreate.performClick();
            // Each refused name ("", "未归档" and "所有文档") is answered into the same creation dialog,
            // which must stay open; the accepted name then closes it.
            for (String refused : Arrays.asList("", "未归档", "所有文档")) {
                answer(refused);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            }
            answer(name);
            // Idling lets the new label reach the page before the next create tap.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Switching to the documents page and back builds a new RecyclerView; both labels must
        // appear in it, so they were stored and not only added to the old adapter.
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_doc, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView reopened = openLabelPage(activity);
        assertTrue(reopened != rows && row(reopened, "家庭") != null && row(reopened, "工作") != null);
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_doc, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Three unlabelled documents count under both "所有文档" and "未归档", and the new labels start
        // at zero.
        assertTrue(popup(activity).containsAll(Arrays.asList("所有文档(3)", "未归档(3)", "家庭(0)", "工作(0)")));

        MainFragment main = MainActivityTest.fragment(activity);
        RecyclerView list = main.getView().findViewById(R.id.rv_doc);
        MainActivityTest.waitFor(() -> list.getChildCount() == 3);
        List<DocumentBean> shown = main.docAdapter.getDocs();
        // The two documents first in the adapter's order are the ones selected: a long click on
        // the first row starts the selection and a plain click adds the second.
        List<Long> moved = Arrays.asList(shown.get(0).documentId, shown.get(1).documentId);
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // tvLabel starts SetLabelActivity for the selection, which is built from that started
        // intent.
        main.tvLabel.performClick();
        SetLabelActivity moving = Robolectric.buildActivity(SetLabelActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(moving.labelNames.containsAll(Arrays.asList("家庭", "工作")));
        ((ListView) moving.findViewById(R.id.lv_label)).setItemChecked(moving.labelNames.indexOf("工作"), true);
        // Ticking "工作" and saving files both selected documents under it.
        moving.findViewById(R.id.bt_save_label).performClick();

        // indexOf gives -1 when "工作(2)" is missing; requiring an index above zero also rules out
        // the first item.
        int work = popup(activity).indexOf("工作(2)");
        assertTrue(work > 0);
        ListView popup = main.labelPopup.getListView();
        // The click needs a bound child at that index, so the test waits for it.
        MainActivityTest.waitFor(() -> popup.getChildCount() > work);
        popup.performItemClick(popup.getChildAt(work), work, work);
        // Choosing the label filters the list to exactly the two moved documents, and the title
        // shows the label with its count.
        MainActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<Long> filtered = new ArrayList<>();
        main.docAdapter.getDocs().forEach(document -> filtered.add(document.documentId));
        assertTrue(filtered.size() == 2 && filtered.containsAll(moved));
        assertEquals("工作(2)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void labelPageRowOpensItsDocuments() throws Exception {
        reportInWork();
        MainActivityTest.document("合同", null);
        MainActivity activity = MainActivityTest.start("所有文档");
        RecyclerView rows = openLabelPage(activity);

        // Tapping a label row leaves the label page, removing LabelFragment, and lists only that
        // label's documents: the report, out of the two documents made.
        row(rows, "工作").performClick();
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        MainActivityTest.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()));
        assertEquals("工作(1)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void documentsGetExactlyTheTickedLabelsOrNone() throws Exception {
        MainActivityTest.label("未归档");
        MainActivityTest.label("工作");
        MainActivityTest.label("家庭");
        DocumentBean report = MainActivityTest.document("周报", "工作");
        DocumentBean contract = MainActivityTest.document("合同", "工作");
        assertEquals(Arrays.asList("工作"), labelsOf(report));

        // With three labels made, the list shows two rows; "工作" starts ticked because both
        // documents carry it, and "家庭" starts unticked.
        SetLabelActivity activity = setLabels(report, contract);
        ListView list = activity.findViewById(R.id.lv_label);
        assertEquals(2, list.getCount());
        int work = activity.labelNames.indexOf("工作");
        int home = activity.labelNames.indexOf("家庭");
        assertTrue(list.isItemChecked(work));
        assertFalse(list.isItemChecked(home));
        list.setItemChecked(work, false);
        list.setItemChecked(home, true);
        // Saving replaces the labels: each document ends with exactly "家庭", "工作" keeps no
        // documents, and the report's flag reads 1.
        activity.findViewById(R.id.bt_save_label).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("家庭"), labelsOf(report));
        assertEquals(Arrays.asList("家庭"), labelsOf(contract));
        assertEquals(2, LabelDao.countDocuments(LabelDao.getLabelId("家庭")));
        assertEquals(0, LabelDao.countDocuments(LabelDao.getLabelId("工作")));
        assertEquals(1, DocumentImporter.findDocument(report.documentId).flag);

        // The report is reloaded so the activity sees its labels as stored by the first save.
        activity = setLabels(DocumentImporter.findDocument(report.documentId));
        ((ListView) activity.findViewById(R.id.lv_label)).setItemChecked(activity.labelNames.indexOf("家庭"), false);
        // With no label ticked the report falls back to "未归档" and its flag to 0;
        // findDocumentsByType(0) then finds only the report, as the contract keeps "家庭".
        activity.findViewById(R.id.bt_save_label).performClick();
        assertEquals(Arrays.asList("未归档"), labelsOf(report));
        assertEquals(0, DocumentImporter.findDocument(report.documentId).flag);
        assertEquals(1, DocumentImporter.findDocumentsByType(0).size());
    }

    @Test
    public void deletedLabelLeavesTheListsAndItsDocuments() throws Exception {
        MainActivityTest.label("工作");
        DocumentBean report = MainActivityTest.document("周报", "工作");
        long work = LabelDao.getLabelId("工作");

        // The label is deleted straight through LabelDao, without a screen.
        LabelDao.deleteLabelById(work);

        assertEquals(null, LabelDao.getLabelById(work));
        // A name without a label gives id 0, and the document has lost its relation.
        assertEquals(0L, LabelDao.getLabelId("工作"));
        assertTrue(labelsOf(report).isEmpty());
        // "未归档" cannot be modified while another name can, including "家庭", which this test never
        // created.
        assertFalse(LabelDao.canModifyLabel("未归档"));
        assertTrue(LabelDao.canModifyLabel("家庭"));
    }

    @Test
    public void deletingALabelOnTheLabelPageFilesItsDocumentsAsUnlabelled() throws Exception {
        DocumentBean report = reportInWork();
        MainActivity activity = MainActivityTest.start("所有文档");
        RecyclerView rows = openLabelPage(activity);

        ((LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName())).enterEditMode();
        // Edit mode shows delete icons; the first row's icon is awaited before any row's icon is
        // tapped.
        MainActivityTest.waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // Taps the row's delete icon; the confirming AlertDialog is accepted next.
        row(rows, "工作").findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(0L, LabelDao.getLabelId("工作"));
        // Two rows remain on the label page once "工作" is gone.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The report is found again by its file path; it keeps its id, is filed under "未归档" and
        // still has its one page.
        DocumentBean refiled = DocumentImporter.findDocumentByPath(report.filePath);
        // the same document, not a new one made from its files
        assertEquals(report.getId(), refiled.getId());
        assertEquals(Arrays.asList("未归档"), labelsOf(refiled));
        assertEquals(1, DocumentImporter.loadPagesOfDocument(refiled.documentId).size());
    }

    @Test
    public void deletingTheShownEmptyLabelTakesTheListBackToAllDocuments() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        MainActivityTest.label("未归档");
        MainActivityTest.label("旅行");
        MainActivity activity = MainActivityTest.start("所有文档");
        // Opening "旅行" first makes it the list's current label, with zero documents; the wait also
        // covers the label page closing.
        row(openLabelPage(activity), "旅行").performClick();
        MainActivityTest.waitFor(() -> "旅行(0)".equals(((TextView) activity.findViewById(R.id.tv_title)).getText().toString())
                && activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()) == null);

        RecyclerView rows = openLabelPage(activity);
        ((LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName())).enterEditMode();
        MainActivityTest.waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        row(rows, "旅行").findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Deleting the label being shown sets the main fragment's current label back to "所有文档".
        assertEquals("所有文档", MainActivityTest.fragment(activity).currentLabel);
    }

    @Test
    public void renamingALabelOnTheLabelPageRenamesItsLinksAndRefusesAnEmptyTakenOrProtectedOne() throws Exception {
        DocumentBean report = reportInWork();
        long work = LabelDao.getLabelId("工作");
        MainActivity activity = MainActivityTest.start("工作");
        RecyclerView rows = openLabelPage(activity);

        // A long click on a row enters edit mode, awaited through the first row's delete icon.
        row(rows, "工作").performLongClick();
        MainActivityTest.waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        // Tapping the protected "未归档" row and answering a new name is refused with a toast.
        row(rows, "未归档").findViewById(R.id.ll_label).performClick();
        answer("家庭");
        assertTrue(ShadowToast.showedToast("未归档标签属于特殊标签，不允许删改"));
        row(rows, "工作").findViewById(R.id.ll_label).performClick();
        // Empty, protected and reserved names each leave the rename dialog open, and "工作" keeps
        // its id.
        for (String refused : Arrays.asList("", "未归档", "所有文档")) {
            answer(refused);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(work, LabelDao.getLabelId("工作"));
        // An accepted rename keeps the label's id under the new name, so the report's relation and
        // the one-document count follow it.
        answer("项目");

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0L, LabelDao.getLabelId("工作"));
        assertEquals(work, LabelDao.getLabelId("项目"));
        assertEquals(Arrays.asList("项目"), labelsOf(report));
        assertEquals(1, LabelDao.countDocuments(work));
        MainActivityTest.waitFor(() -> row(rows, "项目") != null);
        assertEquals("1", ((TextView) row(rows, "项目").findViewById(R.id.tv_num)).getText().toString());
        // The stored current label and the title change too, because the main list was showing the
        // renamed label.
        assertEquals("项目", PreferenceHelper.getInstance(activity).getString(IntentKeys.docLabelType, null));
        MainActivityTest.waitFor(() -> "项目(1)".contentEquals(((TextView) activity.findViewById(R.id.tv_title)).getText()));
        assertEquals("项目(1)", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
