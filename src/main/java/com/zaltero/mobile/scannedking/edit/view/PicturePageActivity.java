/*
 * Displays a document's pages in a swipeable pager and offers per-page actions: rotate, crop, OCR,
 * retake, rename, delete, remark, brush edit and share. initData reads the page list and options
 * from the launching intent, and most actions work on the page at the pager's current index. Store
 * changes go through DocumentImporter, mostly on the io scheduler bound to the DESTROY event, and
 * saved changes post FilterState(true) on EventBus. FileInfo events received on the main thread
 * patch the current page in turn.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bumptech.glide.signature.ObjectKey;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FileInfo;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.share.ShareHelper;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.thirdparty.glide.BitmapEffectTransformation;
import com.zaltero.mobile.scannedking.thirdparty.glide.GlideHelper;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.kareluo.imaging.IMGEditActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片页
 */
public class PicturePageActivity extends BaseActivity {


    protected HackyViewPager vpPicture;

    protected TextView tvOcr;

    protected TextView tvRepetTake;

    protected TextView tvRotate;

    protected TextView tvPosition;

    protected LinearLayout llBottomBar;

    protected TextView tvMore;

    protected PhotoPagerAdapter pagerAdapter;

    /**
     * The mode values are plain instance fields; currentMode starts in the normal, bars-shown mode
     * and toggleFullScreen flips between the two.
     */
    public int MODE_NORMAL = 1;
    public int MODE_FULLSCREEN = 0;
    public int currentMode = MODE_NORMAL;

    /**
     * Directory path from the intent, forwarded as the target directory to the camera and to the
     * crop editor.
     */
    protected String sourceTag;
    /**
     * Index of the page the viewer opened on; rename also rewrites the document's remark only when
     * this is 0.
     */
    protected int startPosition;
    protected TextView tvOcrOption;
    protected TextView tvTextOption;
    protected BottomSheetDialog ocrMenuDialog;

    protected BottomSheetDialog remarkDialog;
    protected TextView tvCancelRemark;
    protected TextView tvConfirmRemark;
    protected EditText etRemark;

    /**
     * When the intent sets this, the remark dialog opens as soon as the pager is set up.
     */
    private boolean showRemark;

    protected String sourceName;
    /**
     * Both come from the start page's title split at its last dot, e.g. "scan.01.jpg" gives
     * baseName "scan.01" and fileSuffix ".jpg"; rename reuses this suffix for the page it renames.
     */
    String baseName;
    String fileSuffix;
    /**
     * Set in initData to the start page; the rename flow reads and updates this field rather than
     * the pager's current item.
     */
    ScanItem currentPage;

