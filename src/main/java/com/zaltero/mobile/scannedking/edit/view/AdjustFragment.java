/*
 * Lets the user pick a look for one cropped page image, fine-tune it and save it, then hands the
 * result to whichever screen opened the editor. The host must call setBitmap before the view is
 * created, because onViewCreated only runs initData and bindListeners when a source bitmap is
 * present. initData builds the GPU filters and, on an IO thread, renders a small preview per
 * filter plus a shadow-removed copy made by a native call through temporary files; back on the
 * main thread it shows the previews and preselects the filter stored in preferences. Throttled
 * click streams route the buttons to the select, rotate, OCR and save methods, and EventBus
 * delivers adjustment and save-trigger events. saveAndFinish renders the current filter result,
 * overwrites the source path and then creates, appends to or replaces a document (or just posts an
 * event), chosen by the caller and return class names from the arguments.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.FragmentEvent;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.CameraPageFragment;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.event.bean.AdjustFilterEvent;
import com.zaltero.mobile.scannedking.filter.FileInfo;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.filter.FilterType;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.event.bean.ListRefreshEvent;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.recognition.filter.SafeGpuFilter;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.model.OcrText;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.file.BitmapUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.log.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every filter-selection method follows the same pattern: reset the sliders, put the right source
 * image back into givCrop, set its filter, then highlight that filter's label and restore the
 * other five labels to the unselected style.
 */
public class AdjustFragment extends BaseFragment {

    ImageView ivInitial;
    ImageView ivOcr;
    ImageView ivGray;
    ImageView ivBw;
    ImageView ivRh;
    ImageView ivTinge;
    ImageView ivAdjust;
    ImageView ivShadowRemoval;
    TextView mTvRh;
    TextView mTvInitial;
    TextView mTvBw;
    TextView mTvGray;
    TextView mTvTinge;
    GPUImageView givCrop;
    TextView mTvShadowRemoval;
    LinearLayout llAdjust;
    SeekBar sbBrightness;
    SeekBar sbContrast;
    LinearLayout rlPreview;
    ImageView ivRightTick;
    ImageView ivBack;
    ImageView ivRightRotate;
    ImageView ivRightRefresh;
    TextView tvAdjustType;
    TextView tvNum;
    /**
     * Caller and document context read from the fragment arguments in initData; callerName and
     * returnClassName are compared against class names to pick the save branch.
     */
    private String callerName;
    private long docId;
    private String docTitle;
    private String saveDir;
    private String docUuid;

    /**
     * Native shadow removal, called from initData with an input JPEG path, an output path and
     * degree 0; its boolean result is not checked, so success is judged only by whether the output
     * file decodes.
     */
    public native boolean jniPhoto(String in, String out, int degree);

    private Unbinder unbinder;

    /**
     * Temporary file names both come from one millisecond stamp: with timeStamp 1700000000000, the
     * cropped image is written to saveDir + "1700000000001.jpg" (outputPath) and the native result
     * goes to saveDir + "1700000000000.jpg". saveAndFinish deletes both.
     */
    private String outputPath;
    private long timeStamp;
    private long nextTimeStamp;
    /**
     * 原图及各滤镜预览图
     */
    Bitmap cropBitmap, cropPreviewBitmap, grayBitmap, bwBitmap, rhBitmap, tingeBitmap;
    /**
     * 原图滤镜
     */
    private GPUImageFilter initialFilter;
    /**
     * 增白滤镜
     */
    private GPUImageMonochromeFilter tingeFilter;
    /**
     * 灰度滤镜
     */
    private GPUImageGrayscaleFilter grayFilter;
    /**
     * 黑白滤镜
     */
    private GPUImageLuminanceThresholdFilter bwFilter;
    /**
     * 饱和度滤镜
     */
    private GPUImageSaturationFilter saturationFilter;
    /**
     * 亮度与对比度调整滤镜组
     */
    SafeGpuFilter filterGroup;
    /**
     * 亮度
     */
    GPUImageBrightnessFilter brightnessFilter;
    /**
     * 较弱亮度
     */
    private GPUImageBrightnessFilter lightBrightnessFilter;
    /**
     * 对比度
     */
    GPUImageContrastFilter contrastFilter;
    /**
     * 较强对比度
     */
    private GPUImageContrastFilter strongContrastFilter;
    /**
     * 亮度、对比度、饱和度组合滤镜
     */
    private SafeGpuFilter rhFilterGroup;
    /**
     * Tells an edit reached from FxCameraActivity where to return: create a new document, append
     * to one, append and open the list, or replace one page.
     */
    private String returnClassName;

