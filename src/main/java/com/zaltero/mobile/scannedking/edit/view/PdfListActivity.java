/*
 * Shows one document file, always the first entry of the passed list, in an embedded
 * TbsReaderView, and offers rename, delete, move, copy and share actions on it. onCreate binds the
 * views, registers with EventBus and calls initData. initData reads the intent extras, splits the
 * title into a base name and an extension, attaches a reader view and posts a PdfOpenRunnable that
 * opens the file. Rename and delete do their file and database work on an io thread through a
 * Flowable bound to DESTROY, then post FilterState on the main thread. FilterState events received
 * here close or reload the page. Reader plugin setup goes through initX5Environment;
 * showDownloadProgress and initReader are public entry points that show the loading indicator, and
 * that hide it and reopen the file.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.share.ShareHelper;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.mvp.entity.ScanParams;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.data.net.storage.StoragePaths;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文档pdf列表件页面
 */
public class PdfListActivity extends BaseActivity {

    /**
     * The document that owns the file, loaded by docId in initData and replaced by the result of
     * removeScanItem when the file is deleted.
     */
    DocumentBean folder;

    RelativeLayout mTbsView;
    TextView mTvDelete;

    /**
     * Created anew on every initData call and added to mTbsView; onDestroy stops only the most
     * recent one.
     */
    TbsReaderView tbsReaderView;

    /**
     * Created in initData; onBackPressed leaves the page only while its mode equals MODE_NORMAL.
     */
    PictureListAdapter adapter;
    PictureDragCallback pictureDragCallback;
    private String folderPath;
    private String filePath;
    /**
     * Starts true; a visible FilterState reload sets it to false, so later initX5Environment calls
     * skip the download toast.
     */
    private boolean showDownloadTip = true;
    private long docId;
    private int sourceType;     //数据的来源
    private String extension;   //文件扩展名
    private String baseName;    //非扩展名
    protected Menu optionsMenu;
    /**
     * Read with a default of 0; only 0 makes a rename also rewrite the owning document's remark.
     */
    protected int fromMode;//文档来源类型
    /**
     * Only index 0 is ever read; an empty list makes initData throw at the title split.
     */
    private List<ScanItem> docList;


    /*非WIFI环境下提示是否消耗流量下载PDF预览插件，
     * 插件未安装时才弹出*/
    final void showNonWifiDialog() {
        // The dialog is built on every call but shown only while the pdfFileInstall preference is
        // false. Confirm starts plugin setup, and cancel also closes this page.
        final CommonAlertDialog dialogSetPdf = new CommonAlertDialog(this);
        dialogSetPdf.setTitleText("非WIFI环境");
        dialogSetPdf.setContent("浏览PDF需要加载插件，共24M，您可以消耗流量下载插件或等待WIFI接入时再浏览");
        dialogSetPdf.setShowCancel(true);
        dialogSetPdf.setShowConfirm(true);
        dialogSetPdf.setConfirmText("消耗流量下载");
        dialogSetPdf.setOnConfirmListener((CommonAlertDialog.OnConfirmListener) () -> {
            initX5Environment();
            dialogSetPdf.dismiss();
        });
        dialogSetPdf.setOnCancelListener((CommonAlertDialog.OnCancelListener) () -> {
            dialogSetPdf.dismiss();
            finish();
        });
        if (!PreferenceHelper.getInstance(getApplicationContext()).getBoolean(IntentKeys.pdfFileInstall, false)) {
            dialogSetPdf.show();
        }

    }