    /**
     * Document id from the intent (0 when absent, as Bundle.getLong defaults), forwarded to the
     * crop editor.
     */
    Long pageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_page;
    }


    /**
     * Hides or restores the bottom bar, toolbar and position label together and swaps the status
     * bar between black and white. setStatusBarColor needs API 21, so older devices keep their
     * colour. A currentMode holding neither value leaves everything unchanged.
     */
    public void toggleFullScreen() {

        if (currentMode == MODE_FULLSCREEN) {
            currentMode = MODE_NORMAL;
            llBottomBar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            tvPosition.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
        } else if (currentMode == MODE_NORMAL) {

            currentMode = MODE_FULLSCREEN;
            llBottomBar.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            tvPosition.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            }
        }
    }


    /**
     * 画笔编辑
     */
    public void openBrushEdit() {

        // Input and save path are the same, so the editor writes over the page's own file; request
        // code 20001 makes onActivityResult refresh the pager on RESULT_OK.
        ScanItem currentPage = pagerAdapter.getPages().get(vpPicture.getCurrentItem());
        Intent intent = new Intent(this, IMGEditActivity.class);
        intent.putExtra("IMAGE_URI", currentPage.getFilePath());
        intent.putExtra("IMAGE_SAVE_PATH", currentPage.getFilePath());
        startActivityForResult(intent, 20001);
        AnalyticsHelper.logEvent(this, "PICBEOWSE_CLICK_BRUSH");
    }


    /**
     * 重拍
     */
    public void retakePicture() {

        // The storage-write request runs inside the camera request's callback, and the camera
        // launch inside that one, so the two prompts come in that order; the analytics event below
        // is logged without waiting for either callback.
        PermissionHelper.requestPermissions(this, () -> {

            PermissionHelper.requestPermissions(this, () -> {
                Bundle bundle = new Bundle();
                // The current page's file is passed as the one to replace, together with the
                // directory path and name from the intent.
                bundle.putString(IntentKeys.takePhotoReplaceFilePath, pagerAdapter.getPages().get(vpPicture.getCurrentItem()).getFilePath());
                bundle.putString(IntentKeys.takePhotoDirPath, sourceTag);
                bundle.putString(IntentKeys.takePhotoDirEndName, sourceName);
                bundle.putString(IntentKeys.takePhotoComeFrom, PicturePageActivity.class.getName());
                launchActivity(FxCameraActivity.class, bundle);
            }, getString(R.string.permission_request), getString(R.string.take_file_storage_write_request), getString(R.string.take_file_storage_write_sure), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }, getString(R.string.permission_request), getString(R.string.take_file_request), getString(R.string.go_sure), Manifest.permission.CAMERA);

        AnalyticsHelper.logEvent(this, "PICBEOWSE_BOTTOMNAV_SHOOTAGAIN_CLK");
    }

    /**
     * 删除一张照片
     */
    @SuppressLint("CheckResult")
    public void deletePicture() {

        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);

        commonAlertDialog.setTitleText("删除图片");
        commonAlertDialog.setMessage("确认删除当前图片？");

        commonAlertDialog.setConfirmText("确认删除");

        commonAlertDialog.setConfirmVisible(true);
        commonAlertDialog.setCancelVisible(true);

        commonAlertDialog.setOnConfirmListener(() -> {

            commonAlertDialog.dismiss();
            showLoading();
            // The store removal runs on the io thread; the list and pager change only afterwards,
            // on the main thread.
            Flowable.create((FlowableOnSubscribe<Boolean>) emitter -> {

                DocumentImporter.removeScanItem(pagerAdapter.getPages().get(vpPicture.getCurrentItem()));
                emitter.onNext(true);

            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Boolean>) success -> {

                        if (success) {
                            // The bounds check keeps remove from throwing if the list no longer
                            // reaches the current index. When no page remains the viewer finishes,
                            // e.g. deleting the only page of a one-page list leaves a count of 0.
                            if (pagerAdapter.getPages().size() > vpPicture.getCurrentItem()) {
                                pagerAdapter.getPages().remove(vpPicture.getCurrentItem());
                                pagerAdapter.refresh();
                                EventBus.getDefault().post(new FilterState(true));
                                hideLoading();
                                if (pagerAdapter.getCount() <= 0) {
                                    finish();
                                }
                            }
                        } else {
                            hideLoading();
                        }

                    });

        });
        commonAlertDialog.setOnCancelClickListener(() -> commonAlertDialog.dismiss());

        commonAlertDialog.show();

        AnalyticsHelper.logEvent(this, "PICBEOWSE_BOTTOMNAV_DELETE_CLK");
    }

    /**
     * 裁图
     */
    public void cropPicture() {
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.editPhotoComeFrom, PicturePageActivity.class.getName());
        // Cropping is handed to EditActivity with the current page's file, the document id and the
        // directory path.
        bundle.putString(IntentKeys.editPhotoPath, pagerAdapter.getPages().get(vpPicture.getCurrentItem()).getFilePath());
        bundle.putLong(IntentKeys.docId, pageId);
        bundle.putString(IntentKeys.takePhotoDirPath, sourceTag);
        launchActivity(EditActivity.class, bundle);

        AnalyticsHelper.logEvent(this, "PICBEOWSE_TOPNAV_CUT_CLK");

    }

    /**
     * ocr识别
     */
    public void ocrRecognize() {

        AnalyticsHelper.logEvent(this, "PICBEOWSE_BOTTOMNAV_OCR_CLK");
        ScanItem scanItem = pagerAdapter.getPages().get(vpPicture.getCurrentItem());
        // A non-empty remark holds an earlier recognition result (openOcrResult passes it on as
        // the OCR text), so the user may view it or recognise again; with no remark, recognition
        // starts straight away.
        if (!StringUtils.isEmpty(scanItem.getRemark())) {
            // The sheet is built once and reused; its click listeners are set on every call so
            // they act on this call's scanItem.
            if (ocrMenuDialog == null) {
                ocrMenuDialog = new BottomSheetDialog(this);
                View view = getLayoutInflater().inflate(R.layout.dialog_ocr_option, null);
                tvOcrOption = view.findViewById(R.id.tv_ocr_option);
                tvTextOption = view.findViewById(R.id.tv_text_option);
                ocrMenuDialog.setContentView(view);
            }

            tvOcrOption.setOnClickListener(view1 -> {

                ocrMenuDialog.dismiss();
                openOcrResult(scanItem);
            });

            tvTextOption.setOnClickListener(view -> {
                ocrMenuDialog.dismiss();
                recognizeText(scanItem);
            });
            ocrMenuDialog.show();
            return;
        }

        recognizeText(scanItem);
    }

    /**
     * 备注
     */
    public void showRemarkDialog() {

        // The text edited here is read from and saved to the page's shareLink field, while
        // getRemark serves OCR.
        ScanItem currentPage = pagerAdapter.getPages().get(vpPicture.getCurrentItem());

        // Built once on first use; the cancel button only closes it.
        if (remarkDialog == null) {
            remarkDialog = new BottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.dialog_rename, null);
            tvCancelRemark = view.findViewById(R.id.tv_cancel_remark);
            tvConfirmRemark = view.findViewById(R.id.tv_confirm_remark);
            etRemark = view.findViewById(R.id.et_remark);
            remarkDialog.setContentView(view);
            // Dialog.setCanceledOnTouchOutside(true) also turns cancelability back on, so after
            // these two calls back or an outside tap cancels the dialog and reaches the cancel
            // listener set below.
            remarkDialog.setCancelable(false);
            remarkDialog.setCanceledOnTouchOutside(true);

            tvCancelRemark.setOnClickListener(view1 -> {
                remarkDialog.dismiss();
            });
        }

        // 每次打开都绑定到当前页
        tvConfirmRemark.setOnClickListener(view12 -> {
            remarkDialog.dismiss();
            saveRemark(currentPage, etRemark.getText().toString());
        });
        remarkDialog.setOnCancelListener(new PictureRenameCancelListener(this, currentPage));

        // Prefills the saved text, or clears the field so a previous page's text does not linger
        // in the reused EditText.
        if (!StringUtils.isEmpty(currentPage.shareLink)) {
            etRemark.setText(currentPage.shareLink);
        } else {
            etRemark.setText("");
        }

        remarkDialog.show();

        AnalyticsHelper.logEvent(this, "PUZZLE_CLICK_REMARK");
    }

    /**
     * Persists only when the text changed. Old empty and new "a" counts as new, old "a" and new
     * empty as a clear, and old "a" and new "b" as a change. "a" to "a", or empty to empty, writes
     * nothing and shows no toast.
     */
    void saveRemark(ScanItem scanItem, String remark) {

        boolean isNew = StringUtils.isEmpty(scanItem.getShareLink()) && !StringUtils.isEmpty(remark);

        boolean isDown = !StringUtils.isEmpty(scanItem.getShareLink()) && StringUtils.isEmpty(remark);

        boolean isDiff = !StringUtils.isEmpty(scanItem.getShareLink()) && !StringUtils.isEmpty(remark) && !scanItem.getShareLink().equals(remark);

        if (isNew || isDown || isDiff) {
            scanItem.setShareLink(remark);
            DocumentImporter.updateScanItem(scanItem);
            EventBus.getDefault().post(new FilterState(true));
            showToast("已保存");
        }
    }

    /**
     * 重命名
     */

    @SuppressLint("CheckResult")
    public void showRenameDialog() {

        // Reloads the page from the store by the currentPage field's path, so the dialog shows the
        // stored title.
        ScanItem currentPage = DocumentImporter.findPageByPath(this.currentPage.getFilePath());

        InputAlertDialog commonAlertDialog = new InputAlertDialog(this);

        commonAlertDialog.setTitleText("重命名");
        // The title must contain a dot, and the prefill is the part before the last one, e.g.
        // "page.jpg" gives "page". With no dot, lastIndexOf returns -1 and substring throws.
        commonAlertDialog.setInputText(currentPage.getTitle().substring(0, currentPage.getTitle().lastIndexOf(".")));
        commonAlertDialog.setConfirmText("确认命名");

        commonAlertDialog.setConfirmVisible(true);
        commonAlertDialog.setCancelVisible(true);

        commonAlertDialog.setOnConfirmListener(() -> {
            // An empty entry keeps the dialog open with an error. An entry that, after trimming,
            // equals the current name just closes it.
            if (StringUtils.isEmpty(commonAlertDialog.getInputText())) {
                commonAlertDialog.showError("您输入的为空", true);
            } else {
                commonAlertDialog.dismiss();

                if (commonAlertDialog.getInputText().trim().equals(currentPage.getTitle().substring(0, currentPage.getTitle().lastIndexOf(".")))) {
                    return;
                }
                //不能重名
                Flowable.create((FlowableOnSubscribe<String>) emitter -> {


                    String newName = commonAlertDialog.getInputText().trim();

                    // The target path is plain concatenation of the document's name, the new name
                    // and fileSuffix, e.g. "/docs/A/" + "page2" + ".jpg" gives
                    // "/docs/A/page2.jpg", so bean.name serves as the directory prefix.
                    DocumentBean bean = DocumentImporter.findDocument(this.currentPage.getPageId());

                    File file = new File(bean.name + newName + fileSuffix);

                    // An existing file at that path, or a failed file rename, ends the task
                    // without emitting, so neither the store nor the title changes.
                    if (file.exists()) {
                        MessageHelper.showToast(this, "此名字已存在，不可以重复命名");
                        return;
                    }
                    if (FileTypeUtils.renameFile(this.currentPage.getFilePath(), newName) == null) return;
                    // Path, thumbnail path and title all point at the renamed file before the item
                    // is saved.
                    this.currentPage.setFilePath(bean.name + newName + fileSuffix);
                    this.currentPage.setThumbPath(bean.name + newName + fileSuffix);
                    this.currentPage.setTitle(newName + fileSuffix);

                    DocumentImporter.updateScanItem(this.currentPage);

                    // For the page opened at index 0, the document's remark is also set to the new
                    // path and the document is saved.
                    if (startPosition == 0) {
                        bean.setRemark(bean.name + newName + fileSuffix);
                        DocumentImporter.saveDocument(bean);
                    }

                    // FilterState is posted here and again on the main thread once the title is
                    // updated.
                    EventBus.getDefault().post(new FilterState(true));
                    emitter.onNext(newName);

                }, BackpressureStrategy.BUFFER).
                        compose(bindUntilEvent(ActivityEvent.DESTROY)).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe((Consumer<String>) renamed -> {
                            setTitleText(renamed);
                            EventBus.getDefault().post(new FilterState(true));
                        }, error -> {
                            MessageHelper.showToast(this, "此名字已存在，不可以重复命名");
                        });
            }
        });

        commonAlertDialog.show();

    }

    /**
     * 旋转
     */
    public void rotatePicture() {

        // A missing file stops here with a toast, before any loading indicator appears.
        String path = pagerAdapter.getPages().get(vpPicture.getCurrentItem()).getFilePath();

        if (!FileUtils.exists(path)) {
            showToast("文件不存在");
            return;
        }
        showLoading();
        // The signature keys Glide's cache on the file's last-modified time, so a changed file is
        // decoded fresh instead of served from cache; the transformation gets 90 and
        // PictureBitmapTarget receives the result.
        GlideHelper.with(this)
                .asBitmap()
                .load(path)
                    .signature(new ObjectKey(FileUtils.lastModified(path)))
                .transform(new BitmapEffectTransformation(90))
                .into(new PictureBitmapTarget(this));

        AnalyticsHelper.logEvent(this, "PICBEOWSE_BOTTOMNAV_ROT_CLK");
    }

    @SuppressLint("CheckResult")
    public void initData() {

        setStatusBarColorRes(R.color.white);

        // Requires extras holding a page list in which the start index exists.
        Bundle bundle = getIntent().getExtras();
        List<ScanItem> pages = bundle.getParcelableArrayList(IntentKeys.fileBean);
        startPosition = bundle.getInt(IntentKeys.picturePageOpenPosition, 0);
        sourceTag = bundle.getString(IntentKeys.openDirPath, "");
        sourceName = bundle.getString(IntentKeys.openDirEndName, "");
        pageId = bundle.getLong(IntentKeys.docId);
        showRemark = bundle.getBoolean(IntentKeys.openRemarkDialog, false);
        baseName = pages.get(startPosition).title.substring(0, pages.get(startPosition).title.lastIndexOf("."));
        fileSuffix = pages.get(startPosition).title.substring(pages.get(startPosition).title.lastIndexOf("."));

        currentPage = pages.get(startPosition);
        // The toolbar title shows the start page's name without extension and opens rename when
        // tapped.
        setTitleText(baseName);
        setTitleClickListener(view -> {
            showRenameDialog();
        });
        pagerAdapter = new PhotoPagerAdapter(pages);
        vpPicture.setAdapter(pagerAdapter);
        vpPicture.setCurrentItem(startPosition);
        // Keeps up to five pages on each side of the current one attached, so nearby images are
        // not rebuilt on short swipes.
        vpPicture.setOffscreenPageLimit(5);

        // Shown one-based, e.g. start index 0 of 3 pages formats 1 and 3 into the
        // pictures_position string.
        tvPosition.setText(String.format(getString(R.string.pictures_position), startPosition + 1, pages.size()));

        pagerAdapter.setOnItemClickListener((view, position) -> {
            toggleFullScreen();
        });

        // Page changes go to PicturePageChangeListener, which is given the same pages list passed
        // to the adapter.
        vpPicture.addOnPageChangeListener(new PicturePageChangeListener(this, pages));
        if (showRemark) {
            showRemarkDialog();
        }

        // Each button ignores repeat taps for 800 ms after one goes through; tvRepetTake opens the
        // crop editor, not the camera.
        RxView.clicks(tvRotate)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> rotatePicture());

        RxView.clicks(tvRepetTake)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> cropPicture());

        RxView.clicks(tvOcr)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> ocrRecognize());

    }

    public void recognizeText(ScanItem scanItem) {
        showLoading("文字识别中...");

        // OcrResultHandler receives the recognition outcome for this scanItem.
        OcrManager.getInstance().recognizeText(this, scanItem.getFilePath(), new OcrResultHandler(this, scanItem));

    }

    public void openOcrResult(ScanItem scanItem) {
        Bundle bundle = new Bundle();
        // The stored remark is passed as the recognition result, so no new recognition runs.
        bundle.putString(IntentKeys.ocrRecResult, scanItem.getRemark());
        bundle.putString(IntentKeys.ocrRecPhoto, scanItem.getFilePath());
        bundle.putString(IntentKeys.ocrRecComeFrom, PicturePageActivity.class.getName());
        launchActivity(OcrShowActivity.class, bundle);
        hideLoading();
    }

    public void doMore(View view) {

        // Menu positions map to the branches below: 0 retakes, 1 renames and 2 deletes.
        String[] stringList = {"重拍", "重命名", "删除"};
        ListPopupWindow listPopupWindow = new ListPopupWindow(view.getContext());
        listPopupWindow.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.item_popup, stringList));
        // The width is 150 dp converted to pixels; the popup anchors to tvMore whichever view was
        // clicked.
        listPopupWindow.setWidth(DensityUtils.dpToPx(view.getContext(), 150));
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(this.tvMore);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener((adapterView, view1, i, l) -> {

            listPopupWindow.dismiss();

            if (i == 0) {
                retakePicture();
            } else if (i == 1) {
                showRenameDialog();
            } else if (i == 2) {
                deletePicture();
            }
        });
        listPopupWindow.show();
    }

    public void doSign(View view) {

        // Position 0 opens the brush and 1 the remark; the analytics event is logged for either
        // item.
        String[] stringList = {"画笔", "备注"};

        ListPopupWindow listPopupWindow = new ListPopupWindow(view.getContext());
        listPopupWindow.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.item_popup, stringList));
        listPopupWindow.setWidth(DensityUtils.dpToPx(view.getContext(), 150));
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setModal(true);

        listPopupWindow.setOnItemClickListener((adapterView, view1, i, l) -> {
            listPopupWindow.dismiss();
            if (i == 0) {
                openBrushEdit();
            } else if (i == 1) {
                showRemarkDialog();
            }
            AnalyticsHelper.logEvent(this, "PICBEOWSE_CLICK_SIGN");
        });
        listPopupWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 20001 is openBrushEdit's request, whose editor saves over the page file, so on success
        // the pager reloads and listeners are notified.
        if (requestCode == 20001 && resultCode == RESULT_OK) {
            pagerAdapter.refresh();
            EventBus.getDefault().post(new FilterState(true));
        } else if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().post(new DocsChangedEvent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which uses them at once; registering with EventBus
        // here pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_sign_listener, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The FileInfo position acts as an action code for the current page. 1 replaces its file path
     * with the title, 2 its remark with the subtitle, and 3 the whole page with getFile(). Other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileInfo fileInfo) {
        if (fileInfo.getPosition() == 1) {
            ScanItem currentPage = pagerAdapter.getPages().get(vpPicture.getCurrentItem());
            currentPage.setFilePath(fileInfo.getTitle());
            pagerAdapter.setPageAndRefresh(currentPage, vpPicture.getCurrentItem());
            EventBus.getDefault().post(new FilterState(true));
        } else if (fileInfo.getPosition() == 2) {
            ScanItem currentPage = pagerAdapter.getPages().get(vpPicture.getCurrentItem());
            currentPage.setRemark(fileInfo.getSubtitle());
            pagerAdapter.setPageAndRefresh(currentPage, vpPicture.getCurrentItem());
            EventBus.getDefault().post(new FilterState(true));
        } else if (fileInfo.getPosition() == 3) {
            pagerAdapter.setPageAndRefresh(fileInfo.getFile(), vpPicture.getCurrentItem());
            EventBus.getDefault().post(new FilterState(true));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares only the current page, named by its title without extension, which again needs a
        // dot; every menu item is reported as handled.
        if (item.getItemId() == R.id.action_sign_list) {

            List<ScanItem> files = new ArrayList<>();

            files.add(pagerAdapter.getPages().get(vpPicture.getCurrentItem()));

            ShareHelper.showShareDialog(this, files, pagerAdapter.getPages().get(vpPicture.getCurrentItem()).getTitle().substring(0, pagerAdapter.getPages().get(vpPicture.getCurrentItem()).getTitle().lastIndexOf(".")), false);

            AnalyticsHelper.logEvent(this, "PICBEOWSE_TOPNAV_SHARE_CLK");

        }
        return true;
    }
}
