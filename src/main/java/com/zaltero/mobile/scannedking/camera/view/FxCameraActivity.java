/*
 * Runs the document capture screen: it reads which screen opened it and which directory and
 * document to write into, builds a Camera2 controller on the texture view, and sets up the mode
 * picker, flash, grid lines and GPU image filters. Each shutter tap goes through doTake to
 * cameraApi.takePicture, and the capture listener from setupCaptureListener then acts per mode: it
 * hands a single shot to EditActivity, builds up a multi-shot preview, or steps through the
 * two-sided certificate flow. doOk and the import branch of onActivityResult filter or copy the
 * images on an io thread, create or extend a document, then navigate and finish. readIntentExtras
 * must run before initCamera because almost every branch compares comeFrom, dirPath or
 * takePhotoType.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;
import com.zaltero.mobile.scannedking.camera.control.Camera2Controller;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.camera.utils.views.AutoFitTextureView;
import com.zaltero.mobile.scannedking.camera.utils.views.GridLineLayout;
import com.zaltero.mobile.scannedking.camera.view.preview.PhotoPreviewFragment;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateCropFragment;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificatePageFragment;
import com.zaltero.mobile.scannedking.camera.view.topic.CropView;
import com.zaltero.mobile.scannedking.camera.view.topic.ImagePreviewFragment;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.filter.FilterType;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.edit.view.DocCreateOverActivity;
import com.zaltero.mobile.scannedking.edit.view.EditActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PicturePageActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.recognition.filter.SafeGpuFilter;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;
import com.zaltero.mobile.scannedking.snapshop.view.SnapShopActivity;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.zaltero.mobile.scannedking.thirdparty.glide.MatisseImageEngine;
import com.zaltero.mobile.scannedking.usercenter.view.OcrLanguageActivity;
import com.zaltero.mobile.scannedking.utils.views.AutoLocateHorizontalView;
import com.zaltero.mobile.scannedking.utils.views.TextPickerAdapter;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.file.BitmapUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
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
 * Methods called here without a receiver, such as showLoading, hideLoading, openActivity,
 * addFragment, showToast and bindToLifecycle, come from the superclass chain. Two photo lists are
 * kept apart: cameraApi.getPhotoPaths() holds the shots taken in this session, while the photoList
 * field holds the PPT or topic pages that come back through onMessageEvent.
 */
public class FxCameraActivity extends BaseCameraActivity {

    protected AutoFitTextureView cameraView;
    protected TextView tvOcrType;
    protected TextView tvOcrLanguage;

    /**
     * Host for the overlay of the current mode. showCertificateView and showCropView add their
     * views here, and onModeChanged empties it.
     */
    protected GridLineLayout rlOther;//other example:certificateView

    protected RelativeLayout rlTake;
    protected RelativeLayout rlPreview;
    protected RelativeLayout rlOperation;
    protected View viewLine;

    protected ImageView ivPreview;
    protected ImageView ivAnimation;
    protected TextView tvNum;

    protected ImageView ivFlash;
    protected ImageView ivSetting;

    protected ImageView ivTake;
    protected ImageView ivImport;
    protected ImageView ivOk;

    protected AutoLocateHorizontalView scRlType;
    /**
     * Mode asked for by the caller through the intent. It is -1 when the extra is absent.
     * initCamera uses it to choose the first picker position and to decide whether the picker is
     * locked.
     */
    protected int takePhotoType = -1;

    /**
     * Page paths collected in PPT and topic modes. onMessageEvent replaces the entry at photoIndex
     * or topicIndex, or appends when that index is -1. These paths are separate from cameraApi's
     * capture list.
     */
    private List<String> photoList = new ArrayList<>();

    private String ocrType;

    /**
     * These ints are compared against mode and are also sent on to EditActivity under
     * IntentKeys.takePhotoType. They are static but not final, so they are read at run time rather
     * than folded into the calling code as constants.
     */
    public static int MODE_OCR_TEXT = 1;//OCR文本识别
    public static int MODE_SINGLE = 2;//单张
    public static int MODE_MULTI = 3;//多张
    public static int MODE_CERTIFICATE = 4;//证件拍照
    public static int MODE_TOPIC = 5;//拍题
    public static int MODE_SNAPSHOT = 5000;//拍快照
    public static int MODE_EDIT = 50001;//编辑模式
    public static int MODE_PPT = 0;//ppt模式
    public static int MODE_CUT = 6;//表格识别（编辑页按此模式走表格OCR）
    public static int DEFAULT_TAKE_TYPE = -1;//未指定拍摄模式
    /**
     * Current capture mode. It starts at MODE_PPT and drives the capture, import, back-press and
     * analytics branches.
     */
    public int mode = MODE_PPT;

    /**
     * Stays -1 until it is set from outside this class. It is passed to
     * certificateView.setPhoneBack and setPhoneHead, and to CertificateCropFragment under
     * degreeRotation.
     */
    public int rotationDegree = -1;

    /**
     * Set only by setTorchMode(true) when the torch was on, and cleared by setTorchMode(false)
     * when the torch is restored. It therefore records whether the torch needs to come back.
     */
    public CameraApi.FlashMode savedFlashMode;

    /**
     * Passed to the Camera2Controller constructor in initCamera, so the controller reports its
     * lifecycle to a CameraCallback that holds this activity.
     */
    private CameraApi.LifecycleCallback lifecycleCallback = new CameraCallback(this);

    /**
     * Sets the camera flash mode and the matching icon together, so the icon and cameraApi never
     * disagree. It needs cameraApi to be built already. A mode outside the four cases changes
     * neither the camera nor the icon.
     */
    private void setFlashIcon(CameraApi.FlashMode flashMode, ImageView view) {
        switch (flashMode) {
            case AUTO:
                cameraApi.setFlashMode(CameraApi.FlashMode.AUTO);
                view.setImageResource(R.drawable.fx_camera_flash_auto);
                break;
            case ON:
                cameraApi.setFlashMode(CameraApi.FlashMode.ON);
                view.setImageResource(R.drawable.fx_camera_flash_on);
                break;
            case CLOSE:
                cameraApi.setFlashMode(CameraApi.FlashMode.CLOSE);
                view.setImageResource(R.drawable.fx_camera_flash_off);
                break;
            case TORCH:
                cameraApi.setFlashMode(CameraApi.FlashMode.TORCH);
                view.setImageResource(R.drawable.fx_camera_flash_torch);
                break;
        }
    }

    /**
     * Target directory for captures. Paths are built by plain concatenation, for example dirPath +
     * fileName or dirPath + startTime + ".jpg", so any trailing separator must already be part of
     * this value.
     */
    String dirPath;// dir path
    String dirEndName;// 路径名称
    private String comeFrom;//from where
    /**
     * Forwarded to EditActivity only in the single/OCR branch of the capture listener.
     */
    private String replacePath;//替换的原来的图片路径

    /**
     * This is 0 when the intent lacks the extra, because getLong falls back to 0.
     */
    private long docId;//documentId