    /*控件的创建与页面的数据传输*/
    final void initData() {

        // initData runs again on every visible FilterState, so these, and the reader view below,
        // are recreated each time.
        pictureDragCallback = new PictureDragCallback();
        adapter = new PictureListAdapter(this);

        // Requires the launching intent to carry extras, since bd is used without a null check.
        Bundle bd = getIntent().getExtras();
        folderPath = bd.getString(IntentKeys.openDirEndName);
        filePath = bd.getString(IntentKeys.openDirPath);
        docId = bd.getLong(IntentKeys.docId);
        //数据来源
        sourceType = bd.getInt(IntentKeys.pdfList);
        //文件的集合
        docList = bd.getParcelableArrayList(IntentKeys.fileBean);
        //上级页面文档来源类型
        fromMode = bd.getInt(IntentKeys.picturePageOpenPosition, 0);
        //所属文档
        folder = DocumentImporter.loadDocument(docId);

        // A null openDirPath extra makes this constructor throw before any view is added.
        File file = new File(filePath);
        //分割文件名和扩展名
        baseName = docList.get(0).title
                .substring(0, docList.get(0).title.lastIndexOf("."));
        extension = docList.get(0).title
                .substring(docList.get(0).title.lastIndexOf("."));
        setTitleText(baseName);

        //PDF解析开始
        tbsReaderView = new TbsReaderView(PdfListActivity.this, new PdfReaderCallback(PdfListActivity.this));
        mTbsView.addView(tbsReaderView,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The open is skipped only when filePath is the empty string. Posting with a 10 ms delay
        // runs it on the main looper after initData has returned.
        if (!TextUtils.isEmpty(file.toString())) {
            new Handler().postDelayed(new PdfOpenRunnable(PdfListActivity.this, file), 10);
        }

        // Tapping the title opens the same rename flow as the rename button.
        setTitleClickListener(view -> showRenameDialog());

    }

    /* 下载并初始化X5 PDF预览插件*/
    final void initX5Environment() {

        // The toast appears only when the plugin is not yet recorded as installed and
        // showDownloadTip is still true.
        if (!PreferenceHelper.getInstance(this).getBoolean(IntentKeys.pdfFileInstall, false)) {
            if (showDownloadTip) {
                showToast("PDF预览插件下载中，请勿退出程序");
            }
        }

        // The settings map is applied before the listener and the init call. Download without
        // Wi-Fi is enabled both inside initTbsSettings and on the next line.
        initTbsSettings();
        //允许非WIFI环境下载
        QbSdk.setDownloadWithoutWifi(true);
        //X5核心加载监听
        PdfPreInitCallback initCallback = new PdfPreInitCallback(this);
        //使用TbsListener获取X5的状态返回
        QbSdk.setTbsListener(new PdfTbsListener(this));
        //传入的是上下文和TBS初始状态监听器
        QbSdk.initX5Environment(this, initCallback);
    }

    /*插件下载中：显示进度，下载完成后由 initReader 关闭*/
    public void showDownloadProgress() {
        showLoading("PDF预览插件下载中...");
    }

    /*插件就绪后重新打开当前文件*/
    public void initReader() {
        // Hides the indicator from showDownloadProgress and then reopens filePath with the same 10
        // ms deferred open that initData uses.
        hideLoading();
        new Handler().postDelayed(new PdfOpenRunnable(PdfListActivity.this, new File(filePath)), 10);
    }

    /*删除本地 X5 内核，之后重新下载*/
    static void clearTbsCore() {
        // Resolves the app-private "tbs" directory through the application from AppManager, so
        // this static method needs no activity instance.
        FileUtils.deleteDirectory(AppManager.getInstance().getApplication().getDir("tbs", Context.MODE_PRIVATE).getAbsolutePath());
    }

    /*X5内核设置*/
    static void initTbsSettings() {
        // The keys are SDK setting names and are passed to initTbsSettings as they are.
        HashMap<String, Object> map = new HashMap();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.setDownloadWithoutWifi(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_list;
    }


    /*重命名操作*/
    public void showRenameDialog() {
        // Looks up the stored page by the current file path and prefills the input with its title
        // minus the extension. The lookup result is used without a null check.
        ScanItem selectItem = DocumentImporter.findPageByPath(docList.get(0).getFilePath());
        InputAlertDialog inputAlertDialog = new InputAlertDialog(this);
        inputAlertDialog.setTitleText("重命名");
        inputAlertDialog.setInputText(selectItem.getTitle().substring(0,
                selectItem.getTitle().lastIndexOf(".")));
        inputAlertDialog.setConfirmText("确认命名");
        inputAlertDialog.setShowCancel(true);
        inputAlertDialog.setShowConfirm(true);
        inputAlertDialog.setOnConfirmListener(() -> {
            // Empty input keeps the dialog open and shows a tip instead of renaming.
            if (StringUtils.isEmpty(inputAlertDialog.getInputText())) {
                inputAlertDialog.showTip("您输入的为空", true);
                return;
            } else {
                inputAlertDialog.dismiss();

                // Trimmed input equal to the current base name closes the dialog and changes
                // nothing.
                if (inputAlertDialog.getInputText().trim().equals(selectItem.getTitle().substring(0,
                        selectItem.getTitle().lastIndexOf(".")))) {
                    return;
                } else {
                    Flowable
                            .create((FlowableOnSubscribe<String>) emitter -> {
                                String edit = inputAlertDialog.getInputText().trim();
                                // lastPage.name serves as the directory prefix for every new path.
                                // For example, with name "/docs/A/", input "plan" and extension
                                // ".pdf", the file becomes "/docs/A/plan.pdf".
                                DocumentBean lastPage = DocumentImporter.loadDocument(docList.get(0).getPageId());
                                String uniqueBaseThumb = docList.get(0).thumbPath.substring(docList.get(0).filePath
                                        .lastIndexOf("/") + 1).substring(
                                        0, docList.get(0).thumbPath.substring(docList.get(0).filePath
                                                .lastIndexOf("/") + 1).lastIndexOf(".")) + ".pdf";

                                // When the file path does not contain the document's name, the
                                // file and its thumbnail are first copied into that directory and
                                // the old thumbnail directory is deleted; the copies are then
                                // renamed. Otherwise both are renamed in place.
                                if (!docList.get(0).filePath.contains(lastPage.name)) {
                                    DocumentImporter.copyFileToTarget(docList.get(0).getFilePath(), lastPage.getName(),
                                            docList.get(0).getTitle());
                                    DocumentImporter.copyFileToTarget(docList.get(0).getThumbPath(),
                                            lastPage.getName(), docList.get(0).getThumbPath().substring(
                                                    docList.get(0).getThumbPath().lastIndexOf("/") + 1));
                                    DocumentImporter.deleteFileOrDirectory(docList.get(0).getThumbPath()
                                            .substring(0, docList.get(0).getThumbPath()
                                                    .lastIndexOf("/") + 1));
                                    // If either the new file or the new thumbnail path (edit +
                                    // uniqueSuffix + "." + thumbnail extension) already exists, a
                                    // message is shown and nothing is emitted, so the title stays
                                    // unchanged.
                                    File newFileGreater = new File(lastPage.name + edit +
                                            extension);
                                    File newFileLess = new File(lastPage.name + edit
                                            + IntentKeys.uniqueSuffix + "."
                                            + StoragePaths.getFileExtension(docList.get(0).getThumbPath()));
                                    if (newFileGreater.exists() || newFileLess.exists()) {
                                        MessageHelper.showMessage(PdfListActivity.this, "此名字已存在，不可以重复命名");
                                        return;
                                    }
                                    // A null result from renaming the main file stops here before
                                    // the thumbnail or the record is touched.
                                    if (FileTypeUtils.renameFile(
                                            lastPage.getName() + docList.get(0).getTitle(), edit) == null) return;
                                    FileTypeUtils.renameFile((lastPage.getName() +
                                            docList.get(0).getThumbPath().substring(
                                                    docList.get(0).getThumbPath().lastIndexOf("/") + 1)),
                                            edit + IntentKeys.uniqueSuffix);
                                    // The in-memory item takes the new path, title and thumbnail
                                    // path before being persisted.
                                    docList.get(0).setFilePath(lastPage.name + edit +
                                            extension);
                                    docList.get(0).setTitle(edit + extension);
                                    docList.get(0).setThumbPath(lastPage.name + edit
                                            + IntentKeys.uniqueSuffix + "."
                                            + StoragePaths.getFileExtension(docList.get(0).getThumbPath()));
                                    DocumentImporter.updateScanItem(docList.get(0));
                                } else {

                                    // This is the same clash check as the copy branch, against the
                                    // same target paths.
                                    File newFileGreater = new File(lastPage.name + edit + extension);
                                    File newFileLess = new File(lastPage.name + edit
                                            + IntentKeys.uniqueSuffix + "."
                                            + StoragePaths.getFileExtension(docList.get(0).getThumbPath()));
                                    if (newFileGreater.exists() || newFileLess.exists()) {
                                        MessageHelper.showMessage(PdfListActivity.this, "此名字已存在，不可以重复命名");
                                        return;
                                    }
                                    // The in-place rename works on the current paths directly,
                                    // with no copy step.
                                    if (FileTypeUtils.renameFile(docList.get(0).getFilePath(), edit) == null) return;
                                    FileTypeUtils.renameFile(docList.get(0)
                                            .getThumbPath(), edit + IntentKeys.uniqueSuffix);
                                    docList.get(0).setFilePath(lastPage.name + edit +
                                            extension);
                                    docList.get(0).setTitle(edit + extension);
                                    docList.get(0).setThumbPath(lastPage.name + edit
                                            + IntentKeys.uniqueSuffix + "."
                                            + StoragePaths.getFileExtension(docList.get(0).getThumbPath()));
                                    DocumentImporter.updateScanItem(docList.get(0));
                                }

                                // Only when fromMode is 0 does the owning document's remark get
                                // the new thumbnail path and get saved.
                                if (fromMode == 0) {
                                    lastPage.setRemark(lastPage.name +edit + IntentKeys.uniqueSuffix+'.'
                                            + StoragePaths.getFileExtension(docList.get(0).getThumbPath()));
                                    DocumentImporter.saveDocument(lastPage);
                                }
                                // Emitting the trimmed name lets the main-thread subscriber
                                // retitle the page.
                                emitter.onNext(edit);
                            }, BackpressureStrategy.BUFFER)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<String>) s -> {
                                setTitleText(s);
                                EventBus.getDefault().post(new FilterState(true));
                            }, throwable -> MessageHelper.showMessage(this,
                                    "此名字已存在，不可以重复命名"));
                }
            }

        });

        inputAlertDialog.show();

    }