    /**
     * Decoded from the native call's output file; stays null if the native step or decoding throws
     * inside initData's try block.
     */
    Bitmap shadowBitmap;

    // 从参数拿到的图片路径
    private String imagePath;
    /**
     * Offscreen renderer used only to produce the preview thumbnails; it is separate from givCrop,
     * so preview rendering does not disturb what the main view shows.
     */
    GPUImage gpuImage;

    /**
     * 用于处理亮度seekbar监听
     */
    SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekListener(this);
    /**
     * 用于处理对比度seekbar监听
     */
    SeekBar.OnSeekBarChangeListener contrastListener = new ContrastSeekListener(this);

    /**
     * OCR 识别
     */
    @SuppressLint("CheckResult")
    public void runOcr() {

        // Returns quietly when the fragment is detached, because the OCR manager needs an
        // activity.
        if (getActivity() == null) {
            return;
        }
        // The progress dialog is dismissed here only on the error path; on success, closing it
        // depends on AdjustOcrCallback.
        showProgressDialog("文字识别中...");
        //通过GPUImage对Bitmap操作
        Bitmap bitmap = givCrop.getGPUImage().getBitmapWithFilterApplied();
        // On an IO thread, saves the rendered bitmap (the current filter result, not the raw crop)
        // to the fixed adjust temp path, then recycles that rendered copy, which nothing else
        // references; a null render is reported as an ApiException.
        Flowable.create((FlowableOnSubscribe<String>) e -> {

            if (bitmap != null) {
                String path = DocumentImporter.saveBitmapToPath(bitmap, FilePaths.getAdjustTemPath());
                bitmap.recycle();
                e.onNext(path);

            } else {
                e.onError(new ApiException());

            }

        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {

            // The subscription ends at DESTROY_VIEW, but the activity can still be gone by the
            // time the main thread runs this, so it is checked again.
            if (getActivity() == null) {
                return;
            }


            // OCR reads the temp file path just written; the callback receives that same path as
            // well.
            OcrManager.getInstance().recognizeText(getActivity(), s, new AdjustOcrCallback(this, s));


        }, er -> {
            // On failure the only visible effect is that the progress dialog closes; no message is
            // shown.
            if (getActivity() == null) {
                return;
            }
            dismissProgress();

        });

    }


    /**
     * 回位图原始图像
     */
    public void selectInitialFilter() {
        // The image is set back to cropBitmap because shadow-removal mode may have swapped in
        // shadowBitmap; without this the identity filter would keep showing the shadow-removed
        // copy.
        resetSeekBars();
        givCrop.setImage(cropBitmap);
        givCrop.getGPUImage().setFilter(initialFilter);
        // The chosen label takes the highlighted text colour and background; the other labels
        // below return to the unselected pair.
        mTvInitial.setTextColor(Color.parseColor("#ff0da36e"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
        mTvRh.setTextColor(Color.parseColor("#ffffffff"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvTinge.setTextColor(Color.parseColor("#ffffffff"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvGray.setTextColor(Color.parseColor("#ffffffff"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvBw.setTextColor(Color.parseColor("#ffffffff"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ffffffff"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_778091));
    }

    /**
     * 重置调整
     */
    public void resetSeekBars() {

        //设置progress的方法
        if (Build.VERSION.SDK_INT >= 24) {
            // 50 is the slider midpoint used as the neutral position; the two-argument
            // setProgress, which animates the thumb, exists only from API 24, so older devices use
            // the plain one.
            sbBrightness.setProgress(50, true);
            //第二个参数为是否需要动画效果
            sbContrast.setProgress(50, true);
        } else {
            sbBrightness.setProgress(50);
            sbContrast.setProgress(50);
        }

    }

    /**
     * 回退
     */
    public void doBack() {
        // Back first closes the adjustment panel if it is open and only otherwise asks
        // EditActivity to go back, matching isBackKeyEnabled.
        if (llAdjust.getVisibility() == View.VISIBLE) {
            llAdjust.setVisibility(View.GONE);
            rlPreview.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() != null) {
                ((EditActivity) getActivity()).doBack();
            }

        }

    }

    /**
     * 彩恢对比
     */
    public void selectRhFilter() {
        // The colour-restore look applies brightness 0.1, contrast 1.6 and saturation 0.8 to
        // cropBitmap, in the order set up in initData.
        resetSeekBars();
        givCrop.setImage(cropBitmap);
        givCrop.setFilter(rhFilterGroup);
        mTvInitial.setTextColor(Color.parseColor("#ffffffff"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvRh.setTextColor(Color.parseColor("#ff0da36e"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
        mTvTinge.setTextColor(Color.parseColor("#ffffffff"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvGray.setTextColor(Color.parseColor("#ffffffff"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvBw.setTextColor(Color.parseColor("#ffffffff"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ffffffff"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_778091));
    }


    /**
     * 图片旋转90度
     */
    public void rotateImage() {

        // Replaces cropBitmap with the result of DocumentImporter.scaleBitmap(…, 90); the
        // thumbnails and shadowBitmap are not regenerated, so only the main view reflects this
        // step.
        cropBitmap = DocumentImporter.scaleBitmap(cropBitmap, 90);
        // The view's aspect ratio is recomputed from the returned bitmap; if the call swaps the
        // sides, e.g. 1200x1600 becomes 1600x1200, the ratio goes from 0.75 to about 1.33.
        givCrop.setRatio((float) cropBitmap.getWidth() / cropBitmap.getHeight());
        // The old image is removed from the GPUImage before the new one is set.
        givCrop.getGPUImage().deleteImage();
        givCrop.setImage(cropBitmap);

    }

    /**
     * 保存并finish
     */
    @SuppressLint("CheckResult")
    public void saveAndFinish() {
        // Everything below uses the activity, so a detached fragment does nothing.
        if (getActivity() == null) {
            return;
        }

        // Saving requires a signed-in account; otherwise the login screen is started for a result
        // and nothing is saved.
        if (AccountSession.getInstance().isLoggedIn(getActivity())) {//登录

            showProgress();
            // Rendered on the main thread before the background work starts, so the saved file
            // matches exactly what the view shows at tap time, including slider adjustments.
            final Bitmap bitmap = givCrop.getGPUImage().getBitmapWithFilterApplied();
            Flowable.create((FlowableOnSubscribe<String>) e -> {

                if (bitmap != null) {
                    Logger.logError("bitmap.getByteCount11===" + bitmap.getByteCount());
                    // Without a source path there is nowhere to write, so the stream fails and the
                    // progress dialog just closes.
                    if (imagePath != null) {
                        // The unedited file is copied to the album before the next step overwrites
                        // imagePath; reversing the two would copy the edited image twice. Photos
                        // coming from CameraPageFragment are never copied.
                        if (AppPreferences.getInstance().isInitialToAlbum(getActivity()) && !callerName.equals(CameraPageFragment.class.getName()) && FilePaths.getScanningPath() != null) {

                            DocumentImporter.copyFileCompat(getActivity(), imagePath, FilePaths.getScanningPath(), FilePaths.newScanFileName(), true);

                        }
                        // Overwrites the source file with the filtered image; the returned path is
                        // what later branches and events carry.
                        String bitmapPath = DocumentImporter.saveBitmapToPath(bitmap, imagePath);
                        //删除临时文件
                        FileUtils.deleteFile(saveDir + timeStamp + ".jpg");
                        FileUtils.deleteFile(outputPath);
                        // Second optional album copy, this time of the edited result, controlled
                        // by its own preference.
                        if (AppPreferences.getInstance().isEditToAlbum(getActivity()) && !callerName.equals(CameraPageFragment.class.getName()) && FilePaths.getScanningPath() != null) {
                            DocumentImporter.copyFileCompat(getActivity(), bitmapPath, FilePaths.getScanningPath(), FilePaths.newScanFileName(), false);

                        }
                        // The rendered copy is no longer needed once written, so its pixel memory
                        // is released immediately.
                        bitmap.recycle();

                        // Edit launched from a page viewer: the document's modified time is bumped
                        // and a FileInfo with position 1 carrying the saved path is posted for
                        // listeners.
                        if (callerName.equals(PicturePageActivity.class.getName())) {

                            // 更新文档时间
                            DocumentImporter.updateDocumentTime(docId, TimeUtils.currentTime());
                            FileInfo fileInfo = new FileInfo();
                            fileInfo.setPosition(1);
                            fileInfo.setTitle(bitmapPath);
                            EventBus.getDefault().post(fileInfo);

                        } else if (callerName.equals(FxCameraActivity.class.getName())) {

                            // Camera flow, dispatched on returnClassName; with MainFragment a new
                            // document is built from this one image, used for both path lists.
                            if (returnClassName.equals(MainFragment.class.getName())) {//创建文档

                                List<String> imagePaths = new ArrayList<>();

                                imagePaths.add(imagePath);

                                // Falls back to the first default label when no label key is
                                // stored.
                                String docLabelKey = PreferenceHelper.getInstance(getContext()).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));
                                DocumentBean documentBean;

                                // Default label keys are passed as null so the document gets no
                                // custom label; any other key is stored as the document's label.
                                if (LabelDao.defaultLabels.contains(docLabelKey)) {

                                    documentBean = DocumentImporter.createDocumentFromPaths(imagePaths, imagePaths, saveDir, docTitle,
                                            null);

                                } else {

                                    documentBean = DocumentImporter.createDocumentFromPaths(imagePaths, imagePaths, saveDir, docTitle,
                                            docLabelKey);
                                }

                                // The completion screen receives the new document, the image path
                                // and single-shot mode.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(IntentKeys.documentBean, documentBean);
                                bundle.putString(IntentKeys.editPhotoPath, imagePath);
                                bundle.putInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_SINGLE);
                                ((EditActivity) getActivity()).launchActivity(DocCreateOverActivity.class, bundle);

                            } else if (returnClassName.equals(PictureListActivity.class.getName())) {
                                //追加文件
                                List<String> imagePaths = new ArrayList<>();
                                // Appends the image to the existing document docId and posts
                                // FilterState(true) so other screens can refresh; no new screen is
                                // opened here.
                                imagePaths.add(imagePath);
                                DocumentImporter.appendPathsWithNamesToDocument(imagePaths, imagePaths, docId);
                                EventBus.getDefault().post(new FilterState(true));
                            } else if (returnClassName.equals(DocCreateOverActivity.class.getName())) {
                                //追加文件并打开文档列表
                                List<String> imagePaths = new ArrayList<>();
                                // Same append, then the updated document's directory, name and id
                                // are used to open its picture list, and a ListRefreshEvent of
                                // type 1 is posted.
                                imagePaths.add(imagePath);
                                DocumentBean documentBean = DocumentImporter.appendPathsWithNamesToDocument(imagePaths, imagePaths, docId);
                                Bundle bundle = new Bundle();
                                bundle.putString(IntentKeys.openDirPath, documentBean.getDirPath());
                                bundle.putString(IntentKeys.docName, documentBean.getName());
                                bundle.putLong(IntentKeys.docId, documentBean.getId());
                                ((EditActivity) getActivity()).launchActivity(PictureListActivity.class, bundle);
                                ListRefreshEvent refreshEvent = new ListRefreshEvent();
                                refreshEvent.setType(1);
                                EventBus.getDefault().post(refreshEvent);
                            } else if (returnClassName.equals(PicturePageActivity.class.getName())) {
                                //替换图片
                                ScanItem scanItem = DocumentImporter.renameFileEntry(docUuid, bitmapPath, true);
                                DocumentImporter.deleteFileOnDisk(docUuid);

                                FileInfo fileInfo = new FileInfo();
                                fileInfo.setPosition(3);
                                fileInfo.setFile(scanItem);
                                EventBus.getDefault().post(fileInfo);

                            }
                        } else if (callerName.equals(CameraPageFragment.class.getName())) {
                            // For the camera page fragment the saved image path travels in the
                            // OcrText text field; no document is touched.
                            OcrText ocrText = new OcrText();
                            ocrText.setText(bitmapPath);
                            EventBus.getDefault().post(ocrText);

                        }
                        // Emits only after all file and document work has finished, so the
                        // activity is finished only once the save is complete.
                        e.onNext(bitmapPath);

                    } else {
                        e.onError(new ApiException());
                    }


                } else {
                    e.onError(new ApiException());
                }


            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).
                    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {

                        // Runs on the main thread after a successful save.
                        if (getActivity() == null) {
                            return;
                        }

                        dismissProgress();
                        // Camera-flow saves additionally post a ScanInfo with angle 1 before the
                        // activity closes.
                        if (callerName.equals(FxCameraActivity.class.getName())) {
                            ScanInfo scanInfo = new ScanInfo();
                            scanInfo.setAngle(1);
                            EventBus.getDefault().post(scanInfo);

                        }

                        getActivity().finish();

                    }, er -> {
                        if (getActivity() == null) {
                            return;
                        }
                        // Any failure (no render, no path) only closes the progress dialog and
                        // leaves the editor open.
                        dismissProgress();

                    });

        } else {
           ((EditActivity)getActivity()).launchActivityForResult(AccountActivity.class,60000);
        }
    }

    /**
     * 去阴影
     */
    public void selectShadowRemoval() {
        // Shadow removal swaps the displayed image itself rather than adding a filter, so the
        // identity filter is set on top of shadowBitmap.
        resetSeekBars();
        givCrop.setImage(shadowBitmap);
        givCrop.getGPUImage().setFilter(initialFilter);
        mTvInitial.setTextColor(Color.parseColor("#ffffffff"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvRh.setTextColor(Color.parseColor("#ffffffff"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvTinge.setTextColor(Color.parseColor("#ffffffff"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvGray.setTextColor(Color.parseColor("#ffffffff"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvBw.setTextColor(Color.parseColor("#ffffffff"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ff0da36e"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
    }

    /**
     * 增白 ---》彩恢
     */
    public void selectTinge() {
        // Shows cropBitmap through the GPUImage monochrome filter with its default settings.
        resetSeekBars();
        givCrop.setImage(cropBitmap);
        givCrop.setFilter(tingeFilter);
        mTvInitial.setTextColor(Color.parseColor("#ffffffff"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvRh.setTextColor(Color.parseColor("#ffffffff"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvTinge.setTextColor(Color.parseColor("#ff0da36e"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
        mTvGray.setTextColor(Color.parseColor("#ffffffff"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvBw.setTextColor(Color.parseColor("#ffffffff"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ffffffff"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_778091));
    }

    /**
     * 初始化数据
     */
    @SuppressLint("CheckResult")
    public void initData() {

        // Nothing is prepared for a detached fragment, which leaves the previews and filters
        // unset.
        if (getActivity() == null) {
            return;
        }
        // Missing keys leave fields null, except docUuid, which defaults to an empty string, and
        // docId, which getLong turns into 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imagePath = bundle.getString(IntentKeys.editPhotoPath);
            returnClassName = bundle.getString(IntentKeys.takePhotoComeFrom);
            callerName = bundle.getString(IntentKeys.editPhotoComeFrom);
            saveDir = bundle.getString(IntentKeys.takePhotoDirPath);
            docTitle = bundle.getString(IntentKeys.takePhotoDirEndName);
            docUuid = bundle.getString(IntentKeys.takePhotoReplaceFilePath, "");
            docId = bundle.getLong(IntentKeys.docId);
        }
        // A plain GPUImageFilter passes pixels through unchanged and serves as the "original"
        // filter.
        initialFilter = new GPUImageFilter();
        tingeFilter = new GPUImageMonochromeFilter();
        grayFilter = new GPUImageGrayscaleFilter();
        bwFilter = new GPUImageLuminanceThresholdFilter();
        // Slider group starting at neutral values: brightness 0 adds nothing and contrast 1 leaves
        // contrast as is, so applying it first shows the image unchanged.
        filterGroup = new SafeGpuFilter();
        brightnessFilter = new GPUImageBrightnessFilter(0F);
        contrastFilter = new GPUImageContrastFilter(
                1F);
        filterGroup.addFilter(brightnessFilter);
        filterGroup.addFilter(contrastFilter);

        // Fixed colour-restore chain used both for its preview and for the main view.
        rhFilterGroup = new SafeGpuFilter();
        saturationFilter = new GPUImageSaturationFilter(0.8f);
        lightBrightnessFilter = new GPUImageBrightnessFilter(
                0.1F);
        strongContrastFilter = new GPUImageContrastFilter(
                1.6F);
        rhFilterGroup.addFilter(lightBrightnessFilter);
        rhFilterGroup.addFilter(strongContrastFilter);
        rhFilterGroup.addFilter(saturationFilter);

        // Sizes the view to the bitmap's proportions, e.g. 1200x1600 gives 0.75.
        givCrop.setRatio((float) cropBitmap.getWidth() / cropBitmap.getHeight());
        givCrop.setImage(cropBitmap);
        Logger.logError("resultBitmap.getByteCount===" + cropBitmap.getByteCount());
        // The main image is shown at once; the dialog covers the slower preview and shadow work
        // below.
        showProgress();

        Flowable.create((FlowableOnSubscribe<Boolean>) e -> {

            // Thumbnails are rendered from a reduced copy to keep preview memory small.
            cropPreviewBitmap = DocumentImporter.scaleBitmapThumbnail(cropBitmap);

            // Any exception in preview or shadow work is only printed and true is still emitted,
            // so bitmaps not yet produced stay null and the subscriber must cope with nulls.
            try {
                // 生成各滤镜的预览图
                gpuImage = new GPUImage(getActivity());
                gpuImage.setImage(cropPreviewBitmap);
                gpuImage.setFilter(tingeFilter);
                tingeBitmap = gpuImage.getBitmapWithFilterApplied();
                gpuImage.setFilter(grayFilter);
                grayBitmap = gpuImage.getBitmapWithFilterApplied();
                gpuImage.setFilter(bwFilter);
                bwBitmap = gpuImage.getBitmapWithFilterApplied();
                gpuImage.setFilter(rhFilterGroup);
                rhBitmap = gpuImage.getBitmapWithFilterApplied();
                // The full-size crop is written to disk because the native routine works on file
                // paths rather than bitmaps.
                timeStamp = System.currentTimeMillis();
                nextTimeStamp = timeStamp + 1;
                outputPath = saveDir + nextTimeStamp + ".jpg";
                FileTypeUtils.saveAsJpeg(cropBitmap, outputPath);
                // 去阴影处理，结果写入 saveDir + timeStamp + ".jpg"
                jniPhoto(outputPath, saveDir + timeStamp + ".jpg", 0);
                Log.e("adjust123", outputPath);
                // If the native step left no readable file, decoding yields no usable bitmap and
                // shadow-removal mode has nothing to show.
                shadowBitmap = BitmapUtils.decodeBitmap(saveDir + timeStamp + ".jpg");

            } catch (Exception ev) {

                ev.printStackTrace();
            }
            e.onNext(true);
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                    // The view may have been torn down while the IO work ran.
                    if (getActivity() == null) {
                        return;
                    }
                    dismissProgress();
                    // cropPreviewBitmap is logged without a null check because it is assigned
                    // before the try block; the other previews may be null.
                    ivInitial.setImageBitmap(cropPreviewBitmap);
                    Logger.logError("cropPreviewBitmap.getByteCount===" + cropPreviewBitmap.getByteCount());
                    ivTinge.setImageBitmap(tingeBitmap);
                    Logger.logError("tingeBitmap.getByteCount===" + (tingeBitmap == null ? 0 : tingeBitmap.getByteCount()));
                    ivGray.setImageBitmap(grayBitmap);
                    Logger.logError("grayBitmap.getByteCount===" + (grayBitmap == null ? 0 : grayBitmap.getByteCount()));
                    ivBw.setImageBitmap(bwBitmap);
                    Logger.logError("bwBitmap.getByteCount===" + (bwBitmap == null ? 0 : bwBitmap.getByteCount()));
                    ivRh.setImageBitmap(rhBitmap);
                    Logger.logError("rhBitmap.getByteCount===" + (rhBitmap == null ? 0 : rhBitmap.getByteCount()));
                    ivShadowRemoval.setImageBitmap(shadowBitmap);

                    // The stored processing mode picks the initial selection; INITIAL only
                    // highlights because the view already shows cropBitmap, SR swaps in
                    // shadowBitmap, and an unknown value highlights nothing.
                    long dealMode = AppPreferences.getInstance().getPicDealMode(getActivity());
                    //设置选中状态
                    if (dealMode == FilterType.TINGE.getValue()) {
                        givCrop.setFilter(tingeFilter);
                        mTvTinge.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else if (dealMode == FilterType.GRAY.getValue()) {
                        givCrop.setFilter(grayFilter);
                        mTvGray.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else if (dealMode == FilterType.BW.getValue()) {
                        givCrop.setFilter(bwFilter);
                        mTvBw.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else if (dealMode == FilterType.RH.getValue()) {
                        givCrop.setFilter(rhFilterGroup);
                        mTvRh.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else if (dealMode == FilterType.INITIAL.getValue()) {
                        mTvInitial.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else if (dealMode == FilterType.SR.getValue()) {
                        givCrop.setImage(shadowBitmap);
                        givCrop.getGPUImage().setFilter(initialFilter);
                        mTvShadowRemoval.setTextColor(Color.parseColor("#ff0da36e"));
                        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
                    } else {
                        return;
                    }

                });

    }

    /**
     * Each button's clicks are throttled with throttleFirst, which passes the first tap and drops
     * further taps for 200 ms, or 300 ms for rotate and save, so one tap cannot start two saves or
     * two rotations.
     */
    @SuppressLint("CheckResult")
    public void bindListeners() {
        Observable<Object> rotate = RxView.clicks(ivRightRotate).throttleFirst(300, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> ocr = RxView.clicks(ivOcr).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> adjust = RxView.clicks(ivAdjust).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> save = RxView.clicks(ivRightTick).throttleFirst(300, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> initial = RxView.clicks(ivInitial).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> shadow = RxView.clicks(ivShadowRemoval).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> tinge = RxView.clicks(ivTinge).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> gray = RxView.clicks(ivGray).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> bw = RxView.clicks(ivBw).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> rh = RxView.clicks(ivRh).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        Observable<Object> refresh = RxView.clicks(ivRightRefresh).throttleFirst(200, TimeUnit.MILLISECONDS);//防止抖动
        rotate.subscribe(r -> {//旋转90度
            rotateImage();
        });

        ocr.subscribe(r -> {
            runOcr();
        });
        adjust.subscribe(r -> {
            togglePanel();
        });
        save.subscribe(r -> {
            saveAndFinish();
        });
        initial.subscribe(r -> {
            selectInitialFilter();
        });
        shadow.subscribe(r -> {
            selectShadowRemoval();
        });
        tinge.subscribe(r -> {
            selectTinge();
        });
        gray.subscribe(r -> {
            selectGrayFilter();
        });
        bw.subscribe(r -> {
            selectBwFilter();
        });
        rh.subscribe(r -> {
            selectRhFilter();
        });
        refresh.subscribe(r -> {
            resetSeekBars();
        });
        // The sliders drive brightness and contrast through listener objects that hold a reference
        // to this fragment.
        sbBrightness.setOnSeekBarChangeListener(brightnessListener);
        sbContrast.setOnSeekBarChangeListener(contrastListener);

    }

    /**
     * EventBus is unregistered here, and every bitmap the fragment still holds is recycled if it
     * is not already, and then cleared.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
            cropBitmap = null;
        }
        if (cropPreviewBitmap != null && !cropPreviewBitmap.isRecycled()) {
            cropPreviewBitmap.recycle();
            cropPreviewBitmap = null;
        }
        if (grayBitmap != null && !grayBitmap.isRecycled()) {
            grayBitmap.recycle();
            grayBitmap = null;
        }
        if (bwBitmap != null && !bwBitmap.isRecycled()) {
            bwBitmap.recycle();
            bwBitmap = null;
        }
        if (rhBitmap != null && !rhBitmap.isRecycled()) {
            rhBitmap.recycle();
            rhBitmap = null;
        }
        if (tingeBitmap != null && !tingeBitmap.isRecycled()) {
            tingeBitmap.recycle();
            tingeBitmap = null;
        }
        // Both GPUImage instances release their images; givCrop is then set to null, so view
        // methods must not run after destruction.
        if (gpuImage != null) {
            gpuImage.deleteImage();
            gpuImage = null;
        }
        if (givCrop != null && givCrop.getGPUImage() != null) {
            givCrop.getGPUImage().deleteImage();
            givCrop = null;
        }
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            shadowBitmap.recycle();
            shadowBitmap = null;
        }
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_adjust, null);
        unbinder = ButterKnife.bind(this, layoutView);
        EventBus.getDefault().register(this);

        return layoutView;
    }

    /**
     * 设置待处理的图片
     *
     * @param resultBitmap
     */
    public void setBitmap(Bitmap resultBitmap) {
        // Must be called before the view is created; onViewCreated skips all setup when this
        // bitmap is missing. The fragment recycles it in onDestroy.
        this.cropBitmap = resultBitmap;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // With no bitmap the screen stays inert: no filters, no previews and no click handling.
        if (cropBitmap != null) {
            initData();
            bindListeners();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.logError("===========onDestroyView");
        // Views are unbound and any open progress dialog closed, so background results arriving
        // later find no dialog to dismiss.
        if (unbinder != null) {
            unbinder.unbind();
        }
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns false when back only closed the adjustment panel, telling the host it was handled;
     * true lets the normal back action proceed.
     */
    @Override
    public boolean isBackKeyEnabled() {
        if (llAdjust.getVisibility() == View.VISIBLE) {
            llAdjust.setVisibility(View.GONE);
            rlPreview.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 切换调整面板与预览面板
     */
    public void togglePanel() {

        // Preview is made INVISIBLE rather than GONE so it keeps its layout space while the panel
        // is open; the back paths bring it back.
        if (llAdjust.getVisibility() == View.GONE) {
            llAdjust.setVisibility(View.VISIBLE);
            rlPreview.setVisibility(View.INVISIBLE);
        } else {
            llAdjust.setVisibility(View.GONE);
            rlPreview.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 黑白
     */
    public void selectBwFilter() {
        // Applies the luminance threshold filter with its default threshold, turning each pixel
        // black or white.
        resetSeekBars();
        givCrop.setImage(cropBitmap);
        givCrop.setFilter(bwFilter);
        mTvInitial.setTextColor(Color.parseColor("#ffffffff"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvRh.setTextColor(Color.parseColor("#ffffffff"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvTinge.setTextColor(Color.parseColor("#ffffffff"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvGray.setTextColor(Color.parseColor("#ffffffff"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvBw.setTextColor(Color.parseColor("#ff0da36e"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ffffffff"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_778091));
    }

    /**
     * 灰度
     */
    public void selectGrayFilter() {
        // Shows cropBitmap in grayscale.
        resetSeekBars();
        givCrop.setImage(cropBitmap);
        givCrop.setFilter(grayFilter);
        mTvInitial.setTextColor(Color.parseColor("#ffffffff"));
        mTvInitial.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvRh.setTextColor(Color.parseColor("#ffffffff"));
        mTvRh.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvTinge.setTextColor(Color.parseColor("#ffffffff"));
        mTvTinge.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvGray.setTextColor(Color.parseColor("#ff0da36e"));
        mTvGray.setBackground(getResources().getDrawable(R.drawable.background_ffffff));
        mTvBw.setTextColor(Color.parseColor("#ffffffff"));
        mTvBw.setBackground(getResources().getDrawable(R.drawable.background_778091));
        mTvShadowRemoval.setTextColor(Color.parseColor("#ffffffff"));
        mTvShadowRemoval.setBackground(getResources().getDrawable(R.drawable.background_778091));
    }

    /**
     * 接受EventBus 设置GPUImageView 调整滤镜
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdjustFilterEvent event) {
        // Switches the view to the brightness/contrast group without resetting the image, so after
        // shadow removal the adjustments apply to shadowBitmap.
        givCrop.setFilter(filterGroup);


    }

    /**
     * 收到标记后执行保存
     *
     * @param flagHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        // Only a true flag triggers a save, which still goes through the login check in
        // saveAndFinish.
        if (flagHolder.isFlag()) {

            saveAndFinish();
        }


    }

}
