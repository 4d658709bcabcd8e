/*
 * Shows the labels as a list with a document count for each, and lets the user create, rename,
 * delete and open them. setupRecyclerView must run before loadLabels. loadLabels fills
 * labelAdapter's counts on an io thread, sorts the items with IndexKeyComparator and attaches the
 * adapter on the main thread. The dialog handlers write through LabelDao first, then change the
 * adapter's items and counts in place instead of reloading, and post ScanParams events on
 * EventBus. Edit mode is entered by a long press or the edit menu item. It hides the create button
 * and locks the main activity's drawer until exitEditMode ends it.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanFolder;
import com.zaltero.mobile.scannedking.mvp.entity.ScanParams;
import com.zaltero.mobile.scannedking.mvp.entity.TaggedValue;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.sort.IndexKeyComparator;
import com.lantelix.commonlibrary.base.BaseActivity;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.PinyinHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.file.VibratorHelper;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.LabelInputAlertDialog;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * The host activity must be MainActivity, since the drawer setup and openLabel cast getActivity()
 * to it and use its mDrawerLayout.
 */
public class LabelFragment extends BaseActivity {

    /**
     * Set by LabelFragment_ViewBinding when onCreateView binds the root view, and set back to null
     * by unbind in onDestroyView.
     */
    protected RecyclerView rvLabel;
    protected Button btCreate;