    /**
     * 文档复制到【文档】页面
     */
    @SuppressLint("CheckResult")
    public void doCopy(View view) {
        // Sends the document id, the copy flag countExtra and the file list to DocChooseActivity;
        // doMove differs only in passing defaultOneAlt.
        Bundle bundle = new Bundle();
        bundle.putLong(IntentKeys.docId, docId);
        bundle.putInt(IntentKeys.fileMoveCopy, IntentKeys.countExtra);
        bundle.putParcelableArrayList(IntentKeys.pictureListSelectData,
                (ArrayList<? extends Parcelable>) docList);
        launchActivity(DocChooseActivity.class, bundle);

    }


    /**
     * 文档删除
     */
    @SuppressLint("CheckResult")
    public void doDelete(View view) {

        // On confirm, the loading indicator is shown and removeScanItem runs on an io thread. Then
        // FilterState is posted and the page goes back through onBackPressed.
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("删除");
        dialog.setContent("文件删除后将无法找回，请确认是否删除？");
        dialog.setConfirmText("确认删除");
        dialog.setShowCancel(true);
        dialog.setShowConfirm(true);
        dialog.setOnConfirmListener((CommonAlertDialog.OnConfirmListener) () -> {
            dialog.dismiss();
            showLoading();
            Flowable
                    .create((FlowableOnSubscribe<Boolean>) emitter -> {
                        // The returned document replaces folder.
                        folder = DocumentImporter
                                .removeScanItem(docList.get(0));
                        emitter.onNext(true);
                    }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Boolean>) aBoolean -> {
                        EventBus.getDefault().post(new FilterState(true));
                        // This goes through this class's onBackPressed, so it leaves the page only
                        // in MODE_NORMAL.
                        onBackPressed();
                    });
        });
        dialog.setOnCancelListener((CommonAlertDialog.OnCancelListener) dialog::dismiss);
        dialog.show();
    }

    /**
     * 文档移动到【文档】页面
     */
    @SuppressLint("CheckResult")
    public void doMove(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong(IntentKeys.docId, docId);
        bundle.putInt(IntentKeys.fileMoveCopy, IntentKeys.defaultOneAlt);
        bundle.putParcelableArrayList(IntentKeys.pictureListSelectData,
                (ArrayList<? extends Parcelable>) docList);
        launchActivity(DocChooseActivity.class, bundle);
    }

    /**
     * 文档重命名
     */
    @SuppressLint("CheckResult")
    public void doRename(View view) {
        showRenameDialog();
    }


    @Override
    @SuppressLint("CheckResult")
    public void onBackPressed() {
        // In any other adapter mode, back does nothing. In MODE_NORMAL, a FORCE_UPDATE ScanParams
        // is posted before the page is left.
        if (adapter.mode == adapter.MODE_NORMAL) {
            ScanParams scanParams = new ScanParams();
            scanParams.setState(ScanParams.FORCE_UPDATE);
            EventBus.getDefault().post(scanParams);
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initData, because initData adds the reader view into
        // mTbsView, which this call assigns.
        ButterKnife.bind(this);
        // Registering before initData means FilterState events are received from the first load
        // on.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pdf_preview_menu, menu);
        // The inflated menu is kept in optionsMenu.
        optionsMenu = menu;
        return true;
    }


    @Override
    protected void onDestroy() {
        // Unregistering first stops FilterState events from reaching the activity while it is
        // being destroyed; the reader is stopped afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (tbsReaderView != null) {
            tbsReaderView.onStop();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterState filterState) {
        // A checked state closes this page, and so does a change that took this PDF out of the
        // document (a move). A visible state reloads the data and suppresses the download toast.
        // Each reload adds a new reader view.
        if (filterState.isChecked()) {
            finish();
        } else if (filterState.isVisible()) {
            initData();
            showDownloadTip = false;
        } else if (DocumentImporter.findPageByPath(docList.get(0).getFilePath()) == null) {
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled, yet true is returned for every item. Share passes a
        // one-element list of the stored page and its title without the extension.
        if (item.getItemId() == R.id.menu_pdf_share) {
            ScanItem selectItem = DocumentImporter.findPageByPath(docList.get(0).getFilePath());
            List<ScanItem> list = new ArrayList<>();
            list.add(selectItem);
            ShareHelper.showShareDialog(this, list,
                    selectItem.title.substring(0, selectItem.title.lastIndexOf(".")), false);
        }
        return true;
    }


}
