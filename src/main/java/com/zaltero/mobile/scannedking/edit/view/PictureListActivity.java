/*
 * Shows the pages of one scanned document as a two-column grid and runs the document's actions:
 * capture, import from the gallery or a PDF, sort, drag reorder, batch selection with copy, move,
 * delete, save and share, puzzle joining, OCR export, rename and PDF merge. onCreate binds views,
 * registers on EventBus, lets initViews read the document id and folder from the intent extras,
 * then loads the document and its pages through reloadDocument. Most heavy steps run inside
 * Flowable.create on the io scheduler, deliver on the main thread and are bound to DESTROY. The UI
 * mode is split between the adapter's mode field and dragSortMode, and the mode switches toggle
 * menu groups, so optionsMenu must already be set by onCreateOptionsMenu.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.camera.view.topic.PtActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.home.view.SetLabelActivity;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocRefreshEvent;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.mvp.entity.ScanParams;
import com.zaltero.mobile.scannedking.share.ShareHelper;
import com.zaltero.mobile.scannedking.thirdparty.glide.MatisseImageEngine;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.pdf.PdfConverter;
import com.zaltero.mobile.scannedking.utils.dialog.FileSortTypeDialog;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Info for document picture list
 */
public class PictureListActivity extends BaseActivity {

    /**
     * Grid of page thumbnails; bound by ButterKnife in onCreate, so it is null until that call.
     */
    @BindView(R.id.rv_pictures)
    protected RecyclerView rvPicture;
    @BindView(R.id.bt_picture_camera)
    protected Button btCamera;
    @BindView(R.id.ll_bottom_bar)
    protected LinearLayout llBottomBar;
    @BindView(R.id.tv_share)
    protected TextView tvShare;
    @BindView(R.id.tv_move)
    protected TextView tvMove;
    @BindView(R.id.tv_save)
    protected TextView tvSave;
    @BindView(R.id.tv_more)
    protected TextView tvMore;

    /**
     * Holds the page list, the current selection and a mode value; this class treats mode 1 as
     * normal browsing and mode 2 as batch selection.
     */
    PictureListAdapter pictureAdapter;

    GridLayoutManager layoutManager;