    /**
     * Created in setupRecyclerView; it holds the items, the count map keyed by label name and the
     * normal or edit mode that the handlers here check.
     */
    private LabelListAdapter labelAdapter;
    private Unbinder unbinder;
    protected ActionBarDrawerToggle drawerToggle;
    /**
     * The first item of the home menu, hidden while edit mode is on.
     */
    protected MenuItem editMenuItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_label, null);
        // Binding fills rvLabel and btCreate and wires the button; the Unbinder is kept so
        // onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("标签");
        inflateMenu(R.menu.home);
        // The toggle links the main activity's drawer to this screen's toolbar, and syncState
        // draws the indicator for the drawer's current open state.
        drawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                ((MainActivity) Objects.requireNonNull(getActivity())).mDrawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerToggle.syncState();
        // Used when the drawer indicator is disabled, as in edit mode, instead of opening the
        // drawer.
        drawerToggle.setToolbarNavigationClickListener(new LabelBackClickListener(this));
        ((MainActivity) Objects.requireNonNull(getActivity())).mDrawerLayout.addDrawerListener(drawerToggle);
        ((MainActivity) getActivity()).mDrawerLayout.addDrawerListener(new LeftMenuDrawerListener(this));
        // Order matters: the background task in loadLabels calls labelAdapter, which
        // setupRecyclerView creates.
        setupRecyclerView();
        loadLabels();
    }

    @Override
    public void onDestroyView() {
        // Null when the view was never created, so unbinding is skipped.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Bound to the create button's click. The dialog stays open until a valid name is confirmed. A
     * valid name is stored, given a count of 0 and put into the sorted list without a reload.
     */
    public void doCreate(View v) {
        LabelInputAlertDialog inputAlertDialog = new LabelInputAlertDialog(getActivity());
        inputAlertDialog.setTitleText("新建标签");
        inputAlertDialog.showInput();
        inputAlertDialog.setConfirmText("确定");
        inputAlertDialog.setBackCancelable(true);
        inputAlertDialog.setOutsideCancelable(true);
        inputAlertDialog.setOnConfirmClickListener(() -> {
            String label = inputAlertDialog.getInputText();
            // A name is rejected if it is empty, is in LabelDao.defaultLabels, or is already in the
            // list; every non-empty rejection is reported as a duplicate.
            if (StringUtils.isEmpty(label) || LabelDao.defaultLabels.contains(label) || labelAdapter.hasLabel(label)) {
                String error;
                if (StringUtils.isEmpty(label)) {
                    error = "标签不能为空";
                } else {
                    error = "您输入的标签已存在";
                }
                inputAlertDialog.setErrorText(error, true);
                return;
            }
            // Reached only with a valid name, so an error keeps the dialog open for another try.
            inputAlertDialog.dismiss();
            LabelBean labelBean = new LabelBean();
            labelBean.setCreateTime(TimeUtils.getCurrentTime());
            labelBean.setModifyTime(TimeUtils.getCurrentTime());
            labelBean.setLabelName(label);
            labelBean.setLabelShow(0);
            LabelDao.insertLabel(labelBean);
            // A new label has no documents yet, so its count entry starts at 0.
            labelAdapter.putLabelCount(label, 0L);
            labelAdapter.addItem(toLabelItem(label));
            // After addItem the whole list is sorted again with IndexKeyComparator, as loadLabels
            // does, and handed back.
            List<TaggedValue<String>> items = labelAdapter.getItems();
            Collections.sort(items, new IndexKeyComparator());
            labelAdapter.replaceItems(items);
        });
        inputAlertDialog.show();
    }

    /**
     * The item is taken by position when the dialog opens. On confirm, a label that canModifyLabel
     * refuses only gets a toast and the dialog stays open. Otherwise the label is unbound, its
     * documents with a single relation move to the unarchived label, an event is posted, and the
     * label row and list item are removed.
     */
    public void deleteLabel(int position) {
        TaggedValue<String> labelItem = labelAdapter.getItems().get(position);
        CommonAlertDialog common = new CommonAlertDialog(getActivity());
        common.setTitleText("删除");
        common.setMessageText("您确定要删除" + "‘" + labelItem.getValue() + "’标签？");
        common.setConfirmText("确认删除");
        common.setBackCancelable(true);
        common.setOutsideCancelable(true);
        common.setOnConfirmClickListener(() -> {
                    if (!LabelDao.canModifyLabel(labelItem.getValue())) {
                        MessageHelper.showToast(getActivity(), "未归档标签属于特殊标签，不允许删改");
                        return;
                    }
                    common.dismiss();
                    // The id is fetched once by name and used for every step below, ending with
                    // deleteLabelById.
                    long labelId = LabelDao.getLabelId(labelItem.getValue());
                    LabelDao.unbindLabel(labelId);
                    List<ScanFolder> links = LabelDao.getRelationsOfLabel(labelId);
                    if (links.size() > 0) {
                        for (ScanFolder folder : links) {
                            // a document that has no other label is moved to the unarchived category
                            if (LabelDao.getRelationsOfDocument(folder.parentId).size() == 1) {
                                // Flag 0 is the type that loadLabels counts as unarchived through
                                // findDocumentsByType(0), so the unarchived count is raised by one
                                // to match.
                                DocumentBean doc = DocumentImporter.loadDocument(folder.parentId);
                                doc.setFlag(0);
                                DocumentImporter.saveDocument(doc);
                                // Unboxing assumes loadLabels has stored the unarchived count;
                                // with no entry, get returns null and the unboxing throws
                                // NullPointerException.
                                long count = labelAdapter.getLabelCounts().get("未归档");
                                labelAdapter.putLabelCount("未归档", count + 1);
                                // The document itself is linked to it, so its pages keep their text.
                                ScanFolder unfiled = new ScanFolder();
                                unfiled.setCreatedAt(TimeUtils.now());
                                unfiled.setSortOrder(TimeUtils.now());
                                unfiled.setParentId(folder.parentId);
                                unfiled.setName("未归档");
                                // updatedAt holds the unarchived label's id, as renameLabel also
                                // stores a label id in this field.
                                unfiled.setUpdatedAt(LabelDao.getLabelId("未归档"));
                                LabelDao.insertFolder(unfiled);
                            }
                        }
                    }
                    // The event goes out also for a label without documents, so a list that
                    // shows it leaves it.
                    ScanParams e2p = new ScanParams();
                    e2p.setState(ScanParams.LABEL_DELETED);
                    e2p.setTitle(labelItem.getValue());
                    EventBus.getDefault().post(e2p);
                    // The label row is deleted only after the event has gone out, and the item is
                    // removed by the position taken when the dialog opened.
                    LabelDao.deleteLabelById(labelId);
                    labelAdapter.removeItem(position);
                }
        );
        common.setOnCancelClickListener(common::dismiss);
        common.show();
    }

    @Override
    public void onMenuCreated(Menu menu) {
        // Assumes the edit action is the first item of the home menu; enterEditMode and
        // exitEditMode toggle its visibility.
        editMenuItem = menu.getItem(0);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // Only the edit action is handled here.
        if (item.getItemId() == R.id.m_action_edit) {
            enterEditMode();
        }
    }

    /**
     * In edit mode a row click does nothing. In normal mode it posts OPTIONAL_UPDATE with the
     * label name, then asks the main activity to refresh its document list.
     */
    public void openLabel(int position) {
        if (labelAdapter.mode == labelAdapter.modeNormal) {
            ScanParams e2p = new ScanParams();
            e2p.setState(ScanParams.OPTIONAL_UPDATE);
            e2p.setTitle(labelAdapter.getItems().get(position).getValue());
            EventBus.getDefault().post(e2p);
            ((MainActivity) Objects.requireNonNull(getActivity())).refreshDocumentList();
        }
    }

    public void enterEditMode() {
        // The mode check makes a long press during edit mode do nothing rather than enter edit
        // mode again.
        if (labelAdapter.mode == labelAdapter.modeNormal) {
            editMenuItem.setVisible(false);
            // With the indicator off, toolbar navigation clicks go to LabelBackClickListener
            // instead of the drawer.
            drawerToggle.setDrawerIndicatorEnabled(false);
            labelAdapter.enterEditMode();
            btCreate.setVisibility(View.GONE);
            setTitle("编辑");
            ((MainActivity) Objects.requireNonNull(getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public boolean isBackKeyEnabled() {
        // Returns false after leaving edit mode and true in normal mode.
        if (labelAdapter.mode == labelAdapter.modeEdit) {
            exitEditMode();
            return false;
        }
        return true;
    }

    /**
     * Undoes each change that enterEditMode makes, without checking the mode, so it is also called
     * after a rename as well as from the back key.
     */
    public void exitEditMode() {
        editMenuItem.setVisible(true);
        drawerToggle.setDrawerIndicatorEnabled(true);
        labelAdapter.enterNormalMode();
        btCreate.setVisibility(View.VISIBLE);
        setTitle("标签");
        ((MainActivity) Objects.requireNonNull(getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @SuppressLint("CheckResult")
    public void loadLabels() {
        // Emits one list. The unarchived count comes from documents of type 0, and each stored
        // label's count comes from countDocuments on its id, looked up by name. setLabelCounts
        // runs on the io thread before the items reach the main thread.
        Flowable.<List>create(emitter -> {
            Map<String, Long> counts = new HashMap<>();
            List<String> labels = new ArrayList<>();
            List<DocumentBean> unarchivedDocuments = DocumentImporter.findDocumentsByType(0);
            // The unarchived entry is only a count here; it is not added to labels.
            counts.put("未归档", (long) unarchivedDocuments.size());
            List<LabelBean> labelsFromDb = LabelDao.getAllLabels();
            for (LabelBean labelBean : labelsFromDb) {
                labels.add(labelBean.getLabelName());
                counts.put(labelBean.getLabelName(), LabelDao.countDocuments(LabelDao.getLabelId(labelBean.labelName)));
            }
            labelAdapter.setLabelCounts(counts);
            List<TaggedValue<String>> items = buildLabelItems(labels);
            Collections.sort(items, new IndexKeyComparator());
            emitter.onNext(items);
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List>) items -> {
                    // Runs on the main thread, and only while the view exists, because the chain
                    // is bound until DESTROY_VIEW. The adapter is attached only here, so the list
                    // stays empty until the first load ends.
                    labelAdapter.setItems(items);
                    rvLabel.setAdapter(labelAdapter);
                });
    }

    /**
     * Creates labelAdapter and routes its four callbacks: the delete icon to deleteLabel, a row
     * click to openLabel, a long press to edit mode plus a vibration, and a label click to
     * renameLabel.
     */
    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvLabel.setLayoutManager(layoutManager);
        labelAdapter = new LabelListAdapter();
        labelAdapter.setDeleteClickListener((view, position) -> deleteLabel(position));
        labelAdapter.setClickListener((v, position) -> openLabel(position));
        labelAdapter.setLongClickListener((v, position) -> {
            enterEditMode();
            VibratorHelper.vibrate(rvLabel.getContext(), 30);
        });
        labelAdapter.setLabelClickListener((v, position) -> {
            renameLabel(position);
        });
    }

    private List<TaggedValue<String>> buildLabelItems(List<String> labels) {
        List<TaggedValue<String>> items = new ArrayList<>();
        for (String label : labels) {
            items.add(toLabelItem(label));
        }
        return items;
    }

    /**
     * The tag is the upper-cased first letter of the label's pinyin when that letter is A to Z,
     * otherwise "#". For example, pinyin starting with "z" gives "Z", and pinyin starting with a
     * digit gives "#".
     */
    public TaggedValue<String> toLabelItem(String label) {
        TaggedValue<String> item = new TaggedValue<>();
        item.setValue(label);
        // index letter from the pinyin of the label, "#" when it is not A-Z
        String pinyin = PinyinHelper.toPinyin(label);
        // Empty pinyin would make substring(0, 1) throw, so "#" is returned early.
        if (StringUtils.isEmpty(pinyin)) {
            item.setTag("#");
            return item;
        }
        String index = pinyin.substring(0, 1).toUpperCase();
        if (index.matches("[A-Z]")) {
            item.setTag(index.toUpperCase());
        } else {
            item.setTag("#");
        }
        return item;
    }

    /**
     * The item is taken by position when the dialog opens, and the dialog starts with its current
     * name. On confirm, a protected label only gets a toast. Otherwise the new name goes through
     * the same checks as in doCreate, edit mode ends, and the database row, the adapter list, the
     * count map and each relation of the label are renamed before an event goes out.
     */
    public void renameLabel(int position) {
        TaggedValue<String> item = labelAdapter.getItems().get(position);
        LabelInputAlertDialog inputAlertDialog = new LabelInputAlertDialog(getActivity());
        inputAlertDialog.setTitleText("重命名");
        inputAlertDialog.showInput();
        inputAlertDialog.setInputText(item.getValue());
        inputAlertDialog.setConfirmText("确认命名");
        inputAlertDialog.setBackCancelable(true);
        inputAlertDialog.setOutsideCancelable(true);
        inputAlertDialog.setOnConfirmClickListener(() -> {
            // The check is on the old name, so a protected label is refused whatever was typed.
            if (!LabelDao.canModifyLabel(item.getValue())) {
                MessageHelper.showToast(getActivity(), "未归档标签属于特殊标签，不允许删改");
                return;
            }
            String newLabel = inputAlertDialog.getInputText();
            if (StringUtils.isEmpty(newLabel) || LabelDao.defaultLabels.contains(newLabel) || labelAdapter.hasLabel(newLabel)) {
                String error;
                if (StringUtils.isEmpty(newLabel)) {
                    error = "您输入的为空";
                } else {
                    error = "标签已存在";
                }
                inputAlertDialog.setErrorText(error, true);
                return;
            }
            inputAlertDialog.dismiss();
            exitEditMode();
            // The id and the row are read by the old name before updateLabel writes the new one.
            long labelId = LabelDao.getLabelId(item.getValue());
            LabelBean labelBean = LabelDao.getLabelById(labelId);
            // The old item is removed and a new one is built, so the index tag follows the new
            // name's pinyin.
            labelAdapter.removeItem(position);
            labelBean.setLabelName(newLabel);
            LabelDao.updateLabel(labelBean);
            labelAdapter.addItem(toLabelItem(newLabel));
            List<TaggedValue<String>> items = labelAdapter.getItems();
            Collections.sort(items, new IndexKeyComparator());
            // The count moves from the old key to the new one. get must run before
            // removeLabelCount, and unboxing throws if the old name has no count.
            long count = labelAdapter.getLabelCounts().get(item.getValue());
            labelAdapter.putLabelCount(inputAlertDialog.getInputText(), count);
            labelAdapter.removeLabelCount(item.getValue());
            // The sorted list is handed back after the counts are moved.
            labelAdapter.replaceItems(items);
            // Each relation row of the label takes the new name and the label id in updatedAt, and
            // all of them are written in one updateRelations call.
            List<ScanFolder> scanFolders = LabelDao.getRelationsOfLabel(labelId);
            List<ScanFolder> aimFolders = new ArrayList<>();
            for (ScanFolder scanFolder : scanFolders) {
                scanFolder.setName(newLabel);
                scanFolder.setUpdatedAt(labelBean.getLabelId());
                aimFolders.add(scanFolder);
            }
            LabelDao.updateRelations(aimFolders);
            // The title carries the old name and the subtitle the new one.
            ScanParams e2p = new ScanParams();
            e2p.setState(ScanParams.LABEL_RENAMED);
            e2p.setSubtitle(newLabel);
            e2p.setTitle(item.getValue());
            EventBus.getDefault().post(e2p);
        });
        inputAlertDialog.show();
    }
}
