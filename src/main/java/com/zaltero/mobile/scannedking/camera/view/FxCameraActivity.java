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
import com.zaltero.mobile.scannedking.dao.bean.Document;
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
import com.zaltero.mobile.scannedking.utils.views.ModeTextAdapter;
import com.fx.userinfomodule.AccountDataCenter;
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

import e.a.d.f_2;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.a.b_2;
import jp.co.cyberagent.android.gpuimage.a.e_2;
import jp.co.cyberagent.android.gpuimage.a.g_2;
import jp.co.cyberagent.android.gpuimage.a.h_2;
import jp.co.cyberagent.android.gpuimage.a.i_2;
import jp.co.cyberagent.android.gpuimage.a.j_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FxCameraActivity extends BaseCameraActivity {

    protected AutoFitTextureView cameraView;
    protected TextView tvOcrType;
    protected TextView tvOcrLanguage;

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
    protected int takePhotoType = -1;

    private List<String> photoList = new ArrayList<>();

    private String ocrType;

    public static int MODE_OCR_TEXT = 1;//OCR文本识别
    public static int MODE_SINGLE = 2;//单张
    public static int MODE_MULTI = 3;//多张
    public static int MODE_CERTIFICATE = 4;//证件拍照
    public static int MODE_TOPIC = 5;//拍题
    public static int MODE_SNAPSHOT = 5000;//拍快照
    public static int MODE_EDIT = 50001;//编辑模式
    public static int MODE_PPT = 0;//ppt模式
    public int mode = MODE_PPT;

    public int rotationDegree = -1;

    public CameraApi.FlashMode savedFlashMode;

    private CameraApi.LifecycleCallback lifecycleCallback = new CameraLifecycleCallback(this);

    private void setFlashIcon(CameraApi.FlashMode flashMode, ImageView view) {
        switch (flashMode) {
            case AUTO:
                cameraApi.setFlashMode(CameraApi.FlashMode.AUTO);
                view.setImageResource(2131165345);
                break;
            case ON:
                cameraApi.setFlashMode(CameraApi.FlashMode.ON);
                view.setImageResource(2131165423);
                break;
            case CLOSE:
                cameraApi.setFlashMode(CameraApi.FlashMode.CLOSE);
                view.setImageResource(2131165356);
                break;
            case TORCH:
                cameraApi.setFlashMode(CameraApi.FlashMode.TORCH);
                view.setImageResource(2131165414);
                break;
        }
    }

    String dirPath;// dir path
    String dirEndName;// 路径名称
    private String comeFrom;//from where
    private String replacePath;//替换的原来的图片路径

    private long docId;//documentId

    CertificateView certificateView;
    CropView cropView;
    ActionPopup actionPopup;
    OrientationEventListener orientationListener;

    @Override
    protected int getLayoutId() {
        return 2131427363;
    }

    CameraApi cameraApi;

    float previewScale;

    @SuppressLint("CheckResult")
    public void discardAndExit() {
        showLoading();
        // File deletion runs on a background scheduler, and the loading overlay is cleared and the
        // activity finished only on the main thread once the emitter has fired. A caller reaching
        // here from any other source deletes nothing but still exits.
        e.a.g_2.<Boolean>a(emitter -> {
            if (comeFrom.equals(MainFragment.class.getName())) {
                // from MainFragment, delete the directory
                DocumentImporter.deleteDir(dirPath);
            } else if (comeFrom.equals(PictureListActivity.class.getName())) {
                // from PictureListActivity, delete the captured photos
                for (String path : cameraApi.getPhotoPaths()) {
                    DocumentImporter.deleteFile(path);
                }
            }
            emitter.onNext(true);
        }, e.a.a_2.BUFFER)
                .a(bindToLifecycle())
                .b(e.a.i.b_2.b())
                .a(e.a.a.b.b_2.a())
                .b((f_2<Boolean>) aBoolean -> {
                    hideLoading();
                    finish();
                });
    }

    public void setupCallback() {
        cameraApi.setStateCallback(new RotationHintListener2(this));
    }

    @SuppressLint("CheckResult")
    public void setupCaptureListener() {
        // Runs after each capture. Only these four callers are handled; from any other source
        // nothing here runs, so the take and import buttons disabled in doTake stay disabled.
        cameraApi.setCaptureListener(() -> {
            if (comeFrom.equals(PictureListActivity.class.getName()) ||
                    comeFrom.equals(MainFragment.class.getName()) ||
                    comeFrom.equals(PicturePageActivity.class.getName()) ||
                    comeFrom.equals(DocCreateOverActivity.class.getName())) {
                if (mode == MODE_SINGLE || mode == MODE_OCR_TEXT) {
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(IntentKeys.TAKE_PHOTO_TYPE, mode);
                        bundle.putString(IntentKeys.PHOTO_PATH, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.SOURCE_ACTIVITY, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.DIR_PATH, dirPath);
                        bundle.putString(IntentKeys.DIR_NAME, dirEndName);
                        bundle.putString(IntentKeys.COME_FROM, comeFrom);
                        bundle.putString(IntentKeys.REPLACE_PATH, replacePath);
                        bundle.putLong(IntentKeys.DOC_ID ,docId);
                        openActivity(EditActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    // Re-enables the controls after 800 ms, the same window used by throttleFirst
                    // on the take button in initCamera, so a second tap cannot slip in while
                    // EditActivity is still opening.
                    e.a.g_2.a(800L, TimeUnit.MILLISECONDS)
                            .b(e.a.i.b_2.b())
                            .a(e.a.a.b.b_2.a())
                            .b((f_2<Long>) aLong -> {
                                ivTake.setEnabled(true);
                                ivImport.setEnabled(true);
                                scRlType.scrollEnabled = true;
                            });
                    hideLoading();
                } else if (mode == MODE_PPT) {
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        // photoIndex is -1 when a new page is being shot; any other value marks
                        // the photoList entry the new capture will replace.
                        if (photoIndex != -1)
                            bundle.putString(IntentKeys.REPLACE_PATH, photoList.get(photoIndex));
                        bundle.putInt(IntentKeys.TAKE_PHOTO_TYPE, mode);
                        bundle.putString(IntentKeys.PHOTO_PATH, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.SOURCE_ACTIVITY, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.DIR_PATH, dirPath);
                        bundle.putString(IntentKeys.DIR_NAME, dirEndName);
                        bundle.putString(IntentKeys.COME_FROM, comeFrom);
                        bundle.putLong(IntentKeys.DOC_ID ,docId);
                        openActivity(EditActivity.class, bundle);

                        cameraApi.getPhotoPaths().clear();
                    }
                    e.a.g_2.a(800L, TimeUnit.MILLISECONDS)
                            .b(e.a.i.b_2.b())
                            .a(e.a.a.b.b_2.a())
                            .b((f_2<Long>) aLong -> {
                                ivTake.setEnabled(true);
                                ivImport.setEnabled(true);
                                scRlType.scrollEnabled = true;
                            });
                    hideLoading();
                } else if (mode == MODE_TOPIC) {// TOPIC
                    cropAndEdit();
                } else if (mode == MODE_MULTI) {// MULTI
                    // MULTI keeps every capture in the camera's path list and only refreshes the
                    // counter and thumbnail, which shows the newest path at num - 1. The mode
                    // strip stays locked while at least one shot is pending.
                    if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
                        rlPreview.setVisibility(View.VISIBLE);
                        int num = cameraApi.getPhotoPaths().size();
                        tvNum.setText(String.valueOf(num));
                        ImageLoader.load(this, cameraApi.getPhotoPaths().get(num - 1), false).a(ivPreview);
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
                        // ID card and driver licence need two sides. The first capture switches
                        // the hint to the second side and the second capture opens the editor, so
                        // the size checks below must stay at exactly 1 and 2.
                        if (certificateView.selectedType == CertificateView.TYPE_ID_CARD) {
                            scRlType.scrollEnabled = false;
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                ivImport.setVisibility(View.GONE);
                                // The ID card back-side hint depends on device rotation, so the
                                // orientation listener and rotation callback are re-armed here.
                                certificateView.setPhoneBack(rotationDegree);
                                orientationListener.enable();
                                setupCallback();
                            } else if (cameraApi.getPhotoPaths().size() == 2) {
                                openCertificateEditor(CertificateView.TYPE_ID_CARD);
                                ivImport.setVisibility(View.VISIBLE);
                            }
                        } else if (certificateView.selectedType == CertificateView.TYPE_DRIVER_LICENSE) {
                            scRlType.scrollEnabled = false;
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                ivImport.setVisibility(View.GONE);
                                certificateView.setHintText("副页", 2131165374);
                            } else if (cameraApi.getPhotoPaths().size() == 2) {
                                openCertificateEditor(CertificateView.TYPE_DRIVER_LICENSE);
                                ivImport.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Every other certificate type is single-sided and goes to the editor
                            // on the first capture.
                            if (cameraApi.getPhotoPaths().size() == 1) {
                                openCertificateEditor(certificateView.selectedType);
                                scRlType.scrollEnabled = true;
                            }
                        }
                    }
                    e.a.g_2.a(800L, TimeUnit.MILLISECONDS)
                            .b(e.a.i.b_2.b())
                            .a(e.a.a.b.b_2.a())
                            .b((f_2<Long>) aLong -> {
                                ivImport.setEnabled(true);
                                ivTake.setEnabled(true);
                            });
                } else if (mode == MODE_SNAPSHOT) {
                    // Snapshots are written to their own directory by doTake and are handed off
                    // without any document fields.
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.SNAPSHOT_PATH, cameraApi.getPhotoPaths().get(0));
                        openActivity(SnapShopActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    ivTake.setEnabled(true);
                    ivImport.setEnabled(true);
                    scRlType.scrollEnabled = true;
                    hideLoading();
                } else if (mode == MODE_EDIT) {
                    if (cameraApi.getPhotoPaths().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(IntentKeys.TAKE_PHOTO_TYPE, mode);
                        bundle.putString(IntentKeys.PHOTO_PATH, cameraApi.getPhotoPaths().get(0));
                        bundle.putString(IntentKeys.SOURCE_ACTIVITY, FxCameraActivity.class.getName());
                        bundle.putString(IntentKeys.DIR_PATH, dirPath);
                        bundle.putString(IntentKeys.DIR_NAME, dirEndName);
                        bundle.putString(IntentKeys.COME_FROM, comeFrom);
                        bundle.putLong(IntentKeys.DOC_ID ,docId);
                        openActivity(EditActivity.class, bundle);
                        cameraApi.getPhotoPaths().clear();
                    }
                    e.a.g_2.a(800L, TimeUnit.MILLISECONDS)
                            .b(e.a.i.b_2.b())
                            .a(e.a.a.b.b_2.a())
                            .b((f_2<Long>) aLong -> {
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
        // If no capture is pending, this only re-enables the controls after the delay.
        if (cameraApi.getPhotoPaths().size() > 0) {
            // 图片裁剪方法
            float left = (float) cropView.getIvCameraCropLeft() / (float) cameraView.getWidth();// ivCameraCropLeft 绝对距离
            float right = (float) cropView.getIvCameraCropRight() / (float) cameraView.getWidth();
            float top = (float) cropView.getIvCameraCropTop() / (float) cameraView.getHeight();
            float bottom = (float) cropView.getIvCameraCropBottom() / (float) cameraView.getHeight();

            Bitmap bitmap = DocumentImporter.loadBitmap(cameraApi.getPhotoPaths().get(0));

            Bitmap newBitmap = DocumentImporter.cropBitmap(bitmap, (int) ((float) bitmap.getWidth() * left),
                    (int) ((float) bitmap.getHeight() * top),
                    (int) ((float) bitmap.getWidth() * (right - left)),
                    (int) ((float) bitmap.getHeight() * (bottom - top)), 0);

            // The cropped bitmap is saved over the original capture path, and that path is what
            // EditActivity receives.
            String newPath = DocumentImporter.saveBitmap(newBitmap, cameraApi.getPhotoPaths().get(0));
            Bundle bundle = new Bundle();
            // topicIndex works the same way as photoIndex: -1 adds a new topic page, and any other
            // value replaces that entry.
            if (topicIndex != -1)
                bundle.putString(IntentKeys.REPLACE_PATH, photoList.get(topicIndex));
            bundle.putInt(IntentKeys.TAKE_PHOTO_TYPE, mode);
            bundle.putString(IntentKeys.PHOTO_PATH, newPath);
            bundle.putString(IntentKeys.SOURCE_ACTIVITY, FxCameraActivity.class.getName());
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putLong(IntentKeys.DOC_ID ,docId);
            openActivity(EditActivity.class, bundle);

            cameraApi.getPhotoPaths().clear();
        }

        e.a.g_2.a(800L, TimeUnit.MILLISECONDS)
                .b(e.a.i.b_2.b())
                .a(e.a.a.b.b_2.a())
                .b((f_2<Long>) aLong -> {
                    scRlType.scrollEnabled = true;
                    ivTake.setEnabled(true);
                    ivImport.setEnabled(true);
                });

        hideLoading();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        scRlType.setOnSelectedPositionChangedListener(new ModeChangeListener(this));

        // When opened from PicturePageActivity the mode strip is hidden, so swipe-to-change-mode
        // is not wired at all.
        if (!comeFrom.equals(PicturePageActivity.class.getName())) {
            cameraApi.setSwipeCallback(new TypeSwipeCallback(this));
            rlTake.setOnTouchListener(new TypeSwipeTouchListener(this));
        }
    }

    public void showCertificateView() {
        // The certificate and crop overlays are built once and reused. onModeChanged only detaches
        // them from rlOther, so their selected type and crop edges survive a mode switch.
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

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dirPath = extras.getString(IntentKeys.DIR_PATH, "");
            dirEndName = extras.getString(IntentKeys.DIR_NAME, "");
            comeFrom = extras.getString(IntentKeys.COME_FROM, "");
            replacePath = extras.getString(IntentKeys.REPLACE_PATH,"");
            docId = extras.getLong(IntentKeys.DOC_ID);
            takePhotoType = extras.getInt(IntentKeys.TAKE_PHOTO_TYPE, -1);
        }
        // With no directory passed in, a fresh one is named here, so later captures always have a
        // target folder.
        if (StringUtils.isEmpty(dirPath)) {
            dirEndName = DocumentImporter.createDirName();
            dirPath = DocumentImporter.getDirPath(dirEndName);
        }

        // startTime names the temporary file that the SR filter path in doOk writes next to the
        // photos.
        startTime = System.currentTimeMillis();
        orientationListener = new OrientationListener(this, this);
    }

    private long startTime;

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void initCamera() {
        //防止短时间内连续点击拍图按钮
        c.b.a.b.a_2.a(ivTake)
                .throttleFirst(800L, TimeUnit.MILLISECONDS)
                .subscribe(m -> doTake(ivTake), t -> showToast(t.getMessage()));
        if (comeFrom.equals(PicturePageActivity.class.getName())) {
            viewLine.setVisibility(View.GONE);
            scRlType.setVisibility(View.GONE);
            ivImport.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraApi = new Camera2Controller(this, cameraView, ivAnimation, lifecycleCallback);
            cameraApi.getPreviewSize();
        }

        boolean showGrid = AppPreferences.getInstance().isGridLinesShown(this);
        rlOther.setShowGridLines(showGrid);

        phoneBell = AppPreferences.getInstance().isPhoneBell(this);
        // The stored shutter-sound setting is pushed to the camera before any capture can happen.
        cameraApi.setCapturing(phoneBell);

        if (!cameraApi.isCameraSupported(this)) {
            MessageHelper.showToast(this, "您的手机没有摄像头");
            finish();
            return;
        }

        ocrType = AppPreferences.getInstance().getOcrType(this);
        tvOcrType.setText(ocrType.equals(OcrApiType.HAND_WRITING.getValue()) ? "手写" : "印刷体");
        String lang = AppPreferences.getInstance().getOcrLanguage(this);
        if (StringUtils.isEmpty(lang)) {
            tvOcrLanguage.setText("中英文混合");
        } else {
            // The stored language must be an OcrLanguage constant name, because valueOf throws for
            // any other non-empty value.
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
        ModeTextAdapter adapter = new ModeTextAdapter(this, strings, scRlType);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.k(LinearLayoutManager.HORIZONTAL);
        scRlType.setLayoutManager(manager);
        // From DocCreateOverActivity the mode is fixed to the one requested and the strip cannot
        // be scrolled. Otherwise a MainFragment request picks its mode, and every other case opens
        // on single.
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
        scRlType.setAdapter(adapter);

        setupListeners();
        setupCaptureListener();
        gpuImage = new GPUImage(this);
        defaultFilter = new e_2();
        tingeFilter = new i_2();
        grayFilter = new g_2();
        bwFilter = new h_2();
        //base
        baseGroup = new SafeGpuFilter();
        baseContrast = new jp.co.cyberagent.android.gpuimage.a.a_2(0.0f);
        levelFilter = new b_2(1.0f);
        baseGroup.addFilter(baseContrast);
        baseGroup.addFilter(levelFilter);
        //rh
        rhGroup = new SafeGpuFilter();
        rhSaturation = new j_2(0.8f);
        rhContrast = new jp.co.cyberagent.android.gpuimage.a.a_2(0.1f);
        rhBrightness = new b_2(1.6f);
        rhGroup.addFilter(rhContrast);
        rhGroup.addFilter(rhBrightness);
        rhGroup.addFilter(rhSaturation);

        // Only the filters checked here are preselected. Any other stored value leaves GPUImage on
        // its initial filter, and SR is handled separately through jniPhoto in doOk.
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

    public void doBackCheck() {
        // Pending captures need confirmation before they are deleted. Without any, a directory
        // created for a MainFragment session is removed, except in snapshot mode, whose files live
        // in the snapshot directory.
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
                    DocumentImporter.deleteDir(dirPath);
                }
            }
            super.onBackPressed();
        }
    }

    public void clearPhotoPaths() {
        for (String path : photoList) {
            DocumentImporter.deleteFile(path);
        }
        photoList.clear();
        // The strip stays locked in the DocCreateOverActivity PPT case, because initCamera locked
        // it for the whole session.
        if (!(comeFrom.equals(DocCreateOverActivity.class.getName()) &&
                takePhotoType == MODE_PPT)) {
            scRlType.scrollEnabled = true;
        }
    }

    public void resetMode() {
        if (mode == MODE_CERTIFICATE) {
            if (certificateView.selectedType == CertificateView.TYPE_ID_CARD) {
                certificateView.setPhoneHead(rotationDegree);
                orientationListener.enable();
                setupCallback();
                scRlType.scrollEnabled = true;
            } else if (certificateView.selectedType == CertificateView.TYPE_DRIVER_LICENSE) {
                certificateView.setHintText("主页", 2131165375);
                scRlType.scrollEnabled = true;
            }
        }
        // Photos are removed one at a time from index 0 through cameraApi.removePhoto rather than
        // by clearing the list, so each removal goes through the controller.
        if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
            while (cameraApi.getPhotoPaths().size() > 0) {
                cameraApi.removePhoto(0);
            }
        }

    }

    public void clearPhotoFiles() {
        for (String path : photoList) {
            DocumentImporter.deleteFile(path);
        }
        photoList.clear();
        scRlType.scrollEnabled = true;
    }

    public void reportShootEvent() {
        String eventCode = "";
        // Only these modes report a shoot event. Topic, snapshot, edit and unlisted certificate
        // types leave the code empty and nothing is logged.
        if(mode == MODE_PPT){
            eventCode = "SHOOT_PPT_SHOOT";
        }else if(mode == MODE_OCR_TEXT){
            eventCode = "SHOOT_OCRTXT_SHOOT";
        }else if(mode == MODE_SINGLE){
            eventCode = "SHOOT_SINGLE_SHOOT";
        }else if(mode == MODE_MULTI){
            eventCode = "SHOOT_MULTIPLE_SHOOT";
        }else if(mode == MODE_CERTIFICATE){
            if(certificateView.selectedType == CertificateView.TYPE_ID_CARD){
                eventCode = "SHOOT_CERT_ID_SHOOT";
            }else if(certificateView.selectedType == CertificateView.TYPE_PASSPORT){
                eventCode = "SHOOT_PASSPORT_SHOOT";
            }else if(certificateView.selectedType == CertificateView.TYPE_RESIDENCE){
                eventCode = "SHOOT_CERT_RESIDNCE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.TYPE_DRIVER_LICENSE){
                eventCode = "SHOOT_CERT_DRIVE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.TYPE_HOUSE){
                eventCode = "SHOOT_CERT_HOUSE_SHOOT";
            }else if(certificateView.selectedType == CertificateView.TYPE_ENTERPRISE){
                eventCode = "SHOOT_CERT_ENTERENTERPRISE_SHOOT";
            }
        }
        if(!StringUtils.isEmpty(eventCode)) {
            AnalyticsHelper.logEvent(this, eventCode);
        }
    }

    public void setTorchMode(boolean enable) {
        // With enable true, a torch that is currently on is remembered and switched off. With
        // enable false, the torch is turned back on only if this method was the one that switched
        // it off. Any other flash mode is left untouched in both directions.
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

    public void doChooseLanguage(View v) {
        // The request code 20100 is matched in onActivityResult together with result 20101.
        openActivityForResult(OcrLanguageActivity.class, 20100);
    }

    public void doChooseOcrType(View v) {
        // This toggles between handwriting and printed text and stores the choice so initCamera
        // restores it next time.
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

    public void doFlash(ImageView v) {
        FlashModePopup popup = new FlashModePopup(this);
        popup.setOnModeSelectedListener(mode1 -> {
            AppPreferences.getInstance().setFlashMode(v.getContext(), mode1);// 改变闪光灯 存储
            setFlashIcon(mode1, v);
            popup.dismiss();
        });
        popup.setSelectedMode(cameraApi.getFlashMode());
        popup.show(rlTake);
    }

    public void doImport(View v) {
        // Import limits: 9 by default, 1 for OCR and single-sided certificates, and 2 for
        // two-sided certificates, one image per side.
        int maxSelectable = 9;
        if (mode == MODE_OCR_TEXT) {// textImage
            maxSelectable = 1;
        } else if (mode == MODE_CERTIFICATE) {// 证件拍摄
            if (certificateView.selectedType == CertificateView.TYPE_ID_CARD ||
                    certificateView.selectedType == CertificateView.TYPE_DRIVER_LICENSE) {
                maxSelectable = 2;
            } else {
                maxSelectable = 1;
            }
        }
        SelectionCreator selectionCreator = Matisse.from(this)
                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG));

        selectionCreator.a(true);
        selectionCreator.b(maxSelectable);
        selectionCreator.b(true);
        selectionCreator.c(-1);
        selectionCreator.a(0.7f);
        selectionCreator.a(new MatisseImageEngine());

        selectionCreator.d(2131755248);
        // The request code 10000 is matched in onActivityResult for the picked images.
        selectionCreator.a(10000);
    }

    @SuppressLint("CheckResult")
    public void doOk(View v) {

        // Saving requires login. If the user is not logged in, the account screen opens with
        // 60002, and a successful login repeats the save in onActivityResult.
        if (AccountDataCenter.getInstance().isLogin(this)) {
            List<String> resultPaths = new ArrayList<>();
            //PictureListActivity
            if (comeFrom.equals(PictureListActivity.class.getName())) {
                showLoading();
                //保存文档
                e.a.g_2.<Document>a(emitter -> {
                    for (String path : cameraApi.getPhotoPaths()) {
                        // In SR mode each photo goes through jniPhoto into one temporary file,
                        // which is decoded and deleted before the next photo. The processed bitmap
                        // then overwrites the photo's own path.
                        if (AppPreferences.getInstance().getPicDealMode(this) == FilterType.SR.getValue()) {
                            jniPhoto(path, dirPath + startTime + ".jpg", 0);
                            Bitmap bitmap = BitmapUtils.decodeFile(dirPath + startTime + ".jpg");
                            FileUtils.deleteFile(dirPath + startTime + ".jpg");
                            resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                        } else {
                            gpuImage.b(BitmapUtils.decodeFile(path));
                            Bitmap bitmap = gpuImage.b();
                            resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                        }
                    }
                    // The same list is passed for both path arguments of appendToDocument.
                    Document document = DocumentImporter.appendToDocument(resultPaths, resultPaths, docId);
                    emitter.onNext(document);
                }, e.a.a_2.BUFFER)
                        .a(bindToLifecycle())
                        .b(e.a.i.b_2.b())
                        .a(e.a.a.b.b_2.a())
                        .b((f_2<Document>) doc -> {
                            EventBus.getDefault().a(new FilterState(true));

                            hideLoading();
                            finish();
                        });
                //MainFragment
            } else if (comeFrom.equals(MainFragment.class.getName())) {
                showLoading();
                //保存文档
                e.a.g_2.<Document>a(emitter -> {
                    //当前标签
                    String currentLabel = PreferenceHelper.getInstance(this)
                            .getString(IntentKeys.CURRENT_LABEL, LabelDao.DEFAULT_LABELS.get(0));

                    for (String path : cameraApi.getPhotoPaths()) {
                        if (AppPreferences.getInstance().getPicDealMode(this) == FilterType.SR.getValue()) {
                            jniPhoto(path, dirPath + startTime + ".jpg", 0);
                            Bitmap bitmap = BitmapUtils.decodeFile(dirPath + startTime + ".jpg");
                            FileUtils.deleteFile(dirPath + startTime + ".jpg");
                            resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                        } else {
                            gpuImage.b(BitmapUtils.decodeFile(path));
                            Bitmap bitmap = gpuImage.b();
                            resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                        }
                    }
                    Document document = null;
                    // A default label means no label is attached to the new document; any other
                    // current label is stored with it.
                    if (LabelDao.DEFAULT_LABELS.contains(currentLabel)) {
                        document = DocumentImporter.createDocument(resultPaths, resultPaths,
                                dirPath, dirEndName, null, PreferenceHelper
                                        .getInstance(AppManager.getInstance().getContext())
                                        .getInt(IntentKeys.DOC_CREATE_OPTION, 0)
                        );
                    } else {
                        document = DocumentImporter.createDocument(resultPaths, resultPaths,
                                dirPath, dirEndName, currentLabel, PreferenceHelper
                                        .getInstance(AppManager.getInstance().getContext())
                                        .getInt(IntentKeys.DOC_CREATE_OPTION, 0)
                        );
                    }
                    emitter.onNext(document);
                }, e.a.a_2.BUFFER)
                        .a(bindToLifecycle())
                        .b(e.a.i.b_2.b())
                        .a(e.a.a.b.b_2.a())
                        .b((f_2<Document>) doc -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentKeys.DOC_DIR_NAME, dirEndName);
                            bundle.putString(IntentKeys.DOC_DIR_PATH, dirPath);
                            bundle.putLong(IntentKeys.DOC_ID, doc.id);
                            openActivity(PictureListActivity.class, bundle);

                            hideLoading();
                            finish();
                        });
            }

        } else {
            openActivityForResult(AccountActivity.class, 60002);
        }
    }

    public void doPreview(View v) {

        CameraPageFragment fragment = new CameraPageFragment();
        Bundle bundle = new Bundle();
        // The preview is only added when there is something to show.
        if (cameraApi.getPhotoPaths().size() > 0) {
            bundle.putStringArrayList(IntentKeys.PHOTO_PATHS, (ArrayList<String>) cameraApi.getPhotoPaths());
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,CameraPageFragment.class.getName());
        }
    }

    public void doSetting(ImageView view) {

        if (actionPopup == null) {
            actionPopup = new ActionPopup(this);
            actionPopup.setFlashToggleListener(new FlashToggleListener(this, view));
            actionPopup.setGridToggleListener(new GridToggleListener2(this, view));
        }
        actionPopup.setPhoneBell(phoneBell);
        // The popup is placed 20 px below the bottom edge of the settings button.
        actionPopup.show(cameraView, ivSetting.getHeight() + ivSetting.getTop() + 20);

    }

    /**
     * Controls are disabled before capturing and are re-enabled by the capture listener.
     */
    public void doTake(View v) {
        ivTake.setEnabled(false);
        ivImport.setEnabled(false);
        scRlType.scrollEnabled = false;
        showLoading();
        // Returning here leaves the controls disabled and the loading overlay showing.
        if (StringUtils.isEmpty(dirPath)) return;// Directory empty
        //证件拍摄的正反面 一个photo
        if (mode == MODE_CERTIFICATE &&
                (certificateView.selectedType == CertificateView.TYPE_ID_CARD ||
                        certificateView.selectedType == CertificateView.TYPE_DRIVER_LICENSE)) {

            // Two-sided certificates pass the flag that keeps both sides in one capture sequence,
            // and they return early so the event is reported only once.
            cameraApi.takePicture(dirPath, DocumentImporter.createPhotoName(),false,true);
            reportShootEvent();
            return;
        }
        if (mode == MODE_SNAPSHOT) {
            cameraApi.takePicture(FilePaths.getSnapshotDir(), FilePaths.snapshotFileName(), true,false);
        } else {
            cameraApi.takePicture(dirPath,DocumentImporter.createPhotoName(),false,false);
        }
        reportShootEvent();
    }

    public void openCertificateEditor(int id) {
        if (cameraApi.getPhotoPaths().size() > 0) {
            CertificateCropFragment fragment = new CertificateCropFragment();
            Bundle bundle = new Bundle();
            // The crop edges travel with the preview size so the fragment can scale them to the
            // photo, as cropAndEdit does.
            bundle.putStringArrayList(IntentKeys.CERTIFICATE_PHOTOS, (ArrayList<String>) cameraApi.getPhotoPaths());
            bundle.putInt(IntentKeys.CROP_TOP, certificateView.getIvCameraCropTop());
            bundle.putInt(IntentKeys.CROP_BOTTOM, certificateView.getIvCameraCropBottom());
            bundle.putInt(IntentKeys.CROP_LEFT, certificateView.getIvCameraCropLeft());
            bundle.putInt(IntentKeys.CROP_RIGHT, certificateView.getIvCameraCropRight());
            bundle.putInt(IntentKeys.VIEW_HEIGHT, cameraView.getHeight());
            bundle.putInt(IntentKeys.VIEW_WIDTH, cameraView.getWidth());
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putLong(IntentKeys.DOC_ID ,docId);
            bundle.putInt(IntentKeys.CERTIFICATE_TYPE, id);
            bundle.putInt(IntentKeys.ROTATION_DEGREE, rotationDegree);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,CertificateCropFragment.class.getName());
        }

        // Rotation tracking stops whether or not the editor opened.
        orientationListener.disable();
    }

    GPUImage gpuImage;
    private b_2 levelFilter;
    private jp.co.cyberagent.android.gpuimage.a.a_2 baseContrast;
    private i_2 tingeFilter;
    private g_2 grayFilter;
    private h_2 bwFilter;
    private j_2 rhSaturation;
    private e_2 defaultFilter;
    private SafeGpuFilter baseGroup;
    private b_2 rhBrightness;
    private jp.co.cyberagent.android.gpuimage.a.a_2 rhContrast;
    private SafeGpuFilter rhGroup;

    public void setPhotoIndex(int index) {
        this.photoIndex = index;
    }

    public void setTopicIndex(int index) {
        this.topicIndex = index;
    }

    /**
     * In the DocCreateOverActivity PPT case the strip stays locked, and otherwise it unlocks only
     * once the list is empty.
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

    public native boolean jniPhoto(String imgPath, String bmpPath, int basePixel);

    public void removePreviewAt(int position) {
        // An out-of-range position falls through to the empty-preview state below instead of
        // removing anything.
        if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > position) {
            cameraApi.removePhoto(position);
            int num = cameraApi.getPhotoPaths().size();
            if (num > 0) {
                rlPreview.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
                ImageLoader.load(this, cameraApi.getPhotoPaths().get(num - 1), false).a(ivPreview);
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

    public void removeTopicPhoto(int position) {
        photoList.remove(position);
        if (photoList.size() <= 0) {
            scRlType.scrollEnabled = true;
        }
    }


    public void onModeChanged(int modePosition) {
        rlOperation.setVisibility(View.VISIBLE);

        // A mode change detaches any overlay and releases the camera, but only if an overlay was
        // attached.
        if (rlOther.getChildCount() > 0) {
            rlOther.removeAllViews();
            cameraApi.release();
        }
        // Import is offered only for OCR, single and multi modes, and only when the caller allows
        // adding new pages.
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

    @Override
    @SuppressLint("CheckResult")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //import images
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            List<Uri> photoList = Matisse.b(data);
            // OCR
            if (mode == MODE_OCR_TEXT) {
                String fileName = DocumentImporter.createFileName();
                // OCR imports a single image, the first one picked, into the session directory
                // under a new name.
                boolean isSuccess = DocumentImporter.importImage(this, photoList.get(0), dirPath, fileName);
                if (!isSuccess) {
                    showToast("图片导入失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt(IntentKeys.TAKE_PHOTO_TYPE, mode);
                bundle.putString(IntentKeys.PHOTO_PATH, dirPath + fileName);
                bundle.putString(IntentKeys.SOURCE_ACTIVITY, FxCameraActivity.class.getName());
                bundle.putString(IntentKeys.DIR_PATH, dirPath);
                bundle.putString(IntentKeys.DIR_NAME, dirEndName);
                bundle.putString(IntentKeys.COME_FROM, comeFrom);
                bundle.putLong(IntentKeys.DOC_ID ,docId);
                openActivity(EditActivity.class, bundle);

                cameraApi.getPhotoPaths().clear();
            } else {
                // MainFragment
                if (comeFrom.equals(MainFragment.class.getName())) {
                    showLoading();
                    // CERTIFICATE
                    if (mode == MODE_CERTIFICATE) {
                        e.a.g_2.a(
                                new ImageListOnSubscribe(this, photoList), e.a.a_2.BUFFER
                        ).a(bindUntilEvent(c.e.a.a.a_2.DESTROY))
                                .b(e.a.i.b_2.b())
                                .a(e.a.a.b.b_2.a())
                                .a(new ImportResultConsumer(this),
                                        new ImportFailureConsumer(this)
                                );
                    } else {
                        e.a.g_2.a(
                                new SaveDocumentOnSubscribe(this, photoList), e.a.a_2.BUFFER
                        ).a(bindUntilEvent(c.e.a.a.a_2.DESTROY))
                                .b(e.a.i.b_2.b())
                                .a(e.a.a.b.b_2.a())
                                .a(new OpenPictureListConsumer2(this),
                                        new SaveFailureConsumer(this)
                                );
                    }
                } else if (comeFrom.equals(PictureListActivity.class.getName())) {
                    showLoading();
                    if (mode == MODE_CERTIFICATE) {
                        e.a.g_2.a(
                                new ImageListLoader(this, photoList), e.a.a_2.BUFFER
                        )
                                .a(bindUntilEvent(c.e.a.a.a_2.DESTROY))
                                .b(e.a.i.b_2.b())
                                .a(e.a.a.b.b_2.a())
                                .a(new CertificateImportConsumer(this), new CaptureFailureConsumer(this));
                    } else {
                        //保存document
                        e.a.g_2.<Document>a(emitter -> {
                            Document document = DocumentImporter.importToDocument(this, photoList, docId);
                            if (document != null)
                                emitter.onNext(document);
                            else
                                emitter.onError(new ApiException("图片导入失败"));
                        }, e.a.a_2.BUFFER)
                                .a(bindToLifecycle())
                                .b(e.a.i.b_2.b())
                                .a(e.a.a.b.b_2.a())
                                .a((f_2<Document>) doc -> {
                                    EventBus.getDefault().a(new FilterState(true));
                                    hideLoading();
                                    finish();
                                }, new ProcessFailureConsumer(this));
                    }
                }
            }
        }
        //ocr language
        else if (requestCode == 20100 && resultCode == 20101) {
            // The language screen returns only the display name, which is shown as-is.
            String name = data.getExtras().getString(IntentKeys.OCR_LANGUAGE_NAME);
            tvOcrLanguage.setText(name);
        }
        //add
        else if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().a(new DocsChangedEvent());
            EventBus.getDefault().a(new FlagHolder(true));
        } else if (requestCode == 60002 && resultCode == 60001) {
            //保存documents
            EventBus.getDefault().a(new DocsChangedEvent());
            List<String> resultPaths = new ArrayList<>();

            //PictureListActivity
            if (comeFrom.equals(PictureListActivity.class.getName())) {
                showLoading();
                //保存文档
                e.a.g_2.<Document>a(emitter -> {
                    // Unlike doOk, this repeated save always uses the GPU filter, even when SR
                    // mode is selected.
                    for (String path : cameraApi.getPhotoPaths()) {
                        gpuImage.b(BitmapUtils.decodeFile(path));
                        Bitmap bitmap = gpuImage.b();
                        resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                    }
                    Document document = DocumentImporter.appendToDocument(resultPaths, resultPaths, docId);
                    emitter.onNext(document);
                }, e.a.a_2.BUFFER)
                        .a(bindToLifecycle())
                        .b(e.a.i.b_2.b())
                        .a(e.a.a.b.b_2.a())
                        .b((f_2<Document>) doc -> {
                            EventBus.getDefault().a(new FilterState(true));

                            hideLoading();
                            finish();
                        });
                //MainFragment
            } else if (comeFrom.equals(MainFragment.class.getName())) {
                showLoading();
                //保存文档
                e.a.g_2.<Document>a(emitter -> {
                    //当前标签
                    String currentLabel = PreferenceHelper.getInstance(this)
                            .getString(IntentKeys.CURRENT_LABEL, LabelDao.DEFAULT_LABELS.get(0));

                    for (String path : cameraApi.getPhotoPaths()) {
                        gpuImage.b(BitmapUtils.decodeFile(path));
                        Bitmap bitmap = gpuImage.b();
                        resultPaths.add(DocumentImporter.saveBitmap(bitmap, path));
                    }
                    Document document = null;
                    if (LabelDao.DEFAULT_LABELS.contains(currentLabel)) {
                        document = DocumentImporter.createDocument(resultPaths, resultPaths,
                                dirPath, dirEndName, null, PreferenceHelper
                                        .getInstance(AppManager.getInstance().getContext())
                                        .getInt(IntentKeys.DOC_CREATE_OPTION, 0)
                        );
                    } else {
                        document = DocumentImporter.createDocument(resultPaths, resultPaths,
                                dirPath, dirEndName, currentLabel, PreferenceHelper
                                        .getInstance(AppManager.getInstance().getContext())
                                        .getInt(IntentKeys.DOC_CREATE_OPTION, 0)
                        );
                    }
                    emitter.onNext(document);
                }, e.a.a_2.BUFFER)
                        .a(bindToLifecycle())
                        .b(e.a.i.b_2.b())
                        .a(e.a.a.b.b_2.a())
                        .b((f_2<Document>) doc -> {
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentKeys.DOC_DIR_NAME, dirEndName);
                            bundle.putString(IntentKeys.DOC_DIR_PATH, dirPath);
                            bundle.putLong(IntentKeys.DOC_ID, doc.id);
                            openActivity(PictureListActivity.class, bundle);

                            hideLoading();
                            finish();
                        });
            }

        }
    }


    private int photoIndex = -1;
    private int topicIndex = -1;

    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With fragments stacked, back is passed on only when the topmost known fragment allows
        // it, checked in this order: camera pages, certificate pages, crop, PPT preview, topic
        // preview. Otherwise the key is consumed.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            if (supportFragmentManager.findFragmentByTag(CameraPageFragment.class.getName()) != null) {
                super.onBackPressed();
            } else {
                Fragment fragment = supportFragmentManager.findFragmentByTag(CertificatePageFragment.class.getName());
                if (fragment != null) {
                    CertificatePageFragment page = (CertificatePageFragment) fragment;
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
        // With pages already shot in PPT or topic mode, back reopens their preview instead of
        // leaving.
        if (mode == MODE_PPT && photoList.size() > 0) {
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.PPT_INDEX, photoIndex);
            bundle.putStringArrayList(IntentKeys.PPT_PHOTOS, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putLong(IntentKeys.DOC_ID ,docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,PhotoPreviewFragment.class.getName());


        } else if (mode == MODE_TOPIC && photoList.size() > 0) {
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.TOPIC_INDEX, topicIndex);
            bundle.putStringArrayList(IntentKeys.TOPIC_PHOTOS, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putLong(IntentKeys.DOC_ID, docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,ImagePreviewFragment.class.getName());
        } else {
            doBackCheck();
        }
    }

    boolean phoneBell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().b(this);
        readIntentExtras();
        initCamera();
    }

    @Override
    protected void onDestroy() {
        // The camera is destroyed before unregistering from EventBus and before the base class
        // tears down.
        cameraApi.destroy();
        EventBus.getDefault().c(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanInfo scanInfo) {
        // Type 1 closes the camera, type 2 returns a PPT page and type 3 returns a topic page. For
        // types 2 and 3, an index of -1 appends the page and any other value replaces that entry.
        if (scanInfo.getType() == 1) {//返回 - 单击
            finish();
        } else if (scanInfo.getType() == 2) {//预览点击item
            scRlType.scrollEnabled = false;

            if (photoIndex != -1) {
                photoList.set(photoIndex, scanInfo.getPath());
            } else {
                photoList.add(scanInfo.getPath());
            }
            //大图预览
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.PPT_INDEX, photoIndex);
            bundle.putStringArrayList(IntentKeys.PPT_PHOTOS, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putLong(IntentKeys.DOC_ID ,docId);
            addFragment(fragment, R.id.add_replace_fragment_holder,bundle,PhotoPreviewFragment.class.getName());

        } else if (scanInfo.getType() == 3) {// ImagePreviewFragment

            scRlType.scrollEnabled = false;
            if (topicIndex != -1) {
                photoList.set(topicIndex, scanInfo.getPath());
            } else {
                photoList.add(scanInfo.getPath());
            }
            ImagePreviewFragment fragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.TOPIC_INDEX, topicIndex);
            bundle.putStringArrayList(IntentKeys.TOPIC_PHOTOS, (ArrayList<String>) photoList);
            bundle.putString(IntentKeys.DIR_PATH, dirPath);
            bundle.putString(IntentKeys.DIR_NAME, dirEndName);
            bundle.putString(IntentKeys.COME_FROM, comeFrom);
            bundle.putLong(IntentKeys.DOC_ID ,docId);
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
        cameraApi.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraApi.resume();
    }
}