    CertificateView certificateView;
    CropView cropView;
    ActionPopup actionPopup;
    /**
     * Created in readIntentExtras. It is enabled after the first side of a two-sided certificate
     * is shot, and in resetMode. openCertificateEditor disables it.
     */
    OrientationEventListener orientationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fx_activity_camera;
    }

    CameraApi cameraApi;

    float previewScale;

    /**
     * Removes files on an io thread according to the origin. From MainFragment it deletes the
     * whole new document directory. From PictureListActivity it deletes only this session's shots,
     * so the pages already in the document stay. Other origins delete nothing. Once that is done,
     * the main thread hides the loading view and finishes. bindToLifecycle drops the result if the
     * activity is torn down first.
     */
    @SuppressLint("CheckResult")
    public void discardAndExit() {
        showLoading();
        Flowable.<Boolean>create(emitter -> {
            if (comeFrom.equals(MainFragment.class.getName())) {
                // from MainFragment, delete the directory
                DocumentImporter.deleteFileOrDirectory(dirPath);
            } else if (comeFrom.equals(PictureListActivity.class.getName())) {
                // from PictureListActivity, delete the captured photos
                for (String path : cameraApi.getPhotoPaths()) {
                    DocumentImporter.deleteFileOnDisk(path);
                }
            }
            // The single emission is what triggers hideLoading and finish; the subscriber ignores
            // the Boolean value.
            emitter.onNext(true);
        }, BackpressureStrategy.BUFFER)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    hideLoading();
                    finish();
                });
    }

    /**
     * Installs a RotationHintListener2 on the controller so rotation hints reach this activity.
     * The certificate flow calls it when waiting for the second side and in resetMode.
     */
    public void setupCallback() {
        cameraApi.setOrientationListener(new RotationHintListener2(this));
    }

    /**
     * Registers the code that runs after each capture. It acts only for the four known origins,
     * then branches on mode. Every branch that consumes a shot undoes what doTake did: it
     * re-enables the shutter, import and picker scrolling, and calls hideLoading to balance
     * doTake's showLoading. Other origins fall through with no action.
     */
    @SuppressLint("CheckResult")
    public void setupCaptureListener() {
        cameraApi.setCaptureListener(() -> {
            if (comeFrom.equals(PictureListActivity.class.getName()) ||
                    comeFrom.equals(MainFragment.class.getName()) ||
                    comeFrom.equals(PicturePageActivity.class.getName()) ||
                    comeFrom.equals(DocCreateOverActivity.class.getName())) {
                if (mode == MODE_SINGLE || mode == MODE_OCR_TEXT) {
                    // Only the first path is forwarded. Clearing the list afterwards makes the
                    // next shot index 0 again.
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(IntentKeys.takePhotoType, mode);
                        bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
                        bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
                        bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
                        bundle.putString(IntentKeys.takePhotoReplaceFilePath, replacePath);
                        bundle.putLong(IntentKeys.docId ,docId);
                        openActivity(EditActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    // The 800 ms delay equals the throttleFirst window in initCamera. While
                    // EditActivity is opening, the shutter and import stay disabled, so their
                    // clicks do nothing.
                    Flowable.timer(800L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Long>) aLong -> {
                                ivTake.setEnabled(true);
                                ivImport.setEnabled(true);
                                scRlType.scrollEnabled = true;
                            });
                    hideLoading();
                } else if (mode == MODE_PPT) {
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        // An index other than -1 means an existing PPT page is being retaken, so
                        // that page's path is sent as the file to replace. photoIndex must be
                        // below photoList.size().
                        if (photoIndex != -1)
                            bundle.putString(IntentKeys.takePhotoReplaceFilePath, photoList.get(photoIndex));
                        bundle.putInt(IntentKeys.takePhotoType, mode);
                        bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
                        bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
                        bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
                        bundle.putLong(IntentKeys.docId ,docId);
                        openActivity(EditActivity.class, bundle);

                        cameraApi.getPhotoPaths().clear();
                    }
                    Flowable.timer(800L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Long>) aLong -> {
                                ivTake.setEnabled(true);
                                ivImport.setEnabled(true);
                                scRlType.scrollEnabled = true;
                            });
                    hideLoading();
                } else if (mode == MODE_TOPIC) {// TOPIC
                    // Topic shots are cropped to the on-screen frame first. cropAndEdit does its
                    // own re-enabling and hideLoading.
                    cropAndEdit();
                } else if (mode == MODE_MULTI) {// MULTI
                    // Multi mode keeps collecting shots. It shows the count and the newest
                    // thumbnail (after the third shot, num is 3 and index 2 is loaded), shows ivOk
                    // so doOk can save, hides import, and locks the picker while unsaved shots
                    // exist.
                    if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
                        rlPreview.setVisibility(View.VISIBLE);
                        int num = cameraApi.getPhotoPaths().size();
                        tvNum.setText(String.valueOf(num));
                        ImageLoader.load(this, cameraApi.getPhotoPaths().get(num - 1), false).into(ivPreview);
                        ivOk.setVisibility(View.VISIBLE);
                        ivImport.setEnabled(true);
                        ivImport.setVisibility(View.GONE);
                        scRlType.scrollEnabled = false;
                    } else {
                        rlPreview.setVisibility(View.GONE);
                        ivOk.setVisibility(View.GONE);
                        ivImport.setEnabled(true);
                        ivImport.setVisibility(View.VISIBLE);
                        scRlType.scrollEnabled = true;
                    }
                    ivTake.setEnabled(true);
                    hideLoading();
                } else if (mode == MODE_CERTIFICATE) {// CERTIFICATE
                    hideLoading();
                    if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
                        if (certificateView.selectedType == CertificateView.MODE_NONE) {
                            scRlType.scrollEnabled = false;
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                ivImport.setVisibility(View.GONE);
                                // Turns the overlay to the back-side hint for the current
                                // rotation, and turns the orientation listener and rotation
                                // callback back on for the second shot.
                                certificateView.setPhoneBack(rotationDegree);
                                orientationListener.enable();
                                setupCallback();
                            } else if (cameraApi.getPhotoPaths().size() == 2) {
                                openCertificateEditor(CertificateView.MODE_NONE);
                                ivImport.setVisibility(View.VISIBLE);
                            }
                        } else if (certificateView.selectedType == CertificateView.MODE_TWO) {
                            scRlType.scrollEnabled = false;
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                ivImport.setVisibility(View.GONE);
                                // Updates the hint text and icon for the second capture of the
                                // two-page type.
                                certificateView.setHintText("副页", R.drawable.icon_certifiacte_2_front);
                            } else if (cameraApi.getPhotoPaths().size() == 2) {
                                openCertificateEditor(CertificateView.MODE_TWO);
                                ivImport.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                openCertificateEditor(certificateView.selectedType);
                                scRlType.scrollEnabled = true;
                            }
                        }
                    }
                    // Only the shutter and import are re-enabled here. The picker's scroll state
                    // stays as the branch above set it, so a half-finished two-sided capture keeps
                    // the mode fixed.
                    Flowable.timer(800L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Long>) aLong -> {
                                ivImport.setEnabled(true);
                                ivTake.setEnabled(true);
                            });
                } else if (mode == MODE_SNAPSHOT) {
                    // The shot was written to the snapshot directory by doTake. It goes to
                    // SnapShopActivity under takePhotoPath, and the controls are re-enabled at
                    // once, without the delay.
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.takePhotoPath, cameraApi.getPhotoPaths().get(0));
                        openActivity(SnapShopActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    ivTake.setEnabled(true);
                    ivImport.setEnabled(true);
                    scRlType.scrollEnabled = true;
                    hideLoading();
                } else if (mode == MODE_EDIT) {
                    // Same hand-off to EditActivity as single mode, but without a replace path.
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(IntentKeys.takePhotoType, mode);
                        bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
                        bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
                        bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
                        bundle.putLong(IntentKeys.docId ,docId);
                        openActivity(EditActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    Flowable.timer(800L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((Consumer<Long>) aLong -> {
                                ivTake.setEnabled(true);
                                ivImport.setEnabled(true);
                                scRlType.scrollEnabled = true;
                            });
                    hideLoading();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void cropAndEdit() {
        if (cameraApi.getPhotoPaths().size() > 0) {
            // 图片裁剪方法
            float left = (float) cropView.getIvCameraCropLeft() / (float) cameraView.getWidth();// ivCameraCropLeft 绝对距离
            float right = (float) cropView.getIvCameraCropRight() / (float) cameraView.getWidth();
            float top = (float) cropView.getIvCameraCropTop() / (float) cameraView.getHeight();
            float bottom = (float) cropView.getIvCameraCropBottom() / (float) cameraView.getHeight();

            Bitmap bitmap = DocumentImporter.decodeFileBitmap(cameraApi.getPhotoPaths().get(0));

            Bitmap newBitmap = DocumentImporter.transformBitmap(bitmap, (int) ((float) bitmap.getWidth() * left),
                    (int) ((float) bitmap.getHeight() * top),
                    (int) ((float) bitmap.getWidth() * (right - left)),
                    (int) ((float) bitmap.getHeight() * (bottom - top)), 0);

            // The cropped bitmap is saved using the original capture path, and the returned path
            // becomes editPhotoPath.
            String newPath = DocumentImporter.saveBitmapToPath(newBitmap, cameraApi.getPhotoPaths().get(0));
            Bundle bundle = new Bundle();
            // When topicIndex is not -1, the topic page at that index is sent as the file to
            // replace.
            if (topicIndex != -1)
                bundle.putString(IntentKeys.takePhotoReplaceFilePath, photoList.get(topicIndex));
            bundle.putInt(IntentKeys.takePhotoType, mode);
            bundle.putString(IntentKeys.editPhotoPath, newPath);
            bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putLong(IntentKeys.docId ,docId);
            openActivity(EditActivity.class, bundle);

            cameraApi.getPhotoPaths().clear();
        }

        // Same delayed re-enable as the capture branches: the shutter, import and picker come back
        // after 800 ms.
        Flowable.timer(800L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> {
                    scRlType.scrollEnabled = true;
                    ivTake.setEnabled(true);
                    ivImport.setEnabled(true);
                });

        hideLoading();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        scRlType.setOnSelectedPositionChangedListener(new ModeChangeListener(this));

        if (!comeFrom.equals(PicturePageActivity.class.getName())) {
            cameraApi.setSwipeCallback(new TypeSwipeCallback(this));
            rlTake.setOnTouchListener(new TypeSwipeTouchListener(this));
        }
    }

    /**
     * Creates the certificate overlay once and reuses it afterwards. Each call adds it to rlOther
     * again, so it must first have been detached, as onModeChanged does with removeAllViews;
     * adding a view that still has a parent throws IllegalStateException.
     */
    public void showCertificateView() {
        if (certificateView == null) {
            certificateView = new CertificateView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            certificateView.setLayoutParams(layoutParams);

            certificateView.initViews(this);
            certificateView.setOnItemClick(new CertificateModeListener(this));
        }

        certificateView.showLinearPanel();

        rlOther.addView(certificateView);
    }

    /**
     * Creates the topic crop overlay once and reuses it, under the same re-adding rule as
     * showCertificateView.
     */
    public void showCropView() {
        if (cropView == null) {
            cropView = new CropView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cropView.setLayoutParams(layoutParams);

            cropView.initViews(this);
        }

        rlOther.addView(cropView);
    }

    /**
     * Each missing extra falls back to "", 0 or -1. When no directory is given, a new document
     * name and directory are made; this is the fresh-document case that doBackCheck and
     * discardAndExit clean up for MainFragment.
     */
    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dirPath = extras.getString(IntentKeys.takePhotoDirPath, "");
            dirEndName = extras.getString(IntentKeys.takePhotoDirEndName, "");
            comeFrom = extras.getString(IntentKeys.takePhotoComeFrom, "");
            replacePath = extras.getString(IntentKeys.takePhotoReplaceFilePath,"");
            docId = extras.getLong(IntentKeys.docId);
            takePhotoType = extras.getInt(IntentKeys.takePhotoType, -1);
        }
        if (StringUtils.isEmpty(dirPath)) {
            dirEndName = DocumentImporter.newDocumentName();
            dirPath = DocumentImporter.buildDocumentDir(dirEndName);
        }

        // Timestamp that names the temporary SR output file in doOk.
        startTime = System.currentTimeMillis();
        orientationListener = new OrientationListener(this, this);
    }

    private long startTime;

    /**
     * Setup runs in this order: shutter throttle, origin-based hiding, controller, preferences,
     * camera support check, OCR labels, flash, picker, listeners and filters. The early return on
     * an unsupported camera skips the listeners and filters entirely.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void initCamera() {
        //防止短时间内连续点击拍图按钮
        RxView.clicks(ivTake)
                .throttleFirst(800L, TimeUnit.MILLISECONDS)
                .subscribe(m -> doTake(ivTake), t -> showToast(t.getMessage()));
        // PicturePageActivity opens the camera for one fixed use, so the mode picker, its divider
        // and import are hidden.
        if (comeFrom.equals(PicturePageActivity.class.getName())) {
            viewLine.setVisibility(View.GONE);
            scRlType.setVisibility(View.GONE);
            ivImport.setVisibility(View.GONE);
        }

        // Camera2Controller is the only CameraApi built here, and the Camera2 API needs API level
        // 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraApi = new Camera2Controller(this, cameraView, ivAnimation, lifecycleCallback);
            cameraApi.getPreviewSize();
        }

        // The grid-line and phoneBell preferences are read once here. doSetting later reflects
        // phoneBell in the settings popup.
        boolean showGrid = AppPreferences.getInstance().isGridLinesShown(this);
        rlOther.setShowGridLines(showGrid);

        phoneBell = AppPreferences.getInstance().isPhoneBell(this);
        cameraApi.setCapturing(phoneBell);

        // With no camera, the screen shows a toast and closes before any listener or filter is
        // created.
        if (!cameraApi.isCameraSupported(this)) {
            MessageHelper.showToast(this, "您的手机没有摄像头");
            finish();
            return;
        }

        ocrType = AppPreferences.getInstance().getOcrType(this);
        // Any stored OCR type other than handwriting is shown as print. An empty language shows
        // the default label. Otherwise the stored name goes through OcrLanguage.valueOf, which
        // throws IllegalArgumentException for a name that is not in the enum.
        tvOcrType.setText(ocrType.equals(OcrApiType.HAND_WRITING.getValue()) ? "手写" : "印刷体");
        String lang = AppPreferences.getInstance().getOcrLanguage(this);
        if (StringUtils.isEmpty(lang)) {
            tvOcrLanguage.setText("中英文混合");
        } else {
            tvOcrLanguage.setText(OcrLanguage.valueOf(lang).getDisplayName());
        }

        //判断是否支持闪光灯
        if (!cameraApi.isFlashSupported(this)) {
            ivFlash.setVisibility(View.INVISIBLE);
        } else {
            CameraApi.FlashMode flashMode = AppPreferences.getInstance().getFlashMode(this);
            setFlashIcon(flashMode, ivFlash);
        }


        //拍图类型
        List<String> strings = new ArrayList<>();
        strings.add("PPT");
        strings.add("拍图识字");
        strings.add("单张");
        strings.add("连续");
        strings.add("证件");
        strings.add("拍题");
        strings.add("拍快照");
        TextPickerAdapter adapter = new TextPickerAdapter(this, strings, scRlType);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        scRlType.setLayoutManager(manager);
        // From DocCreateOverActivity, PPT or single mode is fixed and the picker is locked; single
        // mode also hides import. From MainFragment with an explicit type, that position is chosen
        // but stays scrollable. Every other case starts at single (position 2).
        if (comeFrom.equals(DocCreateOverActivity.class.getName()) &&
                takePhotoType == MODE_PPT) {
            scRlType.setInitPos(0);
            scRlType.scrollEnabled = false;
        } else if (comeFrom.equals(DocCreateOverActivity.class.getName()) &&
                takePhotoType == MODE_SINGLE) {
            scRlType.setInitPos(2);
            ivImport.setVisibility(View.GONE);
            scRlType.scrollEnabled = false;
        } else if (comeFrom.equals(MainFragment.class.getName()) &&
                takePhotoType != -1) {
            scRlType.setInitPos(takePhotoType);
        } else {
            scRlType.setInitPos(2);
        }
        // The adapter is set after setInitPos.
        scRlType.setAdapter(adapter);

        setupListeners();
        setupCaptureListener();
        // The filters are built once and kept as fields. baseGroup holds brightness 0 and contrast
        // 1.0, which leave the image unchanged in GPUImage. rhGroup adds brightness 0.1, contrast
        // 1.6 and saturation 0.8, applied in the order they were added.
        gpuImage = new GPUImage(this);
        defaultFilter = new GPUImageFilter();
        tingeFilter = new GPUImageMonochromeFilter();
        grayFilter = new GPUImageGrayscaleFilter();
        bwFilter = new GPUImageLuminanceThresholdFilter();
        //base
        baseGroup = new SafeGpuFilter();
        baseContrast = new GPUImageBrightnessFilter(0.0f);
        levelFilter = new GPUImageContrastFilter(1.0f);
        baseGroup.addFilter(baseContrast);
        baseGroup.addFilter(levelFilter);
        //rh
        rhGroup = new SafeGpuFilter();
        rhSaturation = new GPUImageSaturationFilter(0.8f);
        rhContrast = new GPUImageBrightnessFilter(0.1f);
        rhBrightness = new GPUImageContrastFilter(1.6f);
        rhGroup.addFilter(rhContrast);
        rhGroup.addFilter(rhBrightness);
        rhGroup.addFilter(rhSaturation);

        // The stored processing mode chooses gpuImage's filter. Values outside the four checked,
        // including SR, leave the filter GPUImage was constructed with. doOk applies this filter
        // to every non-SR save.
        long type = AppPreferences.getInstance().getPicDealMode(this);
        //濾鏡
        if (type == FilterType.TINGE.getValue()) {
            gpuImage.setFilter(tingeFilter);
        } else if (type == FilterType.GRAY.getValue()) {
            gpuImage.setFilter(grayFilter);
        } else if (type == FilterType.BW.getValue()) {
            gpuImage.setFilter(bwFilter);
        } else if (type == FilterType.RH.getValue()) {
            gpuImage.setFilter(rhGroup);
        }
    }

    /**
     * Captures that are not yet saved need a confirm dialog: confirming runs discardAndExit, and
     * cancel only closes the dialog. With nothing captured, a new directory from MainFragment is
     * deleted, except in snapshot mode. Calling super.onBackPressed directly skips this class's
     * onBackPressed override, so it does not come back here.
     */
    public void doBackCheck() {
        if (cameraApi.getPhotoPaths().size() > 0) {
            CommonAlertDialog warningDialog = new CommonAlertDialog(this);
            warningDialog.setTitleText("提示");
            warningDialog.setMessageText("您要把拍摄的图片丢弃吗？");
            warningDialog.setCancelVisible(true);
            warningDialog.setOutsideCancelable(false);

            warningDialog.setOnConfirmListener(() -> {
                warningDialog.dismiss();
                discardAndExit();
            });
            warningDialog.setOnCancelClickListener(() -> {
                warningDialog.dismiss();
            });
            warningDialog.show();
        } else {
            if (comeFrom.equals(MainFragment.class.getName())) {
                if (mode != MODE_SNAPSHOT) {
                    DocumentImporter.deleteFileOrDirectory(dirPath);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * Deletes every collected page file, then empties the list. The picker is unlocked except in
     * the PPT-from-DocCreateOverActivity case, which initCamera locked for good.
     */
    public void clearPhotoPaths() {
        for (String path : photoList) {
            DocumentImporter.deleteFileOnDisk(path);
        }
        photoList.clear();
        if (!(comeFrom.equals(DocCreateOverActivity.class.getName()) &&
                takePhotoType == MODE_PPT)) {
            scRlType.scrollEnabled = true;
        }
    }

    /**
     * For two-sided certificates, returns the overlay to the first-side hint, re-arms rotation
     * hints for MODE_NONE, and unlocks the picker. It then removes every capture through
     * removePhoto(0) until the list is empty; two shots take two calls.
     */
    public void resetMode() {
        if (mode == MODE_CERTIFICATE) {
            if (certificateView.selectedType == CertificateView.MODE_NONE) {
                certificateView.setPhoneHead(rotationDegree);
                orientationListener.enable();
                setupCallback();
                scRlType.scrollEnabled = true;
            } else if (certificateView.selectedType == CertificateView.MODE_TWO) {
                certificateView.setHintText("主页", R.drawable.icon_certifiacte_2_main);
                scRlType.scrollEnabled = true;
            }
        }
        if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
            while (cameraApi.getPhotoPaths().size() > 0) {
                cameraApi.removePhoto(0);
            }
        }

    }

    /**
     * Same deletion as clearPhotoPaths, but it always unlocks the picker.
     */
    public void clearPhotoFiles() {
        for (String path : photoList) {
            DocumentImporter.deleteFileOnDisk(path);
        }
        photoList.clear();
        scRlType.scrollEnabled = true;
    }

    /**
     * Maps the mode, and for certificates the selected subtype, to an analytics event code. Topic,
     * snapshot, edit, and unmatched certificate subtypes leave the code empty, so the empty check
     * logs nothing.
     */
    public void reportShootEvent() {
        String eventCode = "";
        if(mode == MODE_PPT){
            eventCode = "SHOOT_PPT_SHOOT";
        }else if(mode == MODE_OCR_TEXT){
            eventCode = "SHOOT_OCRTXT_SHOOT";
        }else if(mode == MODE_SINGLE){
            eventCode = "SHOOT_SINGLE_SHOOT";
        }else if(mode == MODE_MULTI){
            eventCode = "SHOOT_MULTIPLE_SHOOT";
        }else if(mode == MODE_CERTIFICATE){
            if(certificateView.selectedType == CertificateView.MODE_NONE){
                eventCode = "SHOOT_CERT_ID_SHOOT";
            }else if(certificateView.selectedType == CertificateView.MODE_FRONT){
                eventCode = "SHOOT_PASSPORT_SHOOT";
            }else if(certificateView.selectedType == CertificateView.MODE_BACK){
                eventCode = "SHOOT_CERT_RESIDNCE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.MODE_TWO){
                eventCode = "SHOOT_CERT_DRIVE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.MODE_FOUR){
                eventCode = "SHOOT_CERT_HOUSE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.MODE_FIVE){
                eventCode = "SHOOT_CERT_ENTERENTERPRISE_SHOOT";
            }
        }
        if(!StringUtils.isEmpty(eventCode)) {
            AnalyticsHelper.logEvent(this, eventCode);
        }
    }

    /**
     * true turns the torch off for a while, but only when the current mode is TORCH, and remembers
     * that. false turns the torch back on only if that was remembered. Calling true then false
     * restores the torch; calling false without an earlier true does nothing.
     */
    public void setTorchMode(boolean enable) {
        if (enable) {
            if (cameraApi.getFlashMode() == null) {
                return;
            }
            if (cameraApi.getFlashMode() != CameraApi.FlashMode.TORCH) {
                return;
            }
            savedFlashMode = CameraApi.FlashMode.TORCH;
            cameraApi.setFlashMode(CameraApi.FlashMode.CLOSE);
        } else {
            if (null == savedFlashMode) {
                return;
            }
            if (savedFlashMode != CameraApi.FlashMode.TORCH) {
                return;
            }
            savedFlashMode = null;
            cameraApi.setFlashMode(CameraApi.FlashMode.TORCH);
        }
    }

    /**
     * onActivityResult handles request 20100 with result 20101 by showing the chosen language
     * name.
     */
    public void doChooseLanguage(View v) {
        openActivityForResult(OcrLanguageActivity.class, 20100);
    }

    /**
     * Switches between handwriting and general print recognition and stores the choice, so
     * initCamera shows it again next time.
     */
    public void doChooseOcrType(View v) {
        if (ocrType.equals(OcrApiType.HAND_WRITING.getValue())) {// 印刷体
            ocrType = OcrApiType.REC_GENERAL_BASIC.getValue();
            tvOcrType.setText("印刷体");
            //记忆
            AppPreferences.getInstance().setOcrType(this, OcrApiType.REC_GENERAL_BASIC);
        } else {// 手写
            ocrType = OcrApiType.HAND_WRITING.getValue();
            tvOcrType.setText("手写");
            showToast("手写仅支持中英文");
            AppPreferences.getInstance().setOcrType(this, OcrApiType.HAND_WRITING);
        }
    }

    /**
     * The chosen flash mode is stored, applied to the camera and icon, and the popup closes. The
     * popup first highlights the camera's current mode and opens above the shutter area.
     */
    public void doFlash(ImageView v) {
        FlashModePopup popup = new FlashModePopup(this);
        popup.setFlashMode(mode1 -> {
            AppPreferences.getInstance().setFlashMode(v.getContext(), mode1);// 改变闪光灯 存储
            setFlashIcon(mode1, v);
            popup.dismiss();
        });
        popup.updateIcon(cameraApi.getFlashMode());
        popup.showAbove(rlTake);
    }

    /**
     * Sets the picker limit by mode. OCR allows 1. Two-sided certificates allow 2, one per side.
     * Other certificates allow 1. Every other mode allows 9. onActivityResult handles request
     * 10000.
     */
    public void doImport(View v) {
        int maxSelectable = 9;
        if (mode == MODE_OCR_TEXT) {// textImage
            maxSelectable = 1;
        } else if (mode == MODE_CERTIFICATE) {// 证件拍摄
            if (certificateView.selectedType == CertificateView.MODE_NONE ||
                    certificateView.selectedType == CertificateView.MODE_TWO) {
                maxSelectable = 2;
            } else {
                maxSelectable = 1;
            }
        }
        SelectionCreator selectionCreator = Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG));

        selectionCreator.countable(true);
        selectionCreator.maxSelectable(maxSelectable);
        selectionCreator.showSingleMediaType(true);
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so the picker does not fix the
        // orientation.
        selectionCreator.restrictOrientation(-1);
        selectionCreator.thumbnailScale(0.7f);
        selectionCreator.imageEngine(new MatisseImageEngine());

        selectionCreator.theme(R.style.Matisse_Zhihu);
        selectionCreator.forResult(10000);
    }

    /**
     * Saving needs a logged-in session. Without one, AccountActivity opens with request 60002, and
     * onActivityResult runs the save on result 60001. From PictureListActivity the shots are
     * appended to docId. From MainFragment a new document is created in dirPath. Other origins do
     * nothing.
     */
    @SuppressLint("CheckResult")
    public void doOk(View v) {

        if (AccountSession.getInstance().isLoggedIn(this)) {
            List<String> resultPaths = new ArrayList<>();
            //PictureListActivity
            if (comeFrom.equals(PictureListActivity.class.getName())) {
                showLoading();
                //保存文档
                Flowable.<DocumentBean>create(emitter -> {
                    for (String path : cameraApi.getPhotoPaths()) {
                        // In SR mode the native jniPhoto writes a temporary file named dirPath +
                        // startTime + ".jpg". It is decoded, deleted, and the result is saved over
                        // the original path. Other modes pass the bitmap through gpuImage's
                        // current filter. resultPaths is passed as both the path list and the name
                        // list.
                        if (AppPreferences.getInstance().getPicDealMode(this) == FilterType.SR.getValue()) {
                            jniPhoto(path, dirPath + startTime + ".jpg", 0);
                            Bitmap bitmap = BitmapUtils.decodeBitmap(dirPath + startTime + ".jpg");
                            FileUtils.deleteFile(dirPath + startTime + ".jpg");
                            resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                        } else {
                            gpuImage.setImage(BitmapUtils.decodeBitmap(path));
                            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                            resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                        }
                    }
                    DocumentBean document = DocumentImporter.appendPathsWithNamesToDocument(resultPaths, resultPaths, docId);
                    emitter.onNext(document);
                }, BackpressureStrategy.BUFFER)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<DocumentBean>) doc -> {
                            // Posts FilterState(true) to EventBus subscribers once the pages are
                            // appended, and before finishing.
                            EventBus.getDefault().post(new FilterState(true));

                            hideLoading();
                            finish();
                        }, throwable -> hideLoading());
                //MainFragment
            } else if (comeFrom.equals(MainFragment.class.getName())) {
                showLoading();
                //保存文档
                Flowable.<DocumentBean>create(emitter -> {
                    //当前标签
                    String currentLabel = PreferenceHelper.getInstance(this)
                            .getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

                    for (String path : cameraApi.getPhotoPaths()) {
                        if (AppPreferences.getInstance().getPicDealMode(this) == FilterType.SR.getValue()) {
                            jniPhoto(path, dirPath + startTime + ".jpg", 0);
                            Bitmap bitmap = BitmapUtils.decodeBitmap(dirPath + startTime + ".jpg");
                            FileUtils.deleteFile(dirPath + startTime + ".jpg");
                            resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                        } else {
                            gpuImage.setImage(BitmapUtils.decodeBitmap(path));
                            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                            resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                        }
                    }
                    DocumentBean document = null;
                    if (LabelDao.defaultLabels.contains(currentLabel)) {
                        document = DocumentImporter.createDocumentFromPaths(resultPaths, resultPaths,
                                dirPath, dirEndName, null);
                    } else {
                        document = DocumentImporter.createDocumentFromPaths(resultPaths, resultPaths,
                                dirPath, dirEndName, currentLabel);
                    }
                    emitter.onNext(document);
                }, BackpressureStrategy.BUFFER)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<DocumentBean>) doc -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentKeys.openDirEndName, dirEndName);
                            bundle.putString(IntentKeys.openDirPath, dirPath);
                            bundle.putLong(IntentKeys.docId, doc.documentId);
                            // Opens the new document's page list with its directory and generated
                            // id, then closes the camera.
                            openActivity(PictureListActivity.class, bundle);

                            hideLoading();
                            finish();
                        }, throwable -> hideLoading());
            }

        } else {
            openActivityForResult(AccountActivity.class, 60002);
        }
    }

    /**
     * The preview fragment is added only when shots exist. The cast needs getPhotoPaths to return
     * an ArrayList, otherwise it throws ClassCastException.
     */
    public void doPreview(View v) {

        CameraPageFragment fragment = new CameraPageFragment();
        Bundle bundle = new Bundle();
        if (cameraApi.getPhotoPaths().size() > 0) {
            bundle.putStringArrayList(IntentKeys.picturePageDataList, (ArrayList<String>) cameraApi.getPhotoPaths());
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,CameraPageFragment.class.getName());
        }
    }

    /**
     * The popup is built once, so its two callbacks keep the view from the first call. The
     * phoneBell state is refreshed on every show. The vertical offset is the settings button's
     * bottom plus 20 px; for top 40 and height 96 that is 156.
     */
    public void doSetting(ImageView view) {

        if (actionPopup == null) {
            actionPopup = new ActionPopup(this);
            actionPopup.setCancelCallback(new FlashToggleListener(this, view));
            actionPopup.setConfirmCallback(new GridToggleListener2(this, view));
        }
        actionPopup.setCancelIconState(phoneBell);
        actionPopup.showAt(cameraView, ivSetting.getHeight() + ivSetting.getTop() + 20);

    }

    /**
     * Disables the shutter, import and picker and shows loading before capturing; the capture
     * listener re-enables them. Two-sided certificates pass true as the fourth argument and return
     * early. Snapshots go to the snapshot directory with true as the third argument. Each path
     * reports the analytics event.
     */
    public void doTake(View v) {
        ivTake.setEnabled(false);
        ivImport.setEnabled(false);
        scRlType.scrollEnabled = false;
        showLoading();
        if (StringUtils.isEmpty(dirPath)) return;// Directory empty
        //证件拍摄的正反面 一个photo
        if (mode == MODE_CERTIFICATE &&
                (certificateView.selectedType == CertificateView.MODE_NONE ||
                        certificateView.selectedType == CertificateView.MODE_TWO)) {

            cameraApi.takePicture(dirPath, DocumentImporter.newJpgFileName(),false,true);
            reportShootEvent();
            return;
        }
        if (mode == MODE_SNAPSHOT) {
            cameraApi.takePicture(FilePaths.getSnapshotDir(), FilePaths.snapshotFileName(), true,false);
        } else {
            cameraApi.takePicture(dirPath,DocumentImporter.newJpgFileName(),false,false);
        }
        reportShootEvent();
    }

    /**
     * Sends the crop frame in view pixels along with the texture view size, so the crop fragment
     * can scale the frame to the photo. It also sends the certificate type and rotation. The
     * orientation listener is disabled even when there are no shots.
     */
    public void openCertificateEditor(int id) {
        if (cameraApi.getPhotoPaths().size() > 0) {
            CertificateCropFragment fragment = new CertificateCropFragment();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(IntentKeys.pictureDataList, (ArrayList<String>) cameraApi.getPhotoPaths());
            bundle.putInt(IntentKeys.cameraCropTop, certificateView.getIvCameraCropTop());
            bundle.putInt(IntentKeys.cameraCropBottom, certificateView.getIvCameraCropBottom());
            bundle.putInt(IntentKeys.cameraCropLeft, certificateView.getIvCameraCropLeft());
            bundle.putInt(IntentKeys.cameraCropRight, certificateView.getIvCameraCropRight());
            bundle.putInt(IntentKeys.surfaceViewHeight, cameraView.getHeight());
            bundle.putInt(IntentKeys.surfaceViewWidth, cameraView.getWidth());
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putLong(IntentKeys.docId ,docId);
            bundle.putInt(IntentKeys.certificateType, id);
            bundle.putInt(IntentKeys.degreeRotation, rotationDegree);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,CertificateCropFragment.class.getName());
        }

        orientationListener.disable();
    }

    /**
     * Filter objects built in initCamera. gpuImage carries the active filter that doOk and the
     * post-login save apply.
     */
    GPUImage gpuImage;
    private GPUImageContrastFilter levelFilter;
    private GPUImageBrightnessFilter baseContrast;
    private GPUImageMonochromeFilter tingeFilter;
    private GPUImageGrayscaleFilter grayFilter;
    private GPUImageLuminanceThresholdFilter bwFilter;
    private GPUImageSaturationFilter rhSaturation;
    private GPUImageFilter defaultFilter;
    private SafeGpuFilter baseGroup;
    private GPUImageContrastFilter rhBrightness;
    private GPUImageBrightnessFilter rhContrast;
    private SafeGpuFilter rhGroup;

    /**
     * -1 means the next PPT page from onMessageEvent is appended, and any other value means that
     * index is replaced.
     */
    public void setPhotoIndex(int index) {
        this.photoIndex = index;
    }

    /**
     * Same convention as setPhotoIndex, for topic pages.
     */
    public void setTopicIndex(int index) {
        this.topicIndex = index;
    }

    /**
     * Drops the entry by index only; no file is deleted here. An index out of range throws
     * IndexOutOfBoundsException. The picker unlocks when the list is empty, except in the locked
     * PPT-from-DocCreateOverActivity case.
     */
    public void removePhoto(int position) {
        photoList.remove(position);
        if (!(comeFrom.equals(DocCreateOverActivity.class.getName()) &&
                takePhotoType == MODE_PPT)) {
            if (photoList.size() <= 0) {
                scRlType.scrollEnabled = true;
            }
        }
    }

    /**
     * Native method. The library that provides it must be loaded before doOk calls it, or the call
     * throws UnsatisfiedLinkError. doOk passes 0 for basePixel and reads the file written to
     * bmpPath.
     */
    public native boolean jniPhoto(String imgPath, String bmpPath, int basePixel);

    /**
     * Removes the capture when the index is in range and refreshes the multi-shot preview the same
     * way the capture listener does. When none are left, or the index is out of range, the screen
     * returns to the empty state: no preview, import shown, picker unlocked.
     */
    public void removePreviewAt(int position) {
        if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > position) {
            cameraApi.removePhoto(position);
            int num = cameraApi.getPhotoPaths().size();
            if (num > 0) {
                rlPreview.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
                ImageLoader.load(this, cameraApi.getPhotoPaths().get(num - 1), false).into(ivPreview);
                ivOk.setVisibility(View.VISIBLE);
                ivImport.setVisibility(View.GONE);
                scRlType.scrollEnabled = false;
                return;
            }
        }
        ivOk.setVisibility(View.GONE);
        ivImport.setVisibility(View.VISIBLE);
        rlPreview.setVisibility(View.GONE);
        scRlType.scrollEnabled = true;
    }

    boolean previewPageShown;

    public void setPreviewPageShown(boolean shown) {
        previewPageShown = shown;
    }

    /**
     * Same as removePhoto, but without the locked-PPT exception, because topic mode is never
     * locked from initCamera.
     */
    public void removeTopicPhoto(int position) {
        photoList.remove(position);
        if (photoList.size() <= 0) {
            scRlType.scrollEnabled = true;
        }
    }


    /**
     * When an overlay is present, it is removed and the camera is released. Import is shown only
     * for OCR, single and multi modes, and never for PicturePageActivity or DocCreateOverActivity.
     */
    public void onModeChanged(int modePosition) {
        rlOperation.setVisibility(View.VISIBLE);

        if (rlOther.getChildCount() > 0) {
            rlOther.removeAllViews();
            cameraApi.release();
        }
        if ((modePosition == FxCameraActivity.MODE_OCR_TEXT ||
                modePosition ==  FxCameraActivity.MODE_SINGLE ||
                modePosition == FxCameraActivity.MODE_MULTI
                ) &&
                !comeFrom.equals(PicturePageActivity.class.getName()) &&
                !comeFrom.equals(DocCreateOverActivity.class.getName())
                ) {
            ivImport.setVisibility(View.VISIBLE);
        } else {
            ivImport.setVisibility(View.GONE);
        }

        // 拍图识字
        if (modePosition == FxCameraActivity.MODE_OCR_TEXT) {
            tvOcrType.setVisibility(View.GONE);
            tvOcrLanguage.setVisibility(View.GONE);
        } else {
            tvOcrType.setVisibility(View.GONE);
            tvOcrLanguage.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes: 10000 is image import, 20100 is OCR language, 60000 with 60001 is add, and
     * 60002 with 60001 is a login that was started by doOk.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //import images
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            // This local list of Uris shadows the photoList field, so the page list is not touched
            // in this branch.
            List<Uri> photoList = Matisse.obtainResult(data);
            // OCR
            if (mode == MODE_OCR_TEXT) {
                String fileName = DocumentImporter.newJpgFileName();
                // OCR uses only the first picked image, copied into dirPath. A failed copy shows a
                // toast and stops, without opening the editor.
                boolean isSuccess = DocumentImporter.copyUriToFile(this, photoList.get(0), dirPath, fileName);
                if (!isSuccess) {
                    showToast("图片导入失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(IntentKeys.takePhotoType, mode);
                bundle.putString(IntentKeys.editPhotoPath, dirPath + fileName);
                bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
                bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
                bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
                bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
                bundle.putLong(IntentKeys.docId ,docId);
                openActivity(EditActivity.class, bundle);

                cameraApi.getPhotoPaths().clear();
            } else {
                // MainFragment
                if (comeFrom.equals(MainFragment.class.getName())) {
                    showLoading();
                    // CERTIFICATE
                    if (mode == MODE_CERTIFICATE) {
                        Flowable.create(
                                new ImageListOnSubscribe(this, photoList), BackpressureStrategy.BUFFER
                        ).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ImportResultConsumer(this),
                                        new ImportFailureConsumer(this)
                                );
                    } else {
                        Flowable.create(
                                new SaveDocumentOnSubscribe(this, photoList), BackpressureStrategy.BUFFER
                        ).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new OpenPictureListConsumer2(this),
                                        new SaveFailureConsumer(this)
                                );
                    }
                } else if (comeFrom.equals(PictureListActivity.class.getName())) {
                    showLoading();
                    if (mode == MODE_CERTIFICATE) {
                        Flowable.create(
                                new ImageListLoader(this, photoList), BackpressureStrategy.BUFFER
                        )
                                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CertificateImportConsumer(this), new CaptureFailureConsumer(this));
                    } else {
                        //保存document
                        Flowable.<DocumentBean>create(emitter -> {
                            // A null document becomes an ApiException, so the failure path goes to
                            // ProcessFailureConsumer instead of the success consumer.
                            DocumentBean document = DocumentImporter.importUriPagesToDocument(this, photoList, docId);
                            if (document != null)
                                emitter.onNext(document);
                            else
                                emitter.onError(new ApiException("图片导入失败"));
                        }, BackpressureStrategy.BUFFER)
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((Consumer<DocumentBean>) doc -> {
                                    EventBus.getDefault().post(new FilterState(true));
                                    hideLoading();
                                    finish();
                                }, new ProcessFailureConsumer(this));
                    }
                }
            }
        }
        //ocr language
        else if (requestCode == 20100 && resultCode == 20101) {
            // Needs the returned intent to carry extras; getExtras() returning null would throw
            // here.
            String name = data.getExtras().getString(IntentKeys.languageTypeContent);
            tvOcrLanguage.setText(name);
        }
        //add
        else if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().post(new DocsChangedEvent());
            EventBus.getDefault().post(new FlagHolder(true));
        } else if (requestCode == 60002 && resultCode == 60001) {
            //保存documents
            EventBus.getDefault().post(new DocsChangedEvent());
            List<String> resultPaths = new ArrayList<>();

            //PictureListActivity
            if (comeFrom.equals(PictureListActivity.class.getName())) {
                showLoading();
                //保存文档
                Flowable.<DocumentBean>create(emitter -> {
                    for (String path : cameraApi.getPhotoPaths()) {
                        gpuImage.setImage(BitmapUtils.decodeBitmap(path));
                        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                        resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                    }
                    DocumentBean document = DocumentImporter.appendPathsWithNamesToDocument(resultPaths, resultPaths, docId);
                    emitter.onNext(document);
                }, BackpressureStrategy.BUFFER)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<DocumentBean>) doc -> {
                            EventBus.getDefault().post(new FilterState(true));

                            hideLoading();
                            finish();
                        }, throwable -> hideLoading());
                //MainFragment
            } else if (comeFrom.equals(MainFragment.class.getName())) {
                showLoading();
                //保存文档
                Flowable.<DocumentBean>create(emitter -> {
                    //当前标签
                    String currentLabel = PreferenceHelper.getInstance(this)
                            .getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

                    for (String path : cameraApi.getPhotoPaths()) {
                        gpuImage.setImage(BitmapUtils.decodeBitmap(path));
                        Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                        resultPaths.add(DocumentImporter.saveBitmapToPath(bitmap, path));
                    }
                    DocumentBean document = null;
                    if (LabelDao.defaultLabels.contains(currentLabel)) {
                        document = DocumentImporter.createDocumentFromPaths(resultPaths, resultPaths,
                                dirPath, dirEndName, null);
                    } else {
                        document = DocumentImporter.createDocumentFromPaths(resultPaths, resultPaths,
                                dirPath, dirEndName, currentLabel);
                    }
                    emitter.onNext(document);
                }, BackpressureStrategy.BUFFER)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<DocumentBean>) doc -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentKeys.openDirEndName, dirEndName);
                            bundle.putString(IntentKeys.openDirPath, dirPath);
                            bundle.putLong(IntentKeys.docId, doc.documentId);
                            openActivity(PictureListActivity.class, bundle);

                            hideLoading();
                            finish();
                        }, throwable -> hideLoading());
            }

        }
    }


    /**
     * -1 means no page is being replaced. onMessageEvent and onBackPressed read these indices.
     */
    private int photoIndex = -1;
    private int topicIndex = -1;

    /**
     * When fragments are on the back stack, this method always returns without reaching
     * doBackCheck. CameraPageFragment pops at once; the certificate and preview fragments pop only
     * when their isBackKeyEnabled allows it. With an empty stack, pending PPT or topic pages open
     * their preview fragment instead of leaving, and only then does doBackCheck run.
     */
    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            if (supportFragmentManager.findFragmentByTag(CameraPageFragment.class.getName()) != null) {
                super.onBackPressed();
            } else {
                Fragment fragment = supportFragmentManager.findFragmentByTag(CertificatePageFragment.class.getName());
                if (fragment != null) {
                    CertificatePageFragment page = (CertificatePageFragment) fragment;
                    // If the certificate page does not allow back, the checks go on to the preview
                    // fragments below.
                    if (page.isBackKeyEnabled()) {
                        super.onBackPressed();
                        return;
                    }
                } else {
                    Fragment cropfragment = supportFragmentManager.findFragmentByTag(CertificateCropFragment.class.getName());
                    if (cropfragment != null) {
                        CertificateCropFragment page = (CertificateCropFragment) cropfragment;
                        if (page.isBackKeyEnabled()) {
                            super.onBackPressed();
                            return;
                        }
                    }
                }

                Fragment previewfragment = supportFragmentManager.findFragmentByTag(PhotoPreviewFragment.class.getName());
                if (previewfragment != null) {
                    PhotoPreviewFragment page = (PhotoPreviewFragment) previewfragment;
                    if (page.isBackKeyEnabled()) {
                        super.onBackPressed();
                        return;
                    }
                }

                Fragment imagePreviewFragment = supportFragmentManager.findFragmentByTag(ImagePreviewFragment.class.getName());
                if (imagePreviewFragment != null) {
                    ImagePreviewFragment page = (ImagePreviewFragment) imagePreviewFragment;
                    if (page.isBackKeyEnabled()) {
                        super.onBackPressed();
                    }
                }

            }
            return;
        }
        // Shows the pending PPT pages, and photoIndex as the page being replaced, instead of
        // leaving the screen.
        if (mode == MODE_PPT && photoList.size() > 0) {
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.pptReplaceFilePosition, photoIndex);
            bundle.putStringArrayList(IntentKeys.pptFilePathList, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putLong(IntentKeys.docId ,docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,PhotoPreviewFragment.class.getName());


        } else if (mode == MODE_TOPIC && photoList.size() > 0) {
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.topicReplaceFilePosition, topicIndex);
            bundle.putStringArrayList(IntentKeys.topicFilePathList, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putLong(IntentKeys.docId, docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,ImagePreviewFragment.class.getName());
        } else {
            doBackCheck();
        }
    }

    boolean phoneBell;

    /**
     * Views are bound and the EventBus subscription is registered before setup, so onMessageEvent
     * can receive ScanInfo. readIntentExtras has to come before initCamera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        readIntentExtras();
        initCamera();
    }

    @Override
    protected void onDestroy() {
        // The controller is destroyed before unregistering, then the superclass teardown runs.
        cameraApi.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * The angle field of ScanInfo is used as a command code. 1 closes the screen. 2 stores a PPT
     * page and shows PhotoPreviewFragment. 3 does the same for topic pages with
     * ImagePreviewFragment. For example, photoList [a, b] with photoIndex 1 and path c becomes [a,
     * c]; with -1 it becomes [a, b, c].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanInfo scanInfo) {
        if (scanInfo.getAngle() == 1) {//返回 - 单击
            finish();
        } else if (scanInfo.getAngle() == 2) {//预览点击item
            // The picker stays locked while collected pages exist; removePhoto and the clear
            // methods unlock it again.
            scRlType.scrollEnabled = false;

            if (photoIndex != -1) {
                photoList.set(photoIndex, scanInfo.getPath());
            } else {
                photoList.add(scanInfo.getPath());
            }
            //大图预览
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.pptReplaceFilePosition, photoIndex);
            bundle.putStringArrayList(IntentKeys.pptFilePathList, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putLong(IntentKeys.docId ,docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,PhotoPreviewFragment.class.getName());

        } else if (scanInfo.getAngle() == 3) {// ImagePreviewFragment

            scRlType.scrollEnabled = false;
            if (topicIndex != -1) {
                photoList.set(topicIndex, scanInfo.getPath());
            } else {
                photoList.add(scanInfo.getPath());
            }
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.topicReplaceFilePosition, topicIndex);
            bundle.putStringArrayList(IntentKeys.topicFilePathList, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.takePhotoDirPath, dirPath);
            bundle.putString(IntentKeys.takePhotoDirEndName, dirEndName);
            bundle.putString(IntentKeys.takePhotoComeFrom, comeFrom);
            bundle.putLong(IntentKeys.docId ,docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,ImagePreviewFragment.class.getName());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is paused after the superclass pause and resumed after the superclass resume,
        // so it follows the activity's visibility.
        cameraApi.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraApi.resume();
    }
}
