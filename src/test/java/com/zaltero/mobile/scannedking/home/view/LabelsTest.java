package com.zaltero.mobile.scannedking.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Labels: setting the labels of documents, and deleting a label. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class LabelsTest {

    private static List<String> labelsOf(DocumentBean document) {
        List<String> names = new ArrayList<>();
        LabelDao.getRelationsOfDocument(document.documentId).forEach(relation -> names.add(relation.name));
        return names;
    }

    private static SetLabelActivity setLabels(DocumentBean... documents) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLabelActivity.class)
                .putParcelableArrayListExtra(IntentKeys.documentBeans, new ArrayList<>(Arrays.asList(documents)));
        return Robolectric.buildActivity(SetLabelActivity.class, intent).setup().get();
    }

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

    private static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void labelPageCreatesALabelAndOpensItsDocuments() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        MainActivityTest.label("未归档");
        MainActivityTest.label("工作");
        MainActivityTest.document("周报", "工作");
        MainActivityTest.document("合同", null);
        MainActivity activity = MainActivityTest.start("所有文档");
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_label, 0);
        LabelFragment labels = (LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName());
        MainActivityTest.waitFor(() -> labels.rvLabel.getAdapter() != null && labels.rvLabel.getAdapter().getItemCount() == 2);

        labels.btCreate.performClick();
        answer("工作");
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        answer("家庭");
        assertEquals(3, labels.rvLabel.getAdapter().getItemCount());
        assertTrue(LabelDao.getLabelId("家庭") > 0);

        RecyclerView rows = labels.rvLabel;
        MainActivityTest.waitFor(() -> rows.getChildCount() == 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("工作".contentEquals(((TextView) row.findViewById(R.id.tv_label)).getText())) {
                row.performClick();
            }
        }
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

        SetLabelActivity activity = setLabels(report, contract);
        ListView list = activity.findViewById(R.id.lv_label);
        assertEquals(2, list.getCount());
        int work = activity.labelNames.indexOf("工作");
        int home = activity.labelNames.indexOf("家庭");
        assertTrue(list.isItemChecked(work));
        assertFalse(list.isItemChecked(home));
        list.setItemChecked(work, false);
        list.setItemChecked(home, true);
        activity.findViewById(R.id.bt_save_label).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("家庭"), labelsOf(report));
        assertEquals(Arrays.asList("家庭"), labelsOf(contract));
        assertEquals(2, LabelDao.countDocuments(LabelDao.getLabelId("家庭")));
        assertEquals(0, LabelDao.countDocuments(LabelDao.getLabelId("工作")));
        assertEquals(1, DocumentImporter.findDocument(report.documentId).flag);

        activity = setLabels(DocumentImporter.findDocument(report.documentId));
        ((ListView) activity.findViewById(R.id.lv_label)).setItemChecked(activity.labelNames.indexOf("家庭"), false);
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

        LabelDao.unbindLabel(work);
        assertTrue(LabelDao.getAllLabels().isEmpty());
        assertEquals(1, LabelDao.getRelationsOfLabel(work).size());
        LabelDao.deleteLabelById(work);

        assertEquals(null, LabelDao.getLabelById(work));
        assertEquals(0L, LabelDao.getLabelId("工作"));
        assertTrue(labelsOf(report).isEmpty());
        assertFalse(LabelDao.canModifyLabel("未归档"));
        assertTrue(LabelDao.canModifyLabel("家庭"));
    }

    @Test
    public void deletingALabelOnTheLabelPageFilesItsDocumentsAsUnlabelled() throws Exception {
        new MainActivityTest().enableDebouncedClicks();
        MainActivityTest.label("未归档");
        MainActivityTest.label("工作");
        DocumentBean report = MainActivityTest.document("周报", "工作");
        MainActivity activity = MainActivityTest.start("所有文档");
        activity.mNavigationView.getMenu().performIdentifierAction(R.id.navigation_item_label, 0);
        LabelFragment labels = (LabelFragment) activity.getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName());
        RecyclerView rows = labels.rvLabel;
        MainActivityTest.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);

        labels.enterEditMode();
        MainActivityTest.waitFor(() -> rows.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("工作".contentEquals(((TextView) row.findViewById(R.id.tv_label)).getText())) {
                row.findViewById(R.id.iv_delete).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(0L, LabelDao.getLabelId("工作"));
        assertEquals(1, rows.getAdapter().getItemCount());
        DocumentBean refiled = DocumentImporter.findDocumentByPath(report.filePath);
        assertEquals(Arrays.asList("未归档"), labelsOf(refiled));
        assertEquals(1, DocumentImporter.loadPagesOfDocument(refiled.documentId).size());
    }
}
