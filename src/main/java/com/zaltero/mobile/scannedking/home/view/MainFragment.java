/*
 * Runs the home screen's document list. It backfills label, relation and page records in the
 * database, then loads documents for the current label or search keyword on an io thread and
 * passes them to DocListAdapter on the main thread. Normal, search and selection modes each change
 * the toolbar, bottom bar, options-menu groups and drawer lock together, so their enter and exit
 * methods stay paired. Selection mode acts on the adapter's selected documents, while album and
 * PDF imports create a new document and open it. The currentLabel, sortType and keyword fields are
 * shared by the loads, the title updates and the EventBus handlers.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ImageInfo;
import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanFolder;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.database.SearchRecordDao;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.share.ShareHelper;
import com.zaltero.mobile.scannedking.share.SnippetUtil;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.mvp.entity.ScanParams;
import com.zaltero.mobile.scannedking.mvp.presenter.ScanDataPresenter;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.zaltero.mobile.scannedking.pdf.PdfConverter;
import com.zaltero.mobile.scannedking.thirdparty.glide.GlideHelper;
import com.zaltero.mobile.scannedking.thirdparty.glide.MatisseImageEngine;
import com.zaltero.mobile.scannedking.utils.dialog.DocSortTypeDialog;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.zaltero.mobile.scannedking.utils.views.SearchBar;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.wechat.WXApiManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.base.BaseMvpFragment;
import com.lantelix.commonlibrary.file.DeviceUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.ThreadPoolHolder;
import com.lantelix.commonlibrary.log.Logger;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseMvpFragment<ScanDataPresenter<AdView>> implements AdView {

    /**
     * Created on the first showLabelPopup call and reused afterwards; only labelAdapter's items
     * are replaced each time it opens.
     */
    protected ListPopupWindow labelPopup;
    protected DocListAdapter docAdapter;   //文档列表的适配器
    protected TextListAdapter labelAdapter;
    protected MenuItem selectAllMenuItem; //全选Menu
    /**
     * Sort order passed to the DocumentImporter queries. initViews reads it from the docSortType
     * preference, and the sort dialog opens with it preselected.
     */
    long sortType = 0L;
    /**
     * Current search text. It is empty whenever the search bar is closed, and loadDocList switches
     * to text search only when it is non-empty.
     */
    String keyword = "";
    /**
     * Name of the label whose documents are listed, persisted under docLabelType on every change.
     * initViews must set it before updateTitle runs, because updateTitle calls equals on it.
     */
    String currentLabel;

    private Unbinder unbinder;
    private Drawable labelIcon;
    /**
     * Set to false by an OPTIONAL_UPDATE event and back to true by the back key. While it is
     * false, the mode switches leave the drawer lock, the drawer indicator and title clicks alone.
     */
    private boolean drawerEnabled = true;   //侧拉菜单是否可用
    /**
     * First ad received by showAds. It is null until ads arrive, and onAdClick does nothing while
     * it is null.
     */
    private AdInfoEntity adInfo;
    protected MenuItem adMenuItem;
    /**
     * Assigned in onCreateOptionsMenu. showNormalBar and showSelectBar dereference it, so they
     * rely on the menu already having been created.
     */
    protected Menu optionsMenu;
    protected ActionBarDrawerToggle drawerToggle; //侧拉的开关

    //button
    protected Button btCamera;

    //view
    protected RecyclerView rvDoc;
    protected SearchBar sbSearch;
    protected LinearLayout llNoDoc;
    protected TextView tvHint;
    protected TextView tvLabel;
    protected TextView tvMore;
    SwipeRefreshLayout srDoc;
    LinearLayout llBottomBar;   //底部选择文件夹栏
    protected TextView tvDelete;
    protected TextView tvShare;
    protected TextView tvSave;
    protected TextView tvMerge;
    protected TextView tvRename;


    /**
     * The presenter is typed to AdView, the interface this fragment implements through showAds and
     * showError.
     */
    @Override
    protected ScanDataPresenter createPresenter() {
        return new ScanDataPresenter<AdView>();
    }

    /**
     * Left empty. The list, its listeners and the first load are set up in initViews, which
     * onViewCreated calls once an activity is attached.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Repairs stored data before the first load. It makes sure the default labels exist, fills
     * relation rows that lack a label id, links documents to the "未归档" label, and fills page mime
     * types and thumbnails. The one-time steps are guarded by boolean preferences so they are
     * skipped on later starts.
     */
    private void initDefaultData() {
        List<LabelBean> allLabelTables = LabelDao.getAllLabels();
        List<String> labelTables = new ArrayList<>();
        List<String> pdfTables = new ArrayList<>();
        // Counts only a visible (labelShow 1) "未归档" label and any "PDF" label. A hidden "未归档" does
        // not count, so in that case a visible one is inserted below.
        for (LabelBean filesTable : allLabelTables) {
            if (filesTable.labelName.equals("未归档")&&filesTable.labelShow==1) {
                labelTables.add(filesTable.labelName);
            }
            if (filesTable.labelName.equals("PDF")) {
                pdfTables.add(filesTable.labelName);
            }
        }

        // With no visible "未归档" label, one is inserted with its create and modify times set to
        // now.
        if (labelTables.size() == 0) {
            LabelBean filesTable = new LabelBean();
            filesTable.setCreateTime(TimeUtils.now());
            filesTable.setModifyTime(TimeUtils.now());
            filesTable.setLabelName("未归档");
            filesTable.setLabelShow(1);
            LabelDao.insertLabel(filesTable);
        }

        // The PDF label is inserted hidden (labelShow 0) only once. The addPdfTable flag is set
        // right afterwards, so deleting that label later does not bring it back.
        if (PreferenceHelper.getInstance(getActivity()).getBoolean(IntentKeys.addPdfTable, false) == false
                && pdfTables.size() == 0) {

            LabelBean filesTable = new LabelBean();
            filesTable.setCreateTime(TimeUtils.now());
            filesTable.setModifyTime(TimeUtils.now());
            filesTable.setLabelName("PDF");
            filesTable.setLabelShow(0);
            LabelDao.insertLabel(filesTable);

            PreferenceHelper.getInstance(getActivity()).put(IntentKeys.addPdfTable, true);

        }


        //补全关联表中值为0的记录
        List<ScanFolder> filesTables = LabelDao.getAllRelations();
        // Relation rows keep the label id in updatedAt, the document id in parentId and the label
        // name in name, as the inserts below show. Rows whose updatedAt is 0 get their label id
        // looked up by name and are written back in one batch.
        List<ScanFolder> updateLabelTables = new ArrayList<>();
        for (ScanFolder filesTable : filesTables) {
            if (filesTable.updatedAt == 0L) {
                filesTable.setUpdatedAt(LabelDao.getLabelId(filesTable.getName()));

                updateLabelTables.add(filesTable);
            }
        }
        LabelDao.updateRelations(updateLabelTables);

        //未归档的关联表的构建
        if (PreferenceHelper.getInstance(getActivity()).getBoolean(IntentKeys.addTable, false) == false) {

            // Runs only while addTable is unset. Every document of type 0 gets a relation to
            // "未归档", with createdAt and sortOrder set to now.
            List<ScanFolder> filesTables_1 = new ArrayList<>();

            List<DocumentBean> allDocuments = DocumentImporter.findDocumentsByType(0);

            for (DocumentBean document : allDocuments) {
                ScanFolder filesTable = new ScanFolder();

                filesTable.setCreatedAt(TimeUtils.now());
                filesTable.setSortOrder(TimeUtils.now());
                filesTable.setParentId(document.getDocumentId());
                filesTable.setName("未归档");
                filesTable.setUpdatedAt(LabelDao.getLabelId("未归档"));


                filesTables_1.add(filesTable);

            }

            LabelDao.insertRelations(filesTables_1);
        }

        // Set even when the block above was skipped, so the type-0 linking runs at most on the
        // first pass.
        PreferenceHelper.getInstance(getActivity()).put(IntentKeys.addTable, true);


        //Scan_item增加类型
        List<DocumentBean> docs = DocumentImporter.loadAllDocuments();
        // A page with an empty mime type gets the extension of its title. An image page whose
        // thumbnail is empty but not null uses its own file as its thumbnail. Each change is saved
        // at once.
        if (PreferenceHelper.getInstance(getActivity()).getBoolean(IntentKeys.addType, false) == false) {
            for (DocumentBean doc : docs) {
                List<ScanItem> childItems = DocumentImporter.loadPagesOfDocument(doc.getDocumentId());
                for (ScanItem childItem : childItems) {
                    //更新Scan_item增加mimetype
                    if (childItem.getMimeType().equals("")) {
                        String mimeType = FileTypeUtils.getFileExtension(childItem.getTitle());
                        childItem.setMimeType(mimeType);
                        DocumentImporter.updateScanItem(childItem);
                    }
                    if (childItem.getThumbPath() != null && childItem.getThumbPath().equals("")) {
                        if (FileTypeUtils.isImageExtension(childItem.mimeType)) {
                            childItem.setThumbPath(childItem.getFilePath());
                            DocumentImporter.updateScanItem(childItem);
                        }
                    }
                }

                // When a document's thumbnailPath is set and differs from filePath, filePath is
                // overwritten with it and the document is saved.
                if (doc.getThumbnailPath() != null && !doc.getThumbnailPath().equals(doc.getFilePath())) {
                    doc.setFilePath(doc.getThumbnailPath());
                    DocumentImporter.saveDocument(doc);
                }

                // Written inside the document loop, so with no stored documents the flag stays
                // false and this pass runs again on the next start.
                PreferenceHelper.getInstance(getActivity()).put(IntentKeys.addType, true);
            }
        }

        // Posts DbUpdateTask to this thread's looper 10 ms later. It therefore runs after
        // onViewCreated has also finished initViews.
        final Handler handler = new Handler();
        handler.postDelayed(new DbUpdateTask(this), 10L);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and binds the view fields with ButterKnife. The EventBus
        // registration here is undone in onDestroyView.
        View rootView = inflater.inflate(R.layout.e_view_main, null);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10000 is the request code importFromAlbum passes to the picture picker. Cancelled
        // results and any other code pair are ignored.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            //图片导入
            importPictures(data);
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            //Pdf导入
            importPdf(data);
        } else if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().post(new DocsChangedEvent());
        }
    }

    @Override
    public void showError(int resultCode, String msg) {
        // adMenuItem is set in onCreateOptionsMenu, so an error that arrives before the menu
        // exists is dropped. Otherwise the ad entry is hidden.
        if (adMenuItem == null) {
            return;
        }
        adMenuItem.setVisible(false);
    }

    /**
     * 展示命名的dialog
     */
    public void showNameDialog(int i, List<DocumentBean> docBeanList) {

        // Mode 1 names a new document built from the selection and is prefilled with a generated
        // name. Mode 2 is prefilled with the first selected document's filePath, the field these
        // dialogs treat as the displayed name. Other values leave the input as the dialog sets it.
        InputAlertDialog msgBox = new InputAlertDialog(getActivity());
        msgBox.setTitleText("合并后文档名称");
        if (i == 1) {
            String docName = DocumentImporter.newDocumentName();
            msgBox.setInputText(docName);
        } else if (i == 2) {
            String docName = docBeanList.get(0).getFilePath();
            msgBox.setInputText(docName);
        }
        msgBox.setPositiveText("确认");
        msgBox.setNegativeVisible(true);
        msgBox.setPositiveVisible(true);
        msgBox.setOnPositiveListener(() -> {
            String mergeDocName = msgBox.getInputText();
            // An empty name shows an inline error and keeps the dialog open. A name clash shows a
            // toast and also returns before the dialog is dismissed.
            if (StringUtils.isEmpty(mergeDocName)) {
                msgBox.showError("您输入的为空", true);
            } else {
                //同名判定
                if (i == 1) {

                    //与现有文件夹名称同名 需要提示 合并后文档命名不可以为此名称
                    List<DocumentBean> dbs = docAdapter.getDocs();
                    // Only documents in the adapter's current list, meaning the current label or
                    // search result, are checked for a clash.
                    for (DocumentBean dbItem : dbs) {
                        if (dbItem.filePath.equals(mergeDocName)) {
                            MessageHelper.show(getActivity(), "无法以此名字命名，与现有文件夹重名");
                            return;
                        }
                    }
                } else if (i == 2) {

                    //合并的时候文档名称可以和选中的名称一样
                    List<DocumentBean> dbs = docAdapter.getDocs();
                    // In mode 2, a clash with one of the selected documents is allowed, because
                    // mergeDocs deletes those after creating the merged one. Example: merging A
                    // and B under the name A passes, while the name C fails when an unselected C
                    // is listed.
                    for (DocumentBean dbItem : dbs) {
                        if (dbItem.filePath.equals(mergeDocName)) {
                            boolean isSameDoc = false;
                            for (DocumentBean selectedDoc : docBeanList) {
                                if (dbItem.equals(selectedDoc)) {
                                    isSameDoc = true;
                                    break;
                                }
                            }
                            //不是选中的文档，则显示冲突
                            if (!isSameDoc) {
                                MessageHelper.show(getActivity(), "无法以此名字命名，与现有文件夹重名");
                                return;
                            }
                        }
                    }
                }
                // Dismissed only after every check has passed, so the user can correct the name in
                // place.
                msgBox.dismiss();
                mergeDocs(i, docBeanList, mergeDocName);
            }
        });

        msgBox.show();
    }

    /**
     * 合并的执行操作
     */
    @SuppressLint("CheckResult")
    public void mergeDocs(int i, List<DocumentBean> listMergeDocs, String docName) {

        // Collects the pages of the selected documents in selection order and copies them into a
        // fresh document directory on an io thread. The result opens on the main thread. The
        // progress dialog shown here is dismissed either by the subscriber or by the
        // duplicate-title exit.
        showProgress();

        Flowable.<DocumentBean>create(emitter -> {

            List<ScanItem> selectedDocs = new ArrayList<>();

            for (DocumentBean selectedDocBab : listMergeDocs) {
                // A null page list is skipped rather than failing the merge.
                List<ScanItem> fileBeans = DocumentImporter.loadPagesOfDocument(selectedDocBab.documentId);
                if (fileBeans != null) {
                    selectedDocs.addAll(fileBeans);
                }
            }

            List<String> filePaths = new ArrayList<>();
            List<String> titles = new ArrayList<>();


            for (int i1 = 0; i1 < selectedDocs.size(); i1++) {
                filePaths.add(selectedDocs.get(i1).getFilePath());
                titles.add(selectedDocs.get(i1).getTitle());

            }

            // Page titles must be unique across all merged pages; a set smaller than the list
            // means two titles collide. Example: two documents that each have a page 1.jpg give 2
            // titles but a set of 1. The merge then stops, and MergeFailedToast runs on the UI
            // thread without anything being emitted.
            Set timeDesc = new HashSet<String>(titles);
            if (titles.size() != timeDesc.size()) {
                getActivity().runOnUiThread(new MergeFailedToast(this));
                dismissProgress();
                return;
            }

            // Thumbnail paths are gathered in the same page order as filePaths and titles, so the
            // three lists line up by index.
            List<String> oriImgList = new ArrayList<>();
            for (ScanItem fileBean : selectedDocs) {
                oriImgList.add(fileBean.getThumbPath());
            }

            String documentDir = "";
            String labelName = null;
            //默认标签下直接创建文档
            if (LabelDao.defaultLabels.contains(currentLabel)) {
                // The directory always uses a new generated name, and docName is only the
                // displayed name. A relation to currentLabel is requested only when it is not a
                // default label.
                documentDir = DocumentImporter.buildDocumentDir(DocumentImporter.newDocumentName());
            } else {
                //在指定的标签下创建文档，增加一个关系表
                documentDir = DocumentImporter.buildDocumentDir(DocumentImporter.newDocumentName());
                labelName = currentLabel;
            }
            DocumentBean createdDocument = DocumentImporter.createDocumentCopyingFiles(filePaths, titles, oriImgList, documentDir, docName, labelName, false);

            // Mode 2 deletes the source documents only after createDocumentCopyingFiles has
            // returned.
            if (i == 2) {
                for (DocumentBean doc : listMergeDocs) {
                    DocumentImporter.deleteDocument(doc.getName(), doc.getDocumentId());
                }
            }
            emitter.onNext(createdDocument);
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<DocumentBean>) document -> {

            // On the main thread this opens the new document's page list, leaves selection mode,
            // and reloads the current label with no keyword.
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.openDirPath, document.getName());
            bundle.putLong(IntentKeys.docId, document.getDocumentId());

            ((MainActivity) getActivity()).launchActivity(PictureListActivity.class, bundle);
            dismissProgress();
            showNormalBar();
            loadDocList("", currentLabel);
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call onCreateOptionsMenu, which sets the optionsMenu
        // and adMenuItem fields that the mode switches need.
        super.onCreate(savedInstanceState);
        //init menu
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setClickable is toggled together with the drawer state in the mode switches. It starts
        // enabled here.
        setTitleOnClickListener(new TitleClickListener(this));
        setClickable(true);
        if (getActivity() != null) {
            // The toggle ties the host's mDrawerLayout to this fragment's toolbar. It is also
            // added as a drawer listener below, so its indicator follows drawer slides; syncState
            // sets its initial state.
            drawerToggle = new ActionBarDrawerToggle(getActivity(), ((MainActivity) getActivity()).mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerToggle.syncState();
            drawerToggle.setToolbarNavigationClickListener(new DrawerToggleClickListener(this));
            ((MainActivity) Objects.requireNonNull(getActivity())).mDrawerLayout.addDrawerListener(drawerToggle);
            ((MainActivity) getActivity()).mDrawerLayout.addDrawerListener(new DrawerStateListener(this));
            // Runs only while the fragment is attached to an activity, because the database fixes
            // and the list setup both need getActivity().
            initDefaultData();
            initViews();
        }
    }

    /**
     * 搜索模式下的退出
     */
    public void exitSearchMode() {
        // Undoes enterSearchMode step by step: keyboard, pull-to-refresh, toolbar, search bar,
        // status bar color and, when drawerEnabled, the drawer lock. It then clears keyword and
        // reloads, so the list returns to the unfiltered current label. requireNonNull throws here
        // if the view is already gone.
        DeviceUtils.hideKeyboard(getActivity(), Objects.requireNonNull(getView()).getWindowToken());
        srDoc.setEnabled(true);
        toolbar.setVisibility(View.VISIBLE);
        sbSearch.setVisibility(View.GONE);
        sbSearch.clearInput();

        // setStatusBarColor exists from API 21, hence the version check. enterSearchMode sets the
        // search color under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(this.getActivity()).getWindow().setStatusBarColor(ContextCompat.getColor(Objects.requireNonNull(this.getActivity()), R.color.color_status_bar));
        }

        //恢复侧拉菜单的拉动能力
        if (drawerEnabled) {
            ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        keyword = "";
        loadDocList(keyword, currentLabel);
    }

    /**
     * 选择模式下的退出，或者的显示
     */
    public void showNormalBar() {
        // Mirror of showSelectBar. It hides the bottom bar, brings back the camera button and
        // pull-to-refresh, returns the adapter to normal mode, and refreshes the title count.
        // optionsMenu and adMenuItem must already exist.
        llBottomBar.setVisibility(View.GONE);
        btCamera.setVisibility(View.VISIBLE);
        srDoc.setEnabled(true);
        docAdapter.enterNormalMode();
        updateTitle();

        //恢复侧拉菜单的拉动能力
        if (drawerEnabled) {
            setClickable(true);
            drawerToggle.setDrawerIndicatorEnabled(true);
            ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        /* Menu状态的修改 */
        optionsMenu.setGroupVisible(R.id.group3, false);
        // group3 is visible only in selection mode and group2 only in normal mode; showSelectBar
        // swaps them the other way.
        optionsMenu.setGroupVisible(R.id.group2, true);

        // With no loaded ad, the ad entry is hidden again. With an ad present, its visibility is
        // left as it was.
        if (adInfo == null) {
            adMenuItem.setVisible(false);
        }


    }

    public void onAdClick() {
        if (adInfo == null) {
            return;
        }
        // jumpType picks the target. Value 1 opens jumpUrl in the in-app web view with the ad
        // title, 2 opens it as a URL, 3 opens it as an app, and 4 launches a mini program with it.
        // Other values do nothing.
        if (adInfo.jumpType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(WebViewExtras.h5Title, adInfo.title);
            bundle.putString(WebViewExtras.h5Url, adInfo.jumpUrl);
            ((MainActivity) getActivity()).launchActivity(CommonWebViewActivity.class, bundle);
        } else if (adInfo.jumpType == 2) {
            //链接跳转
            IntentHelper.openUrl(getActivity(), adInfo.jumpUrl);
        } else if (adInfo.jumpType == 3) {
            //APP跳转
            IntentHelper.openApp(getActivity(), adInfo.jumpUrl);
        } else if (adInfo.jumpType == 4) {
            //小程序跳转
            WXApiManager.getInstance().launchMiniProgram(adInfo.jumpUrl);
        }
    }

    /**
     * 点击相机
     */
    public void onCameraClick() {
        // Asks for camera permission first and, inside that grant callback, for storage
        // permission. Only after both does it create a new document directory and open the camera,
        // passing the directory, its name and this class as the origin.
        if (getActivity() == null) {
            return;
        }

        PermissionHelper.requestPermissions(getActivity(), () -> {


            //检查权限
            PermissionHelper.requestPermissions(getActivity(), () -> {
                //申请到权限后才跳转到相机界面
                String docName = DocumentImporter.newDocumentName();
                String filePath = DocumentImporter.buildDocumentDir(docName);
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.takePhotoDirPath, filePath);
                bundle.putString(IntentKeys.takePhotoDirEndName, docName);
                bundle.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
                ((MainActivity) getActivity()).launchActivity(FxCameraActivity.class, bundle);
            }, getString(R.string.storage_perm_dialog_message), getString(R.string.to_authorize), getString(R.string.let_me_think), Manifest.permission.WRITE_EXTERNAL_STORAGE);



        }, getString(R.string.storage_perm_dialog_message), getString(R.string.camera_perm_dialog_message), getString(R.string.dont_allow), Manifest.permission.CAMERA);


        // Logged on every tap outside the permission callbacks, so a tap whose request is refused
        // is still counted.
        AnalyticsHelper.logEvent(getActivity(), "MYDOC_SHOOT_CLK");


    }

    /**
     * 点击排序方式
     */
    public void showSortDialog() {
        if (getActivity() == null) {
            return;
        }
        AnalyticsHelper.logEvent(getActivity(), "MYDOC_TOPNAV_RIGHTMENU_SORTTYPE_CLK");
        // The dialog starts with the current sortType, and SortTypeListener receives the choice.
        DocSortTypeDialog sort = new DocSortTypeDialog(getActivity());
        sort.setOnSortTypeListener(new SortTypeListener(this));
        sort.setSortType(sortType);
        sort.show();
    }

    /**
     * 点击从相册导入
     */
    public void importFromAlbum() {
        if (getActivity() == null) {
            return;
        }
        AnalyticsHelper.logEvent(getActivity(), "MYDOC_TOPNAV_RIGHTMENU_IMPORTFROMPIC_CLK");

        // Opens the picker only after storage permission is granted. It allows JPEG and PNG only,
        // up to 500 images with numbered selection, and uses request code 10000 so that
        // onActivityResult routes the result to importPictures.
        PermissionHelper.requestPermissions(getActivity(), () -> {

            //权限申请后跳转选择图片界面
            SelectionCreator spec = Matisse.from(this).choose(
                    EnumSet.of(MimeType.JPEG, MimeType.PNG));
            spec.countable(true);
            spec.maxSelectable(500);
            spec.showSingleMediaType(true);
            spec.restrictOrientation(-1);
            spec.thumbnailScale(0.7f);
            spec.imageEngine(new MatisseImageEngine());
            spec.theme(R.style.Matisse_Zhihu);
            spec.forResult(10000);


        }, getString(R.string.storage_perm_dialog_message), getString(R.string.to_authorize), getString(R.string.let_me_think), Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 点击全选
     */
    public void toggleSelectAll() {
        // Example: with 5 of 5 selected, the selection is cleared; with 3 of 5, everything is
        // selected. With an empty list both counts are 0, so it clears.
        if (docAdapter.getSelectedDocs().size() == docAdapter.getDocs().size()) {
            docAdapter.clearSelection();
        } else {
            docAdapter.selectAll();
        }
    }

    /**
     * The search bar's back button leaves search mode. Every text change stores the text in
     * keyword and reloads, so the list follows the input as it is typed.
     */
    public void initSearchListeners() {

        //文档搜索监听
        sbSearch.setOnBackClickListener(v -> {
            exitSearchMode();

        });

        sbSearch.setOnTextChangeListener(text -> {
            keyword = text;
            loadDocList(keyword, currentLabel);
        });
    }

    /**
     * Sets up the list screen once per view. It wires the camera button, throttled to one tap per
     * 800 ms so a double tap cannot open the camera twice, then pull-to-refresh and the adapter
     * with its listeners. It then reads sortType and currentLabel from preferences, requests ads,
     * reports startup, and loads the list. currentLabel has to be read before updateTitle and
     * loadDocList, since both use it.
     */
    @SuppressLint("CheckResult")
    public void initViews() {

        //按钮监听
        RxView.clicks(btCamera)
                .throttleFirst(800L, TimeUnit.MILLISECONDS)
                .subscribe(v -> onCameraClick());

        //下拉刷新
        srDoc.setColorSchemeResources(R.color.color_base, R.color.color_base);
        // Pull-to-refresh reloads with the current keyword and label. loadDocList turns the
        // spinner off in both its success and its error handler.
        srDoc.setOnRefreshListener(() -> {
            loadDocList(keyword, currentLabel);
        });

        //初始化数据列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        docAdapter = new DocListAdapter(this);

        // requireNonNull makes a detached fragment fail here. onViewCreated only calls initViews
        // while attached.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.mipmap.gray_line)));
        rvDoc.addItemDecoration(itemDecoration);

        //列表点击的监听
        docAdapter.setItemClickListener((view, position) -> {
            // Opens the tapped document's pages, passing its filePath as the end name, its name as
            // the path, its id, and the current keyword.
            if (getActivity() == null) {
                return;
            }
            //点击了文档夹
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.openDirEndName, docAdapter.getDocs().get(position).filePath);
            bundle.putString(IntentKeys.openDirPath, docAdapter.getDocs().get(position).name);
            bundle.putLong(IntentKeys.docId, docAdapter.getDocs().get(position).documentId);
            bundle.putString(IntentKeys.searchTerms, keyword);
            ((MainActivity) getActivity()).launchActivity(PictureListActivity.class, bundle);

            //统计点击
            AnalyticsHelper.logEvent(getActivity(), "MYDOC_DOCLABLE_CLK");

        });

        //列表的长按监听
        docAdapter.setItemLongClickListener((view, position) -> {

            //在搜索模式下不能执行
            if (sbSearch.getVisibility() == View.VISIBLE) {
                // Ignored while the search bar is visible, so search mode and selection mode never
                // overlap.
                return;
            }
            showSelectBar();

            //震动
            DeviceUtils.vibrate(view.getContext(), 30L);

            //统计长按
            AnalyticsHelper.logEvent(getActivity(), "MYDOC_DOCLABLE_PRESS");

        });

        //进入选择模式后，按钮的监听
        docAdapter.setSelectionListener(new SelectionModeCallback(this));

        rvDoc.setAdapter(docAdapter);
        rvDoc.setLayoutManager(layoutManager);

        // The spinner stays on until the first loadDocList result or error arrives.
        srDoc.setRefreshing(true);
        sortType = PreferenceHelper.getInstance(getContext())
                .getLong(IntentKeys.docSortType, 0L);

        // Defaults to the first default label. A stored "我的文档" is replaced by "所有文档" and written
        // back, so that name is never used in a label lookup.
        currentLabel = PreferenceHelper.getInstance(getContext())
                .getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

        if (currentLabel.equals("我的文档")) {
            currentLabel = "所有文档";
            PreferenceHelper.getInstance(getContext()).put(IntentKeys.docLabelType, currentLabel);
        }

        // Bounds matching the drawable's minimum size are set once here and reused by every
        // setTitle call that passes labelIcon.
        labelIcon = getResources().getDrawable(R.mipmap.nav_icon_filter);
        labelIcon.setBounds(0, 0, labelIcon.getMinimumWidth(), labelIcon.getMinimumHeight());

        // Ads are requested for the channel returned by AnalyticsConfig.getChannel.
        presenter.loadAds(AnalyticsConfig.getChannel(getActivity()));

        //启动次数为1时，需要统计设备激活和设备登录数据
        if (AppPreferences.getInstance().getStartCount(getActivity(), String.valueOf(TimeUtils.today())) == 1) {
            //如果用户已经登录，则用用户id做统计
            String id = null;
            // Runs only when today's start count is 1. The report carries the logged-in user's id,
            // or null when no one is logged in.
            if (AccountSession.getInstance().isLoggedIn(getActivity())) {
                id = AccountSession.getInstance().loadUserInfo(getActivity()).userInfoEntity.userId;
            }
            presenter.reportStartup(id);
        }

        updateTitle();

        //如搜索栏正在显示则显示搜索的文档
        loadDocList(keyword, currentLabel);
        // Search listeners are attached last, after the first load has been started.
        initSearchListeners();

    }

    /**
     * 进入搜索模式
     */
    public void enterSearchMode() {
        // Search mode disables pull-to-refresh, swaps the toolbar for the search bar, starts the
        // bar's text observation and shows the keyboard. The status bar color and, when
        // drawerEnabled, the closed drawer lock set here are undone by exitSearchMode.
        srDoc.setEnabled(false);
        toolbar.setVisibility(View.GONE);
        sbSearch.setVisibility(View.VISIBLE);

        sbSearch.observeText();
        DeviceUtils.showKeyboard(sbSearch.getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Objects.requireNonNull(this.getActivity()).getWindow().setStatusBarColor(ContextCompat.getColor(Objects.requireNonNull(this.getActivity()), R.color.color_search_status_bar));
        }

        //阻止侧拉菜单的拉动
        if (drawerEnabled) {
            ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * 进入选择模式，显示底部操作栏
     */
    public void showSelectBar() {
        // Hides the camera button and pull-to-refresh while documents are picked, and puts the
        // adapter into select mode. The bottom-bar actions then read docAdapter.getSelectedDocs().
        llBottomBar.setVisibility(View.VISIBLE);
        btCamera.setVisibility(View.GONE);
        srDoc.setEnabled(false);
        docAdapter.enterSelectMode();

        //阻止侧拉菜单的拉动
        if (drawerEnabled) {
            // With drawerEnabled, title clicks, the drawer indicator and drawer swipes all stay
            // off until showNormalBar.
            setClickable(false);
            drawerToggle.setDrawerIndicatorEnabled(false);
            ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        /* Menu状态的修改 */
        optionsMenu.setGroupVisible(R.id.group3, true);
        optionsMenu.setGroupVisible(R.id.group2, false);

    }

    public void updateTitle() {
        // For the first default label, the count is the size of searchDocuments for the current
        // sortType and keyword; any other label uses LabelDao.countDocuments on its id. Example:
        // label Work with a count of 3 and the drawer enabled gives the title Work(3) with the
        // filter icon. With the drawer disabled, the first default label shows no count.
        if (currentLabel.equals(LabelDao.defaultLabels.get(0))) {
            if (drawerEnabled) {
                List<DocumentBean> dbs = DocumentImporter.searchDocuments(sortType, keyword);
                setTitle(currentLabel + "(" + dbs.size() + ")", labelIcon);
            } else
                setPlainTitle(currentLabel);
        } else {
            long documentLabelCount = LabelDao.countDocuments(LabelDao.getLabelId(currentLabel));
            if (drawerEnabled) {
                setTitle(currentLabel + "(" + documentLabelCount + ")", labelIcon);
            } else {
                setPlainTitle(currentLabel + "(" + documentLabelCount + ")");
            }
        }
    }

    @SuppressLint("CheckResult")
    public void loadDocs() {

        //检查权限
        int enableCode = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without storage permission, nothing happens. Otherwise LatestUriSubscriber runs on an io
        // thread, MediaQueryConsumer gets its values on the main thread, and errors are ignored.
        if (enableCode == PackageManager.PERMISSION_GRANTED) {
            Flowable.create(new LatestUriSubscriber(this), BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MediaQueryConsumer(this), throwable -> {
                    });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reruns the media query.
        loadDocs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanParams event) {
        // FORCE_UPDATE only refreshes the title count. OPTIONAL_UPDATE switches to the label named
        // in the event title and disables the drawer; isBackKeyEnabled later restores it and swaps
        // in LabelFragment. LABEL_RENAMED and LABEL_DELETED change currentLabel only when it is
        // the affected label. Each handled state ends in a list reload, while other states return
        // first.
        int code = event.state;
        if (code == ScanParams.FORCE_UPDATE) {
            //刷新标题中的文档数量
            updateTitle();
        } else if (code == ScanParams.OPTIONAL_UPDATE) {
            //侧拉菜单跳转到新的列表
            currentLabel = event.getTitle();
            PreferenceHelper.getInstance(getContext()).put(IntentKeys.docLabelType, currentLabel);
            drawerEnabled = false;
            drawerToggle.setDrawerIndicatorEnabled(false);
            ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            updateTitle();
            setClickable(false);

        } else if (code == ScanParams.LABEL_RENAMED) {
            // Example: renaming Work to Job while Work is shown sets currentLabel to Job, taken
            // from the subtitle, and saves it. Renaming another label leaves currentLabel alone,
            // though the list still reloads.
            if (currentLabel.equals(event.getTitle())) {
                currentLabel = event.getSubtitle();
                PreferenceHelper.getInstance(getContext()).put(IntentKeys.docLabelType, currentLabel);
                updateTitle();
            }
        } else if (code == ScanParams.LABEL_DELETED) {

            // A deleted current label falls back to the first default label, which loadDocList
            // lists without any relation lookup.
            if (currentLabel.equals(event.getTitle())) {
                //当前标签被删除后回到默认标签
                currentLabel = LabelDao.defaultLabels.get(0);
                PreferenceHelper.getInstance(getContext()).put(IntentKeys.docLabelType, currentLabel);
                updateTitle();
            }
        } else {
            return;
        }
        loadDocList(keyword, currentLabel);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps a re-created menu from holding its items twice. The selection group
        // starts hidden, and the ad item stays hidden here until an ad is known.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        selectAllMenuItem = menu.findItem(R.id.action_select_all);
        optionsMenu.setGroupVisible(R.id.group3, false);
        optionsMenu.setGroupVisible(R.id.group2, true);
        adMenuItem = menu.findItem(R.id.action_ad);
        adMenuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Every branch still falls through to the superclass, which then sees the same item.
        if (itemId == R.id.action_import_from_album) {
            importFromAlbum();
        } else if (itemId == R.id.action_sort) {
            showSortDialog();
        } else if (itemId == R.id.action_search) {
            enterSearchMode();
        } else if (itemId == R.id.action_select_all) {
            toggleSelectAll();
        } else if (itemId == R.id.action_scan) {
            checkStoragePermission();
        } else if (itemId == R.id.action_ad) {
            onAdClick();
        }

        return super.onOptionsItemSelected(item);
    }

    public void checkStoragePermission() {
        if (getActivity() == null) {
            return;
        }

        PermissionHelper.requestPermissions(getActivity()
                , new StoragePermissionCallback(this)
                , getString(R.string.storage_perm_dialog_message)
                , getString(R.string.to_authorize)
                , getString(R.string.let_me_think)
                , Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroyView() {
        // Unbinds the ButterKnife views and unregisters from EventBus, pairing with onCreateView.
        // Streams bound to DESTROY_VIEW are disposed at this same point.
        if (unbinder != null) {
            unbinder.unbind();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 导入选中的Pdf
     */
    @SuppressLint("CheckResult")
    public void importPdf(Intent intent) {

        // Reads the picked PDF on an io thread. A missing URI, a failed name query or a failed
        // conversion ends in an ApiException, and an encrypted file ends in one that carries a
        // message. On success the new document opens; on error the exception message is shown as a
        // toast.
        showProgress();
        Flowable.<DocumentBean>create(emitter -> {

            Uri pdfUri = intent.getData();
            if (pdfUri == null) {
                emitter.onError(new ApiException());
                return;
            }

            InputStream is = getActivity().getContentResolver().openInputStream(pdfUri);
            // The stream opened for the encryption check is closed on both branches before any
            // conversion; pdfToImages reads the URI again on its own.
            if (PdfConverter.isEncrypted(is)) {
                //加密 pdf
                if (is != null) {
                    is.close();
                }
                emitter.onError(new ApiException("该文档为安全保护文档，暂时无法导入"));
            } else {
                if (is != null) {
                    is.close();
                }

                //构建文件以及输出路径
                String docName = DocumentImporter.newDocumentName();
                String filePath = DocumentImporter.buildDocumentDir(docName);

                String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
                Cursor cursor = getActivity().getContentResolver().query(pdfUri, proj, null, null, null);
                String fileName = "";
                // The display name minus its last four characters becomes the document name; for
                // example, report.pdf gives report. If a document already exists at that path, the
                // generated name is used instead.
                if (cursor != null && cursor.moveToFirst()) {
                    int displayName = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    String desc = cursor.getString(displayName);
                    desc = desc.substring(0, desc.length() - 4);
                    if (DocumentImporter.findDocumentByPath(desc) != null) {
                        fileName = docName;
                    } else {
                        fileName = desc;
                    }
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }

                } else {
                    // A missing name row ends the import with an error before any page is written.
                    emitter.onError(new ApiException());
                    return;
                }

                // Pages are rendered into the new document directory. A null result produces no
                // document and ends in an error.
                List<String> filePaths = PdfConverter.pdfToImages(getActivity(), intent.getData(), filePath);

                DocumentBean docBean = null;
                if (filePaths != null) {
                    // The same path list serves as both thumbnails and files. A label is attached
                    // only when currentLabel is not a default label.
                    docBean = DocumentImporter.createDocumentWithCategory(filePaths, filePaths, filePath, docName, fileName,
                            LabelDao.defaultLabels.contains(currentLabel) ? null : currentLabel);
                }

                if (docBean != null) {
                    emitter.onNext(docBean);
                } else emitter.onError(new ApiException());
            }
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<DocumentBean>) document -> {
            dismissProgress();
            Bundle bundle = new Bundle();
            bundle.putString(IntentKeys.openDirPath, document.getName());
            bundle.putLong(IntentKeys.docId, document.documentId);
            ((MainActivity) getActivity()).launchActivity(PictureListActivity.class, bundle);
        }, throwable -> {
            showToast(throwable.getMessage());
            dismissProgress();
        });
    }

    /**
     * 导入选中的图片列表
     */
    @SuppressLint("CheckResult")
    public void importPictures(Intent data) {
        // The document name and directory are generated before the attachment check.
        // ImportPictureSubscriber receives the picked URIs, the directory and the name on an io
        // thread; DocOpenConsumer gets the directory and ErrorConsumer handles failures.
        List imgPathList = Matisse.obtainResult(data);

        String docName = DocumentImporter.newDocumentName();
        String filePath = DocumentImporter.buildDocumentDir(docName);

        if (getActivity() == null) {
            return;
        }

        showProgress();
        Flowable.create(
                new ImportPictureSubscriber(this, imgPathList, filePath, docName)
                , BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new DocOpenConsumer(this, filePath)
                , new ErrorConsumer(this));
    }

    /**
     * 展示标签
     * 从"全部文档"中获取已经加入到标签的label的文档总数
     * 从所有的标签数据库中获取目录
     */
    public void showLabelPopup(View v) {
        // Entries read name(count). The first is the first default label, counted by
        // searchDocuments with the current keyword; then every stored label follows, counted by
        // LabelDao.countDocuments. The popup and its adapter are built once and reused, and the
        // old click listener is cleared before a new one is set.
        List<String> labelNames = new ArrayList<>();

        List<DocumentBean> all = DocumentImporter.searchDocuments(sortType, keyword);

        labelNames.add(LabelDao.defaultLabels.get(0) + "(" + all.size() + ")");
        List<LabelBean> dbs = LabelDao.getAllLabels();
        Logger.logError("allLabelBeans.size()==" + dbs.size());

        for (LabelBean labeBean : dbs) {
            long documentLabelCount = LabelDao.countDocuments(LabelDao.getLabelId(labeBean.labelName));
            labelNames.add(labeBean.labelName + "(" + documentLabelCount + ")");
        }

        if (labelPopup == null) {
            labelPopup = new ListPopupWindow(v.getContext());
            // 150 dp wide, converted to pixels for the screen density.
            labelPopup.setWidth(DensityUtils.dp2px(v.getContext(), 150.0F));
            labelPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            labelPopup.setAnchorView(v);

            labelAdapter = new TextListAdapter(v.getContext(), labelNames);
            labelPopup.setAdapter(labelAdapter);

        } else {

            labelPopup.setOnItemClickListener(null);
            labelAdapter.setItems(labelNames);
        }

        // The click parses the label back out of the entry as the text up to the last "(". So
        // "PDF(2)" gives "PDF", and a name that itself contains a parenthesis still survives. The
        // title shows the full entry, count included.
        labelPopup.setOnItemClickListener((parent, view, position, id) -> {
            labelPopup.dismiss();

            TextView selectedTextView = (TextView) view;
            setTitle(selectedTextView.getText().toString(), labelIcon);

            String s = selectedTextView.getText().toString();
            currentLabel = s.substring(0, s.lastIndexOf("("));
            //记录当前标签
            PreferenceHelper.getInstance(getContext()).put(IntentKeys.docLabelType, currentLabel);
            loadDocList(keyword, currentLabel);
        });

        labelPopup.show();

    }

    /**
     * Chooses the source on an io thread. A non-empty key runs searchDocs. Otherwise a default
     * label loads searchDocuments with the key, and any other label loads the documents whose ids
     * appear in that label's relations. The list reaches the adapter on the main thread together
     * with the key, and an empty result shows the no-document hint.
     */
    @SuppressLint("CheckResult")
    public void loadDocList(String key, String labelTerm) {

        Flowable.<List>create(emitter -> {
            List<DocumentBean> dbs = null;
            //如果为搜索模式
            if (!StringUtils.isEmpty(key)) {
                dbs = searchDocs();
            } else {

                //需要加载全部文档

                if (LabelDao.defaultLabels.contains(labelTerm)) {
                    dbs = DocumentImporter.searchDocuments(sortType, key);
                } else {

                    //按标签查询
                    List<ScanFolder> filesTables = LabelDao.getRelationsOfLabel(LabelDao.getLabelId(labelTerm));
                    // Example: relations with parentId 7 and 12 for label Work make
                    // loadDocumentsByIds fetch exactly those two documents.
                    List<Long> allIds = new ArrayList<>();
                    for (ScanFolder filesTable : filesTables) {
                        allIds.add(filesTable.getParentId());
                    }

                    dbs = DocumentImporter.loadDocumentsByIds(sortType, allIds);
                }
                //每一个文档对应所有的标签
                Map<Long, String> labelsNames = new HashMap<>();
                // Each document's label names are joined with "  |  ", giving for example A  |  B,
                // and handed to the adapter before the list is emitted. Search results skip this
                // step; searchDocs clears the labels instead.
                for (DocumentBean documentBean : dbs) {
                    List<ScanFolder> filesTables = LabelDao.getRelationsOfDocument(documentBean.getDocumentId());

                    StringBuffer names = new StringBuffer();
                    for (int i = 0; i < filesTables.size(); i++) {
                        if (i != 0) {
                            names.append("  |  ");
                        }
                        names.append(filesTables.get(i).getName());
                    }
                    labelsNames.put(documentBean.getDocumentId(), names.toString());
                }
                docAdapter.setLabels(labelsNames);
            }

            emitter.onNext(dbs);

        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Consumer<List>) docs -> {
                    // The hint text depends on whether a key was used, which tells a search with
                    // no hits apart from an empty label.
                    if (docs.size() == 0) {
                        llNoDoc.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(key)) {
                            tvHint.setText("没有找到搜索的内容");
                        } else tvHint.setText("当前没有文档");
                    } else {
                        llNoDoc.setVisibility(View.GONE);
                    }
                    srDoc.setRefreshing(false);
                    docAdapter.setKeyword(key);
                    docAdapter.setDocs(docs);

                }

                , throwable -> {
                    // On error the spinner still stops, and the adapter keeps its previous list.
                    srDoc.setRefreshing(false);
                    MessageHelper.show(getActivity(), "加载失败，请刷新重试");
                });

    }

    private List<DocumentBean> searchDocs() {
        // Scans every stored document, not just the current label. A document matches on its
        // filePath text, or else through the first page whose shareLink, or failing that whose
        // remark, contains keyword. That page's text also provides the snippet stored for the
        // document.
        List<DocumentBean> searchDocs = new ArrayList<>();
        Map<Long, String> childContents = new HashMap<>();

        docAdapter.setLabels(null);
        List<DocumentBean> dbs = DocumentImporter.loadAllDocuments();

        for (DocumentBean document : dbs) {

            String filePath = document.getFilePath();
            // A document matches on its display name first. The page loop below adds it only when
            // the name did not match, but may still supply a snippet.
            boolean contains = filePath.contains(keyword);
            if (contains) {
                searchDocs.add(document);
            }


            List<ScanItem> fileBeans = DocumentImporter.loadPagesOfDocument(document.getDocumentId());
            for (ScanItem childBean : fileBeans) {
                String searchScanResult = childBean.getShareLink();
                String remark = childBean.getRemark();
                //去掉备注末尾的自动标记
                if (!StringUtils.isEmpty(remark)
                        && remark.endsWith("@!PF!_@PF.PF~")) {
                    // A remark ending with the fixed marker has the marker removed before
                    // matching.
                    remark = remark.replace("@!PF!_@PF.PF~", "");
                }

                // On the same page, shareLink takes precedence over remark; the remark is tried
                // only when shareLink is empty or lacks the keyword. Example: keyword tax, page 1
                // with tax only in its remark, page 2 with tax in its shareLink. Page 1 matches
                // through its remark, and the loop stops there.
                if (StringUtils.isEmpty(searchScanResult) || !searchScanResult.contains(keyword)) {

                    //识别结果中没有关键字时查找备注
                    if (!StringUtils.isEmpty(remark) && remark.contains(keyword)) {

                        // A document already added by name is not added twice; it only gains the
                        // snippet.
                        if (!contains) {
                            searchDocs.add(document);
                        }

                        childContents.put(document.getDocumentId(), SnippetUtil.snippetAround(remark, keyword));
                        break;
                    }

                } else {

                    if (!contains) {
                        searchDocs.add(document);
                    }
                    childContents.put(document.getDocumentId(), SnippetUtil.snippetAround(searchScanResult, keyword));
                    break;
                }
            }
        }
        // Snippets keyed by document id reach the adapter before the results are emitted.
        docAdapter.setChildContents(childContents);

        //搜索关键字存入数据库
        if (searchDocs.size() > 0) {
            // The keyword is recorded only when at least one document matched. It is stored in an
            // ImageInfo row, with the keyword in imagePath and the current time in width and
            // height.
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setImagePath(keyword);
            imageInfo.setWidth(TimeUtils.now());
            imageInfo.setHeight(TimeUtils.now());
            SearchRecordDao.insert(imageInfo);
        }

        return searchDocs;
    }

    //供DbUpdateTask调用私有的迁移方法
    static void startMigration(MainFragment fragment, List<String> docFileNames) {
        // Static access to the private migrateFiles from within the package. The migration runs on
        // whichever thread makes this call.
        fragment.migrateFiles(docFileNames);
    }


    @Override
    public boolean isBackKeyEnabled() {

        // Each back press undoes one layer and returns false to consume the press. The order is:
        // an open label popup, then search mode, then selection mode, then a drawer-disabled
        // single-label view, which restores the drawer and replaces this fragment with
        // LabelFragment. Only when none of these apply does the superclass decide.
        if (labelPopup != null && labelPopup.isShowing()) {
            labelPopup.dismiss();
            return false;
        }

        if (sbSearch.getVisibility() == View.VISIBLE) {
            exitSearchMode();
            return false;
        } else if (docAdapter.mode == docAdapter.modeSelect) {
            showNormalBar();
            return false;
        } else {
            //未选择模式
            if (!drawerEnabled) {
                drawerEnabled = true;

                drawerToggle.setDrawerIndicatorEnabled(true);
                ((MainActivity) Objects.requireNonNull(this.getActivity())).mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                setClickable(true);
                updateTitle();
                //切换回标签列表
                ((MainActivity) Objects.requireNonNull(this.getActivity())).replaceFragment(new LabelFragment(), R.id.fl_container, LabelFragment.class.getName());
                return false;
            }
            return super.isBackKeyEnabled();
        }
    }

    @Override
    public void showAds(List<AdInfoEntity> adInfoEntities) {
        //获取广告数据

        if (adInfoEntities != null && adInfoEntities.size() > 0) {
            // Only the first ad is kept, and its icon is loaded only when downloadUrl is set.
            // MenuIconTarget receives the bitmap, with the banner drawable as placeholder.
            adInfo = adInfoEntities.get(0);
            if (adInfo != null && adInfo.downloadUrl != null) {

                GlideHelper.with(getActivity())
                        .asBitmap()
                        .load(adInfo.downloadUrl)
                        .placeholder(R.drawable.banner)
                        .into(new MenuIconTarget(this));
            }
        }


    }

    //合并文件夹
    public void showMergeSheet(List<DocumentBean> listMergeDocs) {

        // The two sheet options open the naming dialog in mode 1, a new document, or mode 2, which
        // deletes the sources after merging. Each option dismisses the sheet first.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getLayoutInflater().inflate(R.layout.bucket_merge_layout, null);
        bottomSheetDialog.setContentView(view);

        TextView newMergeDoc = (TextView) view.findViewById(R.id.tv_new_merge_doc);
        TextView oldMergeDoc = (TextView) view.findViewById(R.id.tv_old_merge_doc);

        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        newMergeDoc.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            showNameDialog(1, listMergeDocs);
        });


        oldMergeDoc.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            showNameDialog(2, listMergeDocs);
        });


        cancel.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        bottomSheetDialog.show();
    }

    /**
     * 重命名文档
     */
    @SuppressLint("CheckResult")
    public void renameDoc(DocumentBean doc) {
        // Leaves selection mode before asking for the name. The dialog is prefilled with filePath,
        // and an empty entry keeps it open.
        if (getActivity() == null) {
            return;
        }
        showNormalBar();
        InputAlertDialog msgBox = new InputAlertDialog(getActivity());
        msgBox.setTitleText("重命名");
        msgBox.setInputText(doc.filePath);
        msgBox.setPositiveText("确认命名");
        msgBox.setNegativeVisible(true);
        msgBox.setPositiveVisible(true);
        msgBox.setOnPositiveListener(() -> {
            if (StringUtils.isEmpty(msgBox.getInputText())) {
                msgBox.showError("您输入的为空", true);
            } else {
                msgBox.dismiss();
                Flowable.<DocumentBean>create(emitter -> {
                    // The trimmed name is compared with the current one, and an unchanged name
                    // returns without emitting, so the list stays as it is. A false result from
                    // renameDocument is reported to the user as an existing name.
                    String newName = msgBox.getInputText().trim();
                    if (newName.equals(doc.filePath)) {
                        return;
                    }
                    if (DocumentImporter.renameDocument(doc.getDocumentId(), newName)) {
                        doc.setDocName(newName);
                        emitter.onNext(doc);
                    } else {
                        emitter.onError(new ApiException());
                    }
                }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<DocumentBean>) renamedDoc -> {
                    if (renamedDoc != null) {
                        // The adapter updates the renamed entry in place instead of reloading the
                        // list.
                        docAdapter.updateDoc(renamedDoc);
                    }
                }, throwable -> {
                    if (getActivity() != null) {
                        showToast("此名字已存在，不可以重复命名");
                    }
                });
            }
        });
        msgBox.show();
    }

    /**
     * 点击删除
     *
     */
    @SuppressLint("CheckResult")
    public void doDelete(View view) {

        // Needs at least one selected document, and deletion starts only after the dialog is
        // confirmed.
        if (docAdapter.getSelectedDocs().size() <= 0) {
            MessageHelper.show(view.getContext(), "尚未选择文档");
            return;
        }

        CommonAlertDialog msgBox = new CommonAlertDialog(getActivity());
        msgBox.setTitleText("删除");
        msgBox.setMessageText("文档删除后无法找回，请确认是否删除？");
        msgBox.setPositiveText("确认删除");
        msgBox.setNegativeVisible(true);
        msgBox.setPositiveVisible(true);

        msgBox.setOnPositiveListener(() -> {
            msgBox.dismiss();

            showProgress();

            Flowable.<Boolean>create(emitter -> {
                // Deletes each selected document by name and id on an io thread, reading the
                // selection from the adapter at that moment.
                List<DocumentBean> docBeans = docAdapter.getSelectedDocs();
                for (int i = 0; i < docBeans.size(); i++) {
                    DocumentImporter.deleteDocument(docBeans.get(i).name, docBeans.get(i).documentId);
                }
                emitter.onNext(true);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) isSuccess -> {
                dismissProgress();
                // The selection is read again on the main thread to remove the rows, so it must
                // not change while the delete runs. The empty hint is then updated and selection
                // mode ends.
                List<DocumentBean> docBeans = docAdapter.getSelectedDocs();
                for (int i = 0; i < docBeans.size(); i++) {
                    docAdapter.removeDoc(docBeans.get(i));
                }

                llNoDoc.setVisibility(docAdapter.getDocs().size() == 0 ? View.VISIBLE : View.GONE);
                showNormalBar();
            });
        });

        msgBox.setOnNegativeListener(() -> {
            msgBox.dismiss();
        });

        msgBox.show();
    }

    public void doLabel(View view) {
        if (docAdapter.getSelectedDocs().size() <= 0) {
            MessageHelper.show(view.getContext(), "尚未选择文档");
            return;
        }
        // Copied into an ArrayList because the bundle takes a parcelable ArrayList.
        ArrayList<DocumentBean> selectedDocBeans = new ArrayList<>(docAdapter.getSelectedDocs());

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(IntentKeys.documentBeans, selectedDocBeans);

        ((MainActivity) Objects.requireNonNull(getActivity())).launchActivity(SetLabelActivity.class, bundle);

        // Selection mode ends as soon as the label screen is launched.
        showNormalBar();
    }

    /**
     * 点击合并
     *
     */
    @SuppressLint("CheckResult")
    public void doMerge(View view) {
        if (docAdapter.getSelectedDocs().size() <= 0) {
            MessageHelper.show(view.getContext(), "尚未选择文档");
            return;
        }
        //编辑合并图片
        List<DocumentBean> selectedDocs = docAdapter.getSelectedDocs();

        // Hands the adapter's selected list to the merge sheet; mergeDocs later reads that same
        // list on an io thread.
        showMergeSheet(selectedDocs);
    }

    /**
     * 重命名
     */
    public void doRename(View view) {
        List<DocumentBean> selectedDocs = docAdapter.getSelectedDocs();
        if (selectedDocs.size() <= 0) {
            MessageHelper.show(view.getContext(), "尚未选择文档");
            return;
        }
        // Renames only the first selected document.
        renameDoc(selectedDocs.get(0));
    }

    @SuppressLint("CheckResult")
    public void doSave(View view) {
        if (docAdapter.getSelectedDocs().size() <= 0) {
            MessageHelper.show(view.getContext(), "尚未选择文档");
            return;
        }

        //检测sd卡的读写权限
        PermissionHelper.requestPermissions(getActivity(), () -> {
            // Runs after storage permission is granted. A null scanning path stops with a message
            // about missing storage.
            String saveDir = FilePaths.getScanningPath();

            if (saveDir == null) {
                MessageHelper.show(view.getContext(), "您的手机没有SD卡");
            } else {
                //弹出loading对话框
                showProgress();

                Flowable.<Boolean>create(emitter -> {

                    List<DocumentBean> totalDocs = docAdapter.getSelectedDocs();

                    List<ScanItem> childItems = new ArrayList<>();

                    for (int i = 0; i < totalDocs.size(); i++) {
                        // Only pages with an image extension are kept, in each document's stored
                        // order.
                        List<ScanItem> childTempItems = DocumentImporter.loadPagesOrdered(totalDocs.get(i).state, totalDocs.get(i).documentId);
                        for (ScanItem childItem : childTempItems) {
                            if (FileTypeUtils.isImageExtension(childItem.getMimeType())) {
                                childItems.add(childItem);
                            }
                        }
                    }

                    // Success means at least one image page was passed to copyFileCompat, each
                    // under its page title. A selection without images reports failure.
                    Boolean isSuccess = false;
                    if (childItems.size() > 0) {

                        for (ScanItem childItem : childItems) {
                            DocumentImporter.copyFileCompat(view.getContext(), childItem.filePath, saveDir, childItem.getTitle(), false);
                        }
                        isSuccess = true;
                    }

                    emitter.onNext(isSuccess);
                }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) isSuccess -> {
                    // This stream is bound to DESTROY instead of DESTROY_VIEW, so it is disposed
                    // only when the fragment itself is destroyed.
                    MessageHelper.show(view.getContext(), isSuccess ? "所选图片已保存到相册中" : "保存失败");
                    showNormalBar();
                    dismissProgress();
                });
            }


        }, getString(R.string.storage_perm_dialog_message), getString(R.string.to_authorize), getString(R.string.let_me_think), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressLint("CheckResult")
    public void doShare(View v) {
        if (docAdapter.getSelectedDocs().size() <= 0) {
            MessageHelper.show(v.getContext(), "尚未选择文档");
            return;
        }

        showProgress();

        Flowable.<List>create(emitter -> {
            // Collects every page of the selected documents in stored order, whatever its type.
            // The share title is the first page's title up to its last dot; for example,
            // scan_01.jpg gives scan_01.
            List<DocumentBean> selectedDocs = docAdapter.getSelectedDocs();
            List<ScanItem> childItems = new ArrayList<>();
            for (int i = 0; i < selectedDocs.size(); i++) {
                List<ScanItem> childTempItems = DocumentImporter.loadPagesOrdered(selectedDocs.get(i).state, selectedDocs.get(i).documentId);
                childItems.addAll(childTempItems);
            }
            emitter.onNext(childItems);
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<List>) list -> {
            List<ScanItem> beans = (List<ScanItem>) list;
            if (beans.size() > 0) {
                ShareHelper.showShareDialog((MainActivity) getActivity(), beans, beans.get(0).title.substring(0, beans.get(0).title.lastIndexOf(".")), false);
            } else {
                // With no pages at all, a message replaces the share dialog. Both paths end
                // selection mode.
                MessageHelper.show(v.getContext(), "文档没有可分享的内容");
            }
            showNormalBar();
            dismissProgress();
        });
    }


    //将老版本的文档迁移到新版本中,并删除原文档的文件
    private void migrateFiles(List<String> docFileNames) {

        // When a previous run did not set isUpdateSuccess, the paths it recorded under
        // fileCreateName are deleted first, so a half-finished migration starts over. The list is
        // stored as JSON and read back through StringListTypeToken.
        if (PreferenceHelper.getInstance(getActivity()).getBoolean(IntentKeys.isUpdateSuccess, false) == false) {

            String counts = PreferenceHelper.getInstance(getActivity()).getString(IntentKeys.fileCreateName, "");

            Gson gson = new Gson();
            List<String> fileCreateNames = gson.fromJson(counts, new StringListTypeToken(this).getType());
            if (fileCreateNames != null) {
                for (String path : fileCreateNames) {
                    if (!path.equals(""))
                        FileUtils.deleteFile(path);
                }
            }

        }

        List<DocumentBean> docs = DocumentImporter.loadAllDocuments();

        //转换出来数据库中的pdf
        List<DocumentBean> newExistPdfs = new ArrayList<>();
        List<String> fileCreateNames = new ArrayList<>();
        // Only documents whose name ends in .pdf are converted. Before copying, the document's
        // filePath is appended to the recorded list and saved, so an interrupted run can clean it
        // up.
        for (int i = 0; i <= docs.size() - 1; i++) {
            if (docs.get(i).name.endsWith(".pdf")) {
                DocumentBean oldDoc = DocumentImporter.loadDocument(docs.get(i).documentId);
                Gson gson = new Gson();
                fileCreateNames.add(oldDoc.filePath);
                String countFiles = gson.toJson(fileCreateNames);
                PreferenceHelper.getInstance(getActivity()).put(IntentKeys.fileCreateName, countFiles);

                String urlName = oldDoc.name;

                // Example: name /x/y/scan.pdf with filePath Doc1 copies the PDF to docDir + Doc1 +
                // /scan.pdf and renders its first page to docDir + Doc1 + /scan.png. These become
                // the new document's file and thumbnail.
                FileUtils.saveFileAsync(new File(urlName), FilePaths.getDocDir() + oldDoc.getFilePath(), urlName.substring(urlName.lastIndexOf("/")));
                FileTypeUtils.saveAsPngAsync(FileTypeUtils.renderFirstPageToBitmap(getActivity(), new File(urlName)), FilePaths.getDocDir() + oldDoc.filePath
                        + urlName.substring(urlName.lastIndexOf("/"), urlName.lastIndexOf(".")) + ".png");

                newExistPdfs.add(oldDoc);

                List<String> thumbs = new ArrayList<String>();
                List<String> filePaths = new ArrayList<>();

                thumbs.add(FilePaths.getDocDir() + oldDoc.filePath
                        + urlName.substring(urlName.lastIndexOf("/"), urlName.lastIndexOf(".")) + ".png");
                filePaths.add(FilePaths.getDocDir() + oldDoc.filePath + urlName.substring(urlName.lastIndexOf("/")));

                List<ScanItem> childs = DocumentImporter.loadPagesOfDocument(oldDoc.getDocumentId());
                // The rebuilt document keeps the old id, state, times and flag, and receives the
                // existing page count plus one as its last argument.
                DocumentBean documentBean = DocumentImporter.createDocumentFromPathsWithOptions(
                        thumbs,
                        filePaths,
                        FilePaths.getDocDir() + oldDoc.getFilePath(),
                        oldDoc.getFilePath(),
                        null,
                        null,
                        oldDoc.getState(),
                        oldDoc.getCreateTime(),
                        oldDoc.getModifyTime(),
                        oldDoc.getFlag(),
                        oldDoc.getDocumentId(),
                        childs.size() + 1);
                DocumentImporter.saveDocument(documentBean);
            }
            // The success flag is set at the last index, so it is only written when at least one
            // document exists.
            if (i == docs.size() - 1) {
                PreferenceHelper.getInstance(getActivity()).put(IntentKeys.isUpdateSuccess, true);
            }
        }
        // The shared thread pool is shut down once the async copies and renders have been queued.
        ThreadPoolHolder.shutdown();

        //将原有的文件夹中的文件进行删除
        for (String path : docFileNames) {
            // The given folders are deleted. The FORCE_UPDATE event then refreshes the title, and
            // onMessageEvent follows it with a list reload.
            FileUtils.deleteFolder(path);
        }

        //通知界面刷新
        ScanParams params = new ScanParams();
        params.setState(ScanParams.FORCE_UPDATE);
        EventBus.getDefault().post(params);
        dismissProgress();

    }

}
