/*
 * Lays out a set of scanned pictures on paged canvases, lets the user pick a page template, add
 * pages and set a watermark, and saves the result as a document. initViews reads the picture list
 * and caller details from the launching intent, shows or hides and wires the toolbar buttons by
 * caller, and starts the first one-per-page load. The listener classes in this package call back
 * into its package-private fields and methods. save renders the canvases on an io thread and files
 * the images into a new or existing document, chosen by callerClassName and targetClassName. Back
 * on the main thread it opens or notifies the next screen and finishes. The template index held by
 * templateScroll drives both changeTemplate and the rendering that save uses.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.utils.views.FxPuzzleTemplateHorizontalScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PtActivity extends BaseActivity {
    /**
     * Paged canvas holding the laid-out pictures; the listeners in this package read it directly.
     */
    MyFrameLayout canvasView;

    TextView backButton ;

    /**
     * Template strip; its selectedIndex decides which rendering save uses, and a canvas tap hides
     * it.
     */
    FxPuzzleTemplateHorizontalScrollView templateScroll;

    /**
     * Shows the one-based current page over the page count, as text such as 2/4.
     */
    TextView pageIndicator;

    TextView titleView;

    private TextView watermarkButton;
    private TextView templateButton;
    private TextView sizeButton;

    /**
     * Source picture paths from the intent; every template reload starts from this list, and a
     * save from an image preview either deletes these files or keeps them with the result.
     */
    private List<String> picPaths;
    /**
     * Names from the intent, appended next to picPaths when originals are kept for a
     * PictureListActivity caller.
     */
    private List<String> extraPaths;
    /**
     * Save directory path from the intent; rendered image names are appended to it with no
     * separator added.
     */
    private String namePrefix;
    private String extraString;
    /**
     * Launching screen's class name, matched with endsWith; it selects the toolbar setup, the save
     * dialog wording and the save route.
     */
    String callerClassName;
    /**
     * Where a save from an image preview goes next, matched with equals against full class names;
     * any other value leaves save with no document.
     */
    private String targetClassName;

    /**
     * Id of the existing document that rendered images are appended to.
     */
    private long folderId;
    /**
     * Base title for a new document, made unique through uniqueFileName.
     */
    private String fileTitle;

    /**
     * Top and bottom margins in pixels, converted from 60dp and 56dp and subtracted from the
     * canvas height.
     */
    private float topMarginPx;
    private float bottomMarginPx;
    /**
     * Height available to each page, passed unchanged to every layout load.
     */
    private int canvasHeight;
    /**
     * Last watermark text entered, used to prefill the next dialog.
     */
    private String watermarkText;

    /**
     * SearchSizeActivity stores its choice in preferences rather than returning a result, so
     * nothing is read back here.
     */
    private void openSizeSelector(){
        Bundle bundle = new Bundle();
        launchActivity(SearchSizeActivity.class,bundle);
    }

    /**
     * Removes an active watermark at once; otherwise it asks for text in a dialog prefilled with
     * the last entry.
     */
    final void toggleWatermark() {
        if (canvasView.isWatermarkEnabled()) {
            canvasView.clearWatermark();
            AnalyticsHelper.logEvent(this,"PUZZLE_CLICK_ADD_WATER");
            // Restores the add label, so the next click opens the dialog again.
            watermarkButton.setText("添加水印");
            return;
        }

        final InputAlertDialog dialog = new InputAlertDialog(this);

        if (!StringUtils.isEmpty(watermarkText)) {
            dialog.setInputText(watermarkText);
        }

        dialog.setTitle("添加水印");
        dialog.setPositiveText("确定");
        dialog.setHint("请输入水印内容");
        dialog.setDialogCancelable(true);
        dialog.setDialogCanceledOnTouchOutside(true);
        // Empty input shows a toast and returns before dismiss, so the dialog stays open for
        // another try.
        dialog.setOnPositiveListener(() -> {
            String text = dialog.getInputText();
            if (StringUtils.isEmpty(text)) {
                showToast("请输入水印内容");
                return;
            }

            // Kept so that the next dialog starts with this text.
            watermarkText = text;
            canvasView.setWatermark(watermarkText);
            watermarkButton.setText("去除水印");
            AnalyticsHelper.logEvent(this,"PUZZLE_CLICK_REMOVE_WATER");
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_puzzle;
    }

    /**
     * Adds a canvas page unless the page count has already reached the picture count; with three
     * pictures and three pages it shows a toast and adds nothing.
     */
    public void addPage() {

        int canvasNum = canvasView.getCanvasNum();
        int captureNum = canvasView.getPicPaths().size();
        if (canvasNum >= captureNum) {
            Toast.makeText(this, "不能继续添加", Toast.LENGTH_SHORT).show();
            return;
        }
        canvasView.addCanvas();
        // getCurrentPage() + 1 is summed as a number before the slash is appended, so page index 1
        // of 4 reads 2/4.
        pageIndicator.setText(String.valueOf(canvasView.getCurrentPage() + 1+ "/" + canvasView.getCanvasNum()));
        AnalyticsHelper.logEvent(this,"PUZZLE_CLICK_ADDPAGE");
    }

    /**
     * Asks whether to keep the original pictures as well. The positive button dismisses and calls
     * save(true), while the negative button is handed to AlertDismissCallback together with the
     * dialog.
     */
    public void showSaveDialog() {
        String title = "提示";
        String message = "";
        String cancelText = "";
        // A picture list caller gets the puzzle wording; every other caller gets the question-set
        // wording.
        if (callerClassName.endsWith(PictureListActivity.class.getName())) {
            message = "即将生成拼图，是否需要同时保存每张图片？";
            cancelText = "仅保存拼图";
        } else {
            message = "即将生成题集，是否需要同时保存每道题目的图片？";
            cancelText = "仅保存题集";
        }

        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setDialogCancelable(true);
        dialog.setDialogCanceledOnTouchOutside(true);
        dialog.setPositiveText("保存两者");
        dialog.setNegativeText(cancelText);
        dialog.setOnPositiveListener(() -> {
            dialog.dismiss();
            save(true);
        });
        dialog.setOnNegativeListener(new AlertDismissCallback(this, dialog));
        dialog.show();
    }

    public void toggleTemplateVisibility() {
        if (templateScroll.getVisibility() == View.VISIBLE) {
            templateScroll.setVisibility(View.GONE);
        } else {
            templateScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the intent extras, looks up views, sets up the toolbar for the caller and starts the
     * first load; it expects the intent to carry extras.
     */
    public void initViews() {
        setTitleText("");
        Bundle bundle = getIntent().getExtras();
        picPaths = bundle.getStringArrayList(IntentKeys.puzzleFilePathList);

        extraPaths = bundle.getStringArrayList(IntentKeys.puzzleFileNamesList);
        // The string extras read with a default become empty when missing, so the endsWith and
        // equals checks below never see null for them.
        namePrefix = bundle.getString(IntentKeys.puzzleSaveDirPath, "");
        extraString = bundle.getString(IntentKeys.puzzleSaveDirEndName, "");
        callerClassName = bundle.getString(IntentKeys.puzzleComeFrom, "");
        targetClassName = bundle.getString(IntentKeys.takePhotoComeFrom, "");
        folderId = bundle.getLong(IntentKeys.docId);
        fileTitle = bundle.getString(IntentKeys.docName);

        canvasView = (MyFrameLayout) findViewById(R.id.rl_canvas);
        backButton = (TextView)findViewById(R.id.canvas_back);
        titleView = (TextView)findViewById(R.id.tv_title);

        pageIndicator = (TextView) this.findViewById(R.id.canvas_next_page);
        watermarkButton = (TextView) this.findViewById(R.id.canvas_add_watermark);
        templateButton = (TextView) this.findViewById(R.id.canvas_select_template);
        sizeButton = (TextView)this.findViewById(R.id.tv_select_size);
        templateScroll = (FxPuzzleTemplateHorizontalScrollView)this.findViewById(R.id.fx_pt_scroll_template);

        // Image preview caller: only the title is shown, and once loading ends it opens the save
        // dialog; no template, size or watermark controls are offered.
        if (callerClassName.endsWith(ImagePreviewFragment.class.getName())) {
            titleView.setVisibility(View.VISIBLE);
            watermarkButton.setVisibility(View.GONE);
            templateButton.setVisibility(View.GONE);
            sizeButton.setVisibility(View.GONE);
            templateScroll.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        } else if (callerClassName.endsWith(PictureListActivity.class.getName())) {
            titleView.setVisibility(View.GONE);
            watermarkButton.setVisibility(View.VISIBLE);
            templateButton.setVisibility(View.VISIBLE);
            sizeButton.setVisibility(View.VISIBLE);

            templateButton.setOnClickListener(new TemplateToggleClickListener(this));
            watermarkButton.setOnClickListener(new WatermarkClickListener(this));
            // throttleFirst passes the first click and drops the others within 800 ms, so a double
            // tap opens the size picker once.
            RxView.clicks(sizeButton).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(o -> openSizeSelector());
        }

        // Each margin is truncated to int separately. At density 3 these are 180 and 168 px, so a
        // 2000 px show height leaves 1652 px.
        topMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f,this.getResources().getDisplayMetrics());
        bottomMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f,this.getResources().getDisplayMetrics());
        canvasHeight = canvasView.getmShowHeight() - (int) topMarginPx - (int) bottomMarginPx;

        // The loading indicator stays up until CanvasLoadedListener hides it and wires the
        // remaining buttons.
        showLoading();
        canvasView.loadPicsOnePerPage(picPaths, canvasHeight, new CanvasLoadedListener(this));

        canvasView.setOnCanvasClickListener(new CanvasClickListener(this));
        canvasView.setOnPageChangeListener(new PageChangeListener(this));

        // Page count as known right after starting the load; later changes come through
        // PageChangeListener and addPage.
        pageIndicator.setText("1/"+canvasView.getCanvasNum());
    }


    // Prefixes a counter until no document with the generated name exists yet.
    public String uniqueFileName(int count, final String filenamePrefix) {
        // With count 0 the name is built from just a dash and the prefix; with count 2 it is built
        // from 2- and the prefix. Each existing match adds one recursion level.
        String attempt = DocumentImporter.newStitchedName(
                ((count == 0) ? "" : ("" + count)) + "-" + filenamePrefix);

        if (DocumentImporter.findDocumentByPath(attempt) != null) {
            return uniqueFileName(count + 1, filenamePrefix);
        }

        return attempt;
    }

    /**
     * Renders the pages and files them as a document off the main thread; addOriginalPictures
     * decides whether the source pictures are kept with the result.
     */
    @SuppressLint("CheckResult")
    public void save(final boolean addOriginalPictures) {
        showLoading();
        // The body runs on an io thread because of subscribeOn below. bindUntilEvent ends the
        // stream when the activity is destroyed, and results are handled on the main thread.
        Flowable.create((FlowableEmitter<DocumentBean> emitter) -> {
            DocumentBean doc = null;

            List<String> picAllPaths = new ArrayList<>();
            List<String> picNewNames = new ArrayList<>();
            List<String> picOldNames;

            // Templates 4, 5 and 6 are the layouts that changeTemplate loads by layout type; they
            // use the A4 rendering, and every other index uses the plain one.
            int layout = templateScroll.selectedIndex;
            if(layout == 4 || layout == 5 ||layout == 6){
                picOldNames = canvasView.saveCanvasImagesA4(namePrefix);
                for (String name : picOldNames) {
                    picAllPaths.add(namePrefix + name);
                }
            }else {
                picOldNames = canvasView.saveCanvasImages(namePrefix);
                for (String name : picOldNames) {
                    picAllPaths.add(namePrefix + name);
                }
            }

            // From an image preview, the originals are either removed from disk or added after the
            // rendered pages.
            if (callerClassName.endsWith(ImagePreviewFragment.class.getName())) {
                if (!addOriginalPictures) {
                    for (String path : picPaths) {
                        DocumentImporter.deleteFileOnDisk(path);
                    }
                } else {
                    picAllPaths.addAll(picPaths);
                }

                // Appends to the existing document folderId, with the paths also serving as names.
                if (targetClassName.equals(PictureListActivity.class.getName())) {
                    doc = DocumentImporter.appendPathsWithNamesToDocument(picAllPaths, picAllPaths, folderId);
                } else if (targetClassName.equals(MainFragment.class.getName())) {
                    // Stored label, defaulting to the first OcrSettings entry; any OcrSettings
                    // value is turned into null, so the document gets no category.
                    String label = PreferenceHelper.getInstance(this).getString(IntentKeys.docLabelType, LabelDao.OcrSettings.get(0));
                    if (LabelDao.OcrSettings.contains(label)) {
                        label = null;
                        doc = DocumentImporter.createDocumentWithCategory(picAllPaths,picAllPaths, namePrefix,DocumentImporter.newExamName(),DocumentImporter.newExamName(), label);
                    } else {
                        doc = DocumentImporter.createDocumentWithCategory(picAllPaths,picAllPaths, namePrefix, DocumentImporter.newExamName(),DocumentImporter.newExamName(), label);
                    }
                }
            } else if (callerClassName.endsWith(PictureListActivity.class.getName())) {
                // Paths and names are appended in the same order, which keeps picAllPaths and
                // picOldNames paired by index when extraPaths matches picPaths.
                if(addOriginalPictures){

                    picAllPaths.addAll(picPaths);
                    picOldNames.addAll(extraPaths);
                }

                String label = PreferenceHelper.getInstance(this).getString(IntentKeys.docLabelType, LabelDao.OcrSettings.get(0));
                // If a document with the name built from fileTitle already exists, the version
                // with the 1- counter is tried next, and so on.
                String bookName = uniqueFileName(0, fileTitle);
                if (LabelDao.OcrSettings.contains(label)) {
                    doc = DocumentImporter.createDocumentFromPathsInCategory(picAllPaths, picOldNames,  namePrefix, bookName, bookName, null);
                } else {
                    doc = DocumentImporter.createDocumentFromPathsInCategory(picAllPaths, picOldNames,  namePrefix, bookName, bookName, label);
                }
            }

            // A null document, including one from a target that matches neither branch, ends the
            // stream with an error whose message is shown as a toast.
            if (doc == null) {
                emitter.onError(new ApiException("保存失败"));
            } else {
                emitter.onNext(doc);
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docBean -> {
                    // The next step follows the same caller and target split as the save route
                    // above.
                    if (callerClassName.endsWith(ImagePreviewFragment.class.getName())) {
                        if (targetClassName.equals(PictureListActivity.class.getName())) {
                            // Same-document append: only a FilterState(true) event is posted, and
                            // no screen is opened.
                            EventBus.getDefault().post(new FilterState(true));
                        } else if (targetClassName.equals(MainFragment.class.getName())) {
                            // New document: opens PictureListActivity on it, passing its path,
                            // name and id.
                            Bundle bundle = new Bundle();

                            bundle.putString(IntentKeys.openDirEndName, docBean.getFilePath());
                            bundle.putString(IntentKeys.openDirPath, docBean.getName());
                            bundle.putLong(IntentKeys.docId, docBean.getDocumentId());
                            launchActivity(PictureListActivity.class, bundle);
                        }

                        // Every image-preview save also posts a ScanInfo with angle 1.
                        ScanInfo paperPhotoEvent = new ScanInfo();
                        paperPhotoEvent.setAngle(1);
                        EventBus.getDefault().post(paperPhotoEvent);
                    } else if (callerClassName.endsWith(PictureListActivity.class.getName())) {
                        // Records that the puzzle feature was used, then opens the new document.
                        AppPreferences.getInstance().setUsedPuzzle(this, true);
                        Bundle bundle= new Bundle();

                        bundle.putString(IntentKeys.openDirEndName, docBean.getFilePath());
                        bundle.putString(IntentKeys.openDirPath, docBean.getName());
                        bundle.putLong(IntentKeys.docId, docBean.getDocumentId());
                        launchActivity(PictureListActivity.class,bundle);

                        FilterState filterEvent = new FilterState(false);
                        filterEvent.setChecked(true);
                        EventBus.getDefault().post(filterEvent);

                    } else {
                        return;
                    }
                    hideLoading();
                    finish();

                }, throwable -> {
                    // On failure the activity still finishes after showing the error message.
                    hideLoading();
                    showToast(throwable.getMessage());
                    finish();
                });
    }

    /**
     * Reloads all pictures with the chosen template. Indexes 0 to 3 place one to four pictures per
     * page, and 4 to 6 use fixed layout types with their own callbacks. Any other index does
     * nothing, not even showing the loading indicator.
     */
    public void changeTemplate(int which) {
        if (which == 0) {
            showLoading();
            canvasView.loadPicsOnePerPage(picPaths, canvasHeight, new SinglePageLoadCallback(this));
        } else if (which == 1) {
            showLoading();
            canvasView.loadPicsTwoPerPage(picPaths, canvasHeight, new TwoPerPageLoadCallback(this));
        } else if (which == 2) {
            showLoading();
            canvasView.loadPicsThreePerPage(picPaths, canvasHeight, new ThreePerPageLoadCallback(this));
        } else if (which == 3) {
            showLoading();
            canvasView.loadPicsFourPerPage(picPaths, canvasHeight, new FourPerPageLoadCallback(this));
        } else if (which == 4){
            showLoading();
            canvasView.loadPicsByLayoutType(picPaths, canvasHeight, 4,new PuzzleIdentityTemplateCallback(this));
        } else if (which == 5){
            showLoading();
            canvasView.loadPicsByLayoutType(picPaths, canvasHeight, 5,new PuzzleBankTemplateCallback(this));
        } else if (which == 6){
            showLoading();
            canvasView.loadPicsByLayoutType(picPaths, canvasHeight, 6,new PuzzleDrivingTemplateCallback(this));
        }

    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation when the canvas has left its initial state or carries a watermark;
        // otherwise it leaves at once.
        if (!canvasView.isInit() || canvasView.isWatermarkEnabled()) {
            CommonAlertDialog dialog = new CommonAlertDialog(this);
            dialog.setTitle("提示");
            dialog.setMessage("返回将丢失已修改内容,确认返回吗?");
            dialog.setDialogCancelable(true);
            dialog.setDialogCanceledOnTouchOutside(false);
            dialog.setPositiveText("确定");
            dialog.setOnPositiveListener(() -> {
                dialog.dismiss();
                // Calling super directly from the callback skips the check above, so confirming
                // leaves without asking again.
                super.onBackPressed();
            });
            dialog.setOnNegativeListener(() -> dialog.dismiss());
            dialog.show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Every item is reported as handled, including ones not listed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.canvas_save:
                showSaveDialog();
                break;
            default:
                break;
        }
        return true;
    }
}