    /**
     * True between enterDragSortMode and exitDragSortMode; onBackPressed reads it to decide
     * whether back leaves drag sorting or leaves the screen.
     */
    boolean dragSortMode = false;
    /**
     * Reassigned on worker threads by reloadDocument, importFileFromIntent and doDelete, and read
     * on the main thread for titles, ids and sort state.
     */
    DocumentBean document;
    /**
     * Read from the docId extra; used to reload the document and forwarded to the puzzle, copy and
     * move screens.
     */
    Long docId;
    /**
     * Receives the freshly loaded document on every successful reload through setData.
     */
    PictureDragCallback dragCallback;
    ItemTouchHelper itemTouchHelper;
    Dialog guideDialog;
    /**
     * Stays null until onCreateOptionsMenu runs; the mode switch methods use it to show or hide
     * the normal and select menu groups.
     */
    protected Menu optionsMenu;
    protected MenuItem selectAllItem;
    /**
     * Directory taken from the openDirPath extra; passed to the camera as its save directory and
     * to deleteDocument when an empty document is left.
     */
    String folderPath;
    /**
     * Search terms from the intent; handed to the adapter as its search keyword.
     */
    String fileName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_list;
    }

    /**
     * Builds one PDF from every image page, copies the first image next to it under the same new
     * name, and appends both to this document. A non-empty page list is required; the toast covers
     * the zero case.
     */
    final void saveImagesToFile() {
        if (pictureAdapter.getPictures().size() <= 0) {
            MessageHelper.showToast(this, "当前没有图片");
            return;
        }
        PermissionHelper.requestPermissions(this, () -> {
            // Generated once, before the worker starts, so the PDF and the copied image share one
            // base name.
            final String fixDocName = DocumentImporter.newDocumentName();
            showLoading();
            Flowable.create(emitter -> {
                List<String> paths = new ArrayList<>();
                for (ScanItem item : pictureAdapter.getPictures()) {
                    // Non-image pages are skipped, so only images reach the PDF builder.
                    if (FileTypeUtils.isImageExtension(item.getMimeType())) {
                        paths.add(item.filePath);
                    }
                }
                String pdfPath = PdfConverter.imagesToPdf(document.getDirPath() + FilePaths.toPdfName(fixDocName), paths);
                // Takes the extension from the last dot of the first image path, e.g. "/x/p1.jpg"
                // gives ".jpg" and the copy becomes "<new name>.jpg".
                String imgSuffix = paths.get(0).substring(paths.get(0).lastIndexOf("."));
                FileUtils.copyFile(paths.get(0), document.getDirPath(), fixDocName + imgSuffix);
                List<String> imgPath = new ArrayList<>();
                imgPath.add(document.getDirPath() + fixDocName + imgSuffix);
                List<String> docpPath = new ArrayList<>();
                docpPath.add(pdfPath);
                // Pairs the single PDF path with the single copied image path and appends them to
                // the current document by id.
                DocumentImporter.appendPathsWithNamesToDocument(docpPath, imgPath, docId);
                // Posted before the PDF path is checked, so listeners are notified even when the
                // emitter goes on to report an error.
                EventBus.getDefault().post(new FilterState(true));
                // An empty PDF path becomes an ApiException; the error consumer only hides the
                // loading indicator, with no message.
                if (StringUtils.isEmpty(pdfPath)) {
                    emitter.onError(new ApiException());
                } else {
                    emitter.onNext(pdfPath);
                }
                hideLoading();
            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> showMessage("保存成功，路径：内部存储/Android/data/com.zaltero.mobile.scannedking/files/.doc"), throwable -> hideLoading());
        }, getString(R.string.permission_title),
                getString(R.string.permission_message_storage),
                getString(R.string.permission_denied_storage), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 退出拖动排序模式
     */
    public void exitDragSortMode() {
        optionsMenu.setGroupVisible(R.id.group_normal, true);
        btCamera.setVisibility(View.VISIBLE);
        setActionBarTitle(document.getDirEndName());
        dragSortMode = false;
    }

    /**
     * 开启相机拍照
     */
    public void startCamera() {
        // Asks for the camera permission first and, once granted, the storage permission; only
        // after both does the camera start, carrying the folder, document name, id and this class
        // as its origin.
        PermissionHelper.requestPermissions(this, () -> PermissionHelper.requestPermissions(this, () -> {
            Bundle extras = new Bundle();
            extras.putString(IntentKeys.takePhotoDirPath, folderPath);
            extras.putString(IntentKeys.takePhotoDirEndName, document.getDirEndName());
            extras.putLong(IntentKeys.docId, document.getDocumentId());
            extras.putString(IntentKeys.takePhotoComeFrom, PictureListActivity.class.getName());
            launchActivity(FxCameraActivity.class, extras);
        }, getString(R.string.permission_title),
                getString(R.string.permission_message_storage),
                getString(R.string.permission_denied_storage), "android.permission.WRITE_EXTERNAL_STORAGE"),
                getString(R.string.permission_title),
                getString(R.string.permission_message_camera),
                getString(R.string.permission_denied_camera), "android.permission.CAMERA");
        // Logged right after the request is made, so a tap counts even when a permission is later
        // refused.
        AnalyticsHelper.logEvent(this, "PICLIST_SHOOT_CLK");
    }

    /**
     * 导出 OCR
     */
    public void exportOcr() {
        // Sends only the image pages of the whole document to recognition; every other page type
        // is dropped.
        List<ScanItem> pictures = pictureAdapter.getPictures();
        List<ScanItem> ocr_sources = new ArrayList<>();
        for (ScanItem item : pictures) {
            if (FileTypeUtils.isImageExtension(item.mimeType)) {
                ocr_sources.add(item);
            }
        }
        ShareHelper.startRecognition(this, ocr_sources);
    }

    /**
     * 从文件导入
     */
    public void importFromFile() {
        // After storage permission the callback object takes over; a picked file comes back
        // through onActivityResult as request 10001 and goes to importFileFromIntent.
        PermissionHelper.requestPermissions(this,
                new StoragePermissionCallback(this),
                getString(R.string.permission_title),
                getString(R.string.permission_message_storage),
                getString(R.string.permission_denied_storage),
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Uses the selection in batch mode (mode 2) and every page otherwise, keeping only images.
     * Zero images or more than 50 stop with a toast, e.g. 51 selected images launch nothing, while
     * 30 images mixed with 5 PDFs pass 30 paths.
     */
    public void joinPictures() {
        List<ScanItem> pictures;
        if (pictureAdapter.mode == 2) {
            pictures = pictureAdapter.getSelectedPictures();
        } else {
            pictures = pictureAdapter.getPictures();
        }
        ArrayList<String> filePathList = new ArrayList<>();
        ArrayList<String> fileNamesList = new ArrayList<>();
        for (ScanItem item : pictures) {
            if (FileTypeUtils.isImageExtension(item.mimeType)) {
                filePathList.add(item.filePath);
                // Titles are added in the same loop as paths, so both lists stay index-aligned.
                fileNamesList.add(item.getTitle());
            }
        }
        if (filePathList.size() <= 0) {
            MessageHelper.showToast(this, "当前没有可拼图的图片");
            return;
        }
        if (filePathList.size() > 50) {
            MessageHelper.showToast(this, "最多支持50张图片进行拼图");
            return;
        }
        // A new document name and directory are set up for the puzzle output, separate from this
        // document.
        String devEndName = DocumentImporter.newDocumentName();
        String puzzleSaveDirPath = DocumentImporter.buildDocumentDir(devEndName);
        Bundle extras = new Bundle();
        extras.putStringArrayList(IntentKeys.puzzleFilePathList, filePathList);
        extras.putStringArrayList(IntentKeys.puzzleFileNamesList, fileNamesList);
        extras.putString(IntentKeys.puzzleComeFrom, PictureListActivity.class.getName());
        extras.putString(IntentKeys.puzzleSaveDirPath, puzzleSaveDirPath);
        extras.putString(IntentKeys.puzzleSaveDirEndName, devEndName);
        extras.putString(IntentKeys.takePhotoComeFrom, PictureListActivity.class.getName());
        extras.putLong(IntentKeys.docId, docId);
        // The docName extra receives the document's file path.
        extras.putString(IntentKeys.docName, document.getFilePath());
        launchActivity(PtActivity.class, extras);
    }

    /**
     * Ignored in batch mode, where the title shows the selection count instead of the name.
     */
    @SuppressLint("CheckResult")
    public void renameDocument() {
        if (pictureAdapter.mode == 2) return;
        InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.setTitle("重命名");
        dialog.setDefaultText(document.getDirEndName());
        dialog.setConfirmText("确认命名");
        dialog.setCancelEnabled(true);
        dialog.setOutsideCancelEnabled(true);
        dialog.setConfirmListener(() -> {
            // Empty input keeps the dialog open with an error; the emptiness check runs on the raw
            // text, while the comparison and rename below use the trimmed text.
            if (StringUtils.isEmpty(dialog.getInputText())) {
                dialog.showError("您输入的为空", true);
            } else {
                dialog.dismiss();
                // A trimmed name equal to the current one closes the dialog without touching
                // storage.
                if (dialog.getInputText().trim().equals(document.getDirEndName())) {
                    return;
                }
                Flowable.<String>create(emitter -> {
                    String trim = dialog.getInputText().trim();
                    boolean isSuccess = DocumentImporter.renameDocument(document.getDocumentId(), trim);
                    // A false result from renameDocument is reported as an ApiException, which the
                    // error consumer shows as a duplicate-name toast.
                    if (isSuccess) {
                        emitter.onNext(trim);
                    } else {
                        emitter.onError(new ApiException());
                    }
                }, BackpressureStrategy.BUFFER)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tartTo -> {
                            setActionBarTitle(tartTo);
                            // Reloads without a spinner so the document field and dragCallback
                            // pick up the renamed document.
                            reloadDocument(false);
                        }, throwable -> MessageHelper.showToast(PictureListActivity.this, "此名字已存在，不可以重复命名"));
            }
        });
        dialog.show();
    }

    public void toggleSelectAll() {
        // Compares counts only, e.g. 3 of 5 selected selects all, 5 of 5 clears; with no pages
        // both counts are 0, so it clears.
        if (pictureAdapter.getSelectedPictures().size() == pictureAdapter.getPictures().size()) {
            pictureAdapter.clearSelectedAndRefresh();
        } else {
            pictureAdapter.selectAll();
        }
    }

    @SuppressLint("CheckResult")
    public void showMergePdfConfirm() {
        // The button labelled "确认" is the negative button and runs PictureListDialogListener; the
        // "取消" button runs the no-op listener.
        new AlertDialog.Builder(this)
                .setMessage("该文件夹下图片将拼接成一份PDF")
                .setPositiveButton("取消", new DialogNoOpListener(this))
                .setNegativeButton("确认", new PictureListDialogListener(this))
                .show();
    }

    @SuppressLint("CheckResult")
    public void showSortDialog() {
        FileSortTypeDialog dialog = new FileSortTypeDialog(this);
        // Preselects the document's current sort state; picking that same state returns early
        // without reloading.
        dialog.setSortType(document.state);
        dialog.setOnSortSelectedListener(v -> {
            if (v == document.state) {
                return;
            }
            Flowable.<List<ScanItem>>create(emitter -> {
                // Sets the new state on the shared document from the worker, loads pages in that
                // order and stores the document.
                document.setState(v);
                List<ScanItem> pages = DocumentImporter.loadPagesOrdered(document.state, document.getDocumentId());
                // With at least one page, the first page's thumbnail path becomes the remark; with
                // none, the old remark is kept.
                if (pages.size() > 0) {
                    document.setRemark(pages.get(0).getThumbPath());
                }
                DocumentImporter.saveDocument(document);
                emitter.onNext(pages);
            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                        // Passes the new state with the pages so the adapter shows them in the
                        // chosen order.
                        if (b != null)
                            pictureAdapter.setPictures(b, document.state);
                    });
        });
        dialog.show();
    }

    public void refreshList() {
        reloadDocument(false);
    }

    @SuppressLint("CheckResult")
    public void initViews() {
        // Without extras, folderPath, fileName and docId keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            folderPath = bundle.getString(IntentKeys.openDirPath, "");
            fileName = bundle.getString(IntentKeys.searchTerms);
            docId = bundle.getLong(IntentKeys.docId);
        }
        // Two columns, vertical scroll, not reversed.
        layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        pictureAdapter = new PictureListAdapter(this);
        // The click listener receives the launch extras along with the RecyclerView.
        rvPicture.addOnItemTouchListener(new PictureItemClickListener(this, rvPicture, bundle));
        pictureAdapter.setPuzzleListener(this::joinPictures);
        // Runs on each selection change: the select-all item reads "取消全选" when all pages are
        // chosen and "全选" otherwise, and the title shows the count. selectAllItem comes from
        // onCreateOptionsMenu.
        pictureAdapter.setChangeListener(() -> {
            int select = pictureAdapter.getSelectedPictures().size();
            if (select == pictureAdapter.getPictures().size()) {
                selectAllItem.setTitle("取消全选");
            } else {
                selectAllItem.setTitle("全选");
            }
            setActionBarTitle("已选" + select + "项");
        });
        // The puzzle shortcut row is shown only while the preference says the puzzle feature has
        // not been used.
        if (!AppPreferences.getInstance().isUsedPuzzle(this)) {
            pictureAdapter.showPuzzleRow();
        }

        pictureAdapter.setSearchKeyword(fileName);
        rvPicture.setAdapter(pictureAdapter);
        rvPicture.setLayoutManager(layoutManager);
        dragCallback = new PictureDragCallback();
        // Drag reordering is wired through ItemTouchHelper with dragCallback, which gets the
        // document after each reload.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(rvPicture);
        // throttleFirst drops taps within 800 ms of an accepted one, so a double tap opens the
        // camera once.
        RxView.clicks(btCamera).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(v -> startCamera());
        setTitleClickListener(v -> {
            renameDocument();
        });

        // The gesture guide shows on the first run only; the flag is cleared before the dialog
        // shows, so it will not return even if the guide is left by back.
        if (PreferenceHelper.getInstance(this).getBoolean(IntentKeys.firstPdfInstall, true)) {
            guideDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            /* 设置透明状态栏 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and above the status bar is made translucent so the full-screen guide
                // draws beneath it.
                guideDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            guideDialog.setContentView(R.layout.layout_guide_gesture);
            guideDialog.setCancelable(true);
            // Back can close the guide, but taps outside it cannot; the got-it area has its own
            // listener.
            guideDialog.setCanceledOnTouchOutside(false);
            RelativeLayout rlGotIt = guideDialog.findViewById(R.id.rl_got_it);
            rlGotIt.setOnClickListener(new PictureDialogClickListener(this));

            PreferenceHelper.getInstance(this).putBoolean(IntentKeys.firstPdfInstall, false);
            guideDialog.show();
        }
    }


    /**
     * 进入拖动排序模式
     */
    public void enterDragSortMode() {
        // Hides the normal menu group and the camera button; the title tells the user to
        // long-press to drag.
        optionsMenu.setGroupVisible(R.id.group_normal, false);
        btCamera.setVisibility(View.GONE);
        setActionBarTitle("长按即可拖动排序");
        dragSortMode = true;
    }

    /**
     * 进入选中模式（批量操作）
     */
    public void enterSelectMode() {
        // Shows the bottom action bar, swaps the normal menu group for the select group, resets
        // the title count to zero and puts the adapter into selection mode.
        llBottomBar.setVisibility(View.VISIBLE);
        optionsMenu.setGroupVisible(R.id.group_select, true);
        optionsMenu.setGroupVisible(R.id.group_normal, false);
        btCamera.setVisibility(View.GONE);
        setActionBarTitle("已选0项");
        pictureAdapter.enterSelectMode();
    }

    /**
     * 打开知乎图片选择器
     */
    public void openPictureChooser() {
        PermissionHelper.requestPermissions(this, () -> {
            // Opens Matisse for JPEG and PNG only, with numbered picks up to 500; the result
            // returns under request code 10000, which onActivityResult sends to
            // addPicturesFromResult.
            Matisse.from(this)
                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                    .countable(true)
                    .maxSelectable(500)
                    .showSingleMediaType(true)
                    .restrictOrientation(-1)
                    .thumbnailScale(0.7f)
                    .imageEngine(new MatisseImageEngine())
                    .theme(R.style.Matisse_Dracula)
                    .forResult(10000);
        }, getString(R.string.permission_title),
                getString(R.string.permission_message_storage),
                getString(R.string.permission_denied_storage), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * 退出选中模式
     */
    public void exitSelectMode(boolean recovery) {
        // recovery true calls enterNormalMode on the adapter and false calls exitSelectMode; back
        // and save pass true, while delete passes false and then reloads.
        llBottomBar.setVisibility(View.GONE);
        btCamera.setVisibility(View.VISIBLE);
        optionsMenu.setGroupVisible(R.id.group_select, false);
        optionsMenu.setGroupVisible(R.id.group_normal, true);
        if (recovery)
            pictureAdapter.enterNormalMode();
        else
            pictureAdapter.exitSelectMode();
        setActionBarTitle(document.getDirEndName());
    }

    /**
     * 添加选中的图片到当前列表中
     */
    @SuppressLint("CheckResult")
    public void addPicturesFromResult(Intent data) {
        // Matisse returns a raw list of content URIs, which the importer copies into the document
        // on the io thread.
        List imagesUri = Matisse.obtainResult(data);
        showLoading();
        Flowable.create(emitter -> {
            DocumentImporter.importUriPagesToDocument(PictureListActivity.this, imagesUri, document.getDocumentId());
            emitter.onNext(true);
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> reloadDocument(true));
    }

    /**
     * 重新加载文档数据
     */
    @SuppressLint("CheckResult")
    public void reloadDocument(boolean showLoading) {
        // The spinner is shown here and hidden below only when the caller asks for it, so
        // showLoading and hideLoading stay paired.
        if (showLoading)
            showLoading();
        Flowable.<List<ScanItem>>create(emitter -> {
            // Replaces the shared document from the worker thread; a null result, such as a
            // deleted or merged document, takes the error path.
            document = DocumentImporter.loadDocument(docId);
            if (document == null) {
                emitter.onError(new ApiException());
                return;
            }
            // Pages are ordered by the document's stored sort state.
            List<ScanItem> pages = DocumentImporter.loadPagesOrdered(document.state, document.getDocumentId());
            emitter.onNext(pages);
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageInfos -> {
                    setActionBarTitle(document.getDirEndName());
                    if (pageInfos != null)
                        pictureAdapter.setPictures(pageInfos, document.state);
                    // Keeps the drag callback on the same document instance the list was built
                    // from.
                    dragCallback.setData(document);
                    if (showLoading)
                        hideLoading();
                }, throwable -> {
                    // Any load failure shows a toast, hides loading whether or not it was shown,
                    // and closes the screen.
                    MessageHelper.showToast(this, "无法打开该文档，文档已经删除或者合并到其他文档中");
                    hideLoading();
                    finish();
                });
    }

    /**
     * 从其他地方选择pdf文件进行导入
     */
    @SuppressLint("CheckResult")
    public void importFileFromIntent(Intent data) {
        showLoading();
        Flowable.create(emitter -> {
            // A result without a URI becomes an error.
            Uri uri = data.getData();
            if (uri == null) {
                emitter.onError(new ApiException());
                return;
            }
            // The stream is opened only for the encryption check and closed on both branches;
            // pdfToImages then reopens the URI itself.
            InputStream is = getContentResolver().openInputStream(uri);
            if (PdfConverter.isEncrypted(is)) {
                if (is != null) {
                    is.close();
                }
                // This message is what the error consumer shows through showMessage.
                emitter.onError(new ApiException("该文档为安全保护文档，暂时无法导入"));
                return;
            }
            if (is != null) {
                is.close();
            }
            // Renders the PDF into image files named after the document; a null list skips the
            // append and leaves document unchanged.
            List<String> paths = PdfConverter.pdfToImages(PictureListActivity.this, data.getData(), document.getName());
            if (paths != null) {
                // Each image path is given as both path and name, and the returned document
                // replaces the field; a null return leads to the error path.
                document = DocumentImporter.appendPathsWithNamesToDocument(paths, paths, document.getId());
            }
            if (document != null) {
                emitter.onNext(true);
            } else {
                emitter.onError(new ApiException());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // Reloads without its own spinner; the indicator shown at the start is hidden
                    // right after.
                    reloadDocument(false);
                    hideLoading();
                }, throwable -> {
                    showMessage(throwable.getMessage());
                    hideLoading();
                });
    }

    /**
     * 批量复制图片
     *
     * @param v copy button
     */
    public void doCopy(View v) {
        // Needs at least one selected page; the selection, this docId and the copy flag countExtra
        // go to the document chooser.
        List<ScanItem> pictures = pictureAdapter.getSelectedPictures();
        if (pictures.size() <= 0) {
            MessageHelper.showToast(v.getContext(), "请先选择图片");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(IntentKeys.docId, docId);
        bundle.putInt(IntentKeys.fileMoveCopy, IntentKeys.countExtra);
        bundle.putParcelableArrayList(IntentKeys.pictureListSelectData, (ArrayList) pictures);
        launchActivity(DocChooseActivity.class, bundle);
    }

    /**
     * 批量删除图片
     *
     * @param v delete button
     */
    public void doDelete(View v) {
        // Captures the selection before the dialog so a confirmation deletes exactly those pages.
        List docPages = pictureAdapter.getSelectedPictures();
        if (docPages.size() <= 0) {
            MessageHelper.showToast(v.getContext(), "请先选择图片");
            return;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitle("删除");
        dialog.setMessage("图片删除后将无法找回，请确认是否删除？");
        dialog.setConfirmText("确认删除");
        dialog.setCancelEnabled(true);
        dialog.setOutsideCancelEnabled(true);
        dialog.setConfirmListener(() -> {
            dialog.dismiss();
            showLoading();
            Flowable.create(e -> {
                // Deletes on the io thread and stores the returned document; the reload that
                // follows loads it again from docId.
                document = DocumentImporter.deletePagesFromDocument(docPages, document.getDocumentId());
                e.onNext(true);
            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(v1 -> {
                        // Leaves selection mode with recovery false, then reloads with a spinner,
                        // which also hides the one shown at confirmation.
                        exitSelectMode(false);
                        reloadDocument(true);
                    });
        });
        dialog.setCancelListener(dialog::dismiss);
        dialog.show();
    }

    public void doMore(View anchor) {
        // Positions 0, 1 and 2 map to doCopy, joinPictures and doDelete in the switch below; any
        // other position does nothing.
        String[] items = {"复制", "拼图", "删除"};
        ListPopupWindow mPopupDataList = new ListPopupWindow(anchor.getContext());
        ArrayAdapter sortAdapter = new ArrayAdapter(anchor.getContext(), R.layout.layout_popup_item, items);
        mPopupDataList.setAdapter(sortAdapter);
        // 150 dp is converted to pixels for the popup width.
        mPopupDataList.setWidth(DensityUtils.dip2px(anchor.getContext(), 150));
        mPopupDataList.setHeight(ListPopupWindow.WRAP_CONTENT);
        // Always anchors to tvMore; the anchor argument supplies only the context and the view
        // passed on to doCopy and doDelete.
        mPopupDataList.setAnchorView(tvMore);
        mPopupDataList.setModal(true);
        mPopupDataList.setOnItemClickListener((parent, view, position, id) -> {
            mPopupDataList.dismiss();
            switch (position) {
                case 0:
                    doCopy(anchor);
                    break;
                case 1:
                    joinPictures();
                    break;
                case 2:
                    doDelete(anchor);
                    break;
            }
        });
        mPopupDataList.show();
    }

    public void doMove(View v) {
        List<ScanItem> pictures = pictureAdapter.getSelectedPictures();
        if (pictures.size() <= 0) {
            MessageHelper.showToast(v.getContext(), "请先选择图片");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(IntentKeys.docId, docId);
        // Same as doCopy except for the fileMoveCopy value, defaultOneAlt, which the chooser
        // screen receives.
        bundle.putInt(IntentKeys.fileMoveCopy, IntentKeys.defaultOneAlt);
        bundle.putParcelableArrayList(IntentKeys.pictureListSelectData, (ArrayList) pictures);
        launchActivity(DocChooseActivity.class, bundle);
    }

    @SuppressLint("CheckResult")
    public void doSave(View v) {
        // Only selected image pages are saved; with no selected images the method stops before
        // asking for permission.
        List<ScanItem> selectPictures = pictureAdapter.getSelectedPictures();
        final List<ScanItem> pictures = new ArrayList<>();
        for (ScanItem item : selectPictures) {
            if (FileTypeUtils.isImageExtension(item.mimeType)) {
                pictures.add(item);
            }
        }
        if (pictures.size() <= 0) {
            MessageHelper.showToast(v.getContext(), "请先选择图片");
            return;
        }
        PermissionHelper.requestPermissions(this, () -> {
            String scanningPath = FilePaths.getScanningPath();
            // A null scanning path means no external storage; a toast is shown and nothing is
            // copied.
            if (scanningPath == null) {
                MessageHelper.showToast(v.getContext(), "您的手机没有SD卡");
                return;
            }
            showLoading();
            Flowable.create(emitter -> {
                for (ScanItem p : pictures) {
                    // Copies each page to the scanning directory under its title, one after
                    // another on the io thread.
                    DocumentImporter.copyFileCompat(PictureListActivity.this, p.filePath, scanningPath, p.getTitle(), false);
                }
                emitter.onNext(true);
            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(path -> {
                        MessageHelper.showToast(v.getContext(), "所选图片已保存到相册中");
                        hideLoading();
                        // Leaves selection mode with recovery true once every copy has been made.
                        exitSelectMode(true);
                    });
        }, getString(R.string.permission_title),
                getString(R.string.permission_message_storage),
                getString(R.string.permission_denied_storage), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public void doShare(View v) {
        List<ScanItem> pictures = pictureAdapter.getSelectedPictures();
        if (pictures.size() <= 0) {
            MessageHelper.showToast(v.getContext(), "请先选择图片");
            return;
        }
        // The share name is the first selected title up to its last dot, e.g. "page1.jpg" gives
        // "page1".
        ShareHelper.showShareDialog(this, pictureAdapter.getSelectedPictures(), pictureAdapter.getSelectedPictures().get(0).title
                .substring(0, pictureAdapter.getSelectedPictures().get(0).title.lastIndexOf(".")), false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the gallery picker, 10001 the file import, and the 60000/60001 pair posts a
        // DocRefreshEvent; other results are ignored.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            addPicturesFromResult(data);
        } else if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().post(new DocRefreshEvent());
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            importFileFromIntent(data);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onBackPressed() {
        // In normal mode with no drag sort, back leaves the screen, posting a FORCE_UPDATE
        // ScanParams first so listeners refresh.
        if (pictureAdapter.mode == 1
                && !dragSortMode) {
            if (pictureAdapter.getPictures().size() == 0) {
                // A document with no pages is deleted (folder and id) on the io thread before
                // finishing, so no empty document is left behind.
                Flowable.create(emitter -> emitter.onNext(DocumentImporter.deleteDocument(folderPath, document.getId())), BackpressureStrategy.BUFFER)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(objects -> {
                            ScanParams params = new ScanParams();
                            params.setState(ScanParams.FORCE_UPDATE);
                            EventBus.getDefault().post(params);
                            finish();
                        });
            } else {
                ScanParams params = new ScanParams();
                params.setState(ScanParams.FORCE_UPDATE);
                EventBus.getDefault().post(params);
                super.onBackPressed();
            }
            // 批量选取模式
        } else if (pictureAdapter.mode == 2) {
            exitSelectMode(true);
            // 拖动排序模式
        } else if (dragSortMode) {
            exitDragSortMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        // Registered before the first load so FilterState events sent during loading reach this
        // screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initViews();
        // Runs after initViews because it needs docId, the adapter and dragCallback to be set.
        refreshList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.page_of_doc_document_picture_list, menu);
        // Kept so the mode switch methods can toggle groups; the select group starts hidden and
        // the normal group visible.
        optionsMenu = menu;
        selectAllItem = menu.findItem(R.id.all_select);
        menu.setGroupVisible(R.id.group_select, false);
        menu.setGroupVisible(R.id.group_normal, true);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs the registration in onCreate so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterState event) {
        // Delivered on the main thread: an initial state reloads the list and a checked state
        // closes the screen; any other state is ignored.
        if (event.isInitial()) reloadDocument(false);
        else if (event.isChecked()) finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only actions that set this name are sent to analytics after the switch.
        String event = null;
        switch (item.getItemId()) {
            // 此文档进入批量选择模式
            case R.id.choose:
                enterSelectMode();
                event = "PICLIST_TOPNAV_RIGHTMENU_CHOOSE_CLK";
                break;
            // 已选择项全选
            case R.id.all_select:
                toggleSelectAll();
                break;
            // 拖动排序模式
            case R.id.drag_sort:
                enterDragSortMode();
                break;
            // 从相册中导入图片，使用知乎图片选择器
            case R.id.import_picture:
                openPictureChooser();
                event = "PICLIST_TOPNAV_RIGHTMENU_IMPORTFROMPIC_CLK";
                break;
            // 从文件中导入
            case R.id.import_file:
                importFromFile();
                break;
            // 显示排序弹窗
            case R.id.sort:
                showSortDialog();
                break;
            // 标签功能，关联到文档
            case R.id.settag:
                // Wraps the current document in a one-item list so the label screen can handle it
                // like a batch.
                List<DocumentBean> docs = new ArrayList<>();
                docs.add(document);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(IntentKeys.documentBeans, (ArrayList) docs);
                launchActivity(SetLabelActivity.class, bundle);
                break;
            //  此文档所有图片进行拼图
            case R.id.joining_together:
                joinPictures();
                event = "FILE_MANANGMENT_MORE_JOINING_TOGETHER_CLK";
                break;
            // 合并成一份pdf文档
            case R.id.merge_pdf:
                showMergePdfConfirm();
                break;
            // 分享此文档所有页
            case R.id.share:
                // With no pages, a toast is shown and the item is consumed with no share and no
                // analytics event.
                if (pictureAdapter.getPictures().size() <= 0) {
                    MessageHelper.showToast(this, "当前没有图片");
                    return true;
                }
                // Shares every page, named from the first page's title without its extension.
                ShareHelper.showShareDialog(this, pictureAdapter.getPictures(), pictureAdapter.getPictures().get(0).title
                        .substring(0, pictureAdapter.getPictures().get(0).title.lastIndexOf(".")), false);
                event = "PICLIST_TOPNAV_SHARE_CLK";
                break;
            // OCR 导出
            case R.id.ocr_export:
                exportOcr();
                event = "PICLIST_TOPNAV_RIGHTMENU_OCREXPORT_CLK";
                break;
        }
        if (event != null) {
            AnalyticsHelper.logEvent(this, event);
        }
        // Returns true for every item, including unmatched ids, so none passes on to other
        // handlers.
        return true;
    }
}
