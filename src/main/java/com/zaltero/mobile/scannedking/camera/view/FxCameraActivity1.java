/*
 * Runs the document camera screen. It captures photos through a LegacyCameraApi, shows an overlay
 * for the current shooting mode, and decides where each result goes from that mode and from the
 * caller's class name passed in the intent extras. onCreate reads the extras and then calls
 * initCamera, which installs the listeners and the picture callback before attaching the camera to
 * the surface view. The camera's photo path list is the shared buffer of captures: the picture
 * callback, doOk, doPreview, the discard path and the certificate crop fragment all read it, and
 * the callback clears it after handing a shot on. doTake disables the shutter, import and mode
 * scroller, and the mode branches of the callback enable them again. Back presses go first to
 * whichever known fragment is on the back stack, then to preview fragments or a discard dialog.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.utils.views.GridSurfaceView;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateCropFragment;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificatePageFragment;
import com.zaltero.mobile.scannedking.camera.view.certificate.CertificateView;
import com.zaltero.mobile.scannedking.camera.view.preview.PhotoPreviewFragment;
import com.zaltero.mobile.scannedking.camera.view.topic.CropView;
import com.zaltero.mobile.scannedking.camera.view.topic.FlashModePopup;
import com.zaltero.mobile.scannedking.camera.view.topic.ImagePreviewFragment;
import com.zaltero.mobile.scannedking.camera.control.Camera1Controller;
import com.zaltero.mobile.scannedking.camera.control.LegacyCameraApi;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.DocCreateOverActivity;
import com.zaltero.mobile.scannedking.edit.view.EditActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PicturePageActivity;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.snapshop.view.SnapShopActivity;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.zaltero.mobile.scannedking.thirdparty.glide.MatisseImageEngine;
import com.zaltero.mobile.scannedking.usercenter.view.OcrLanguageActivity;
import com.zaltero.mobile.scannedking.utils.views.ScrollRelativeLayout;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class FxCameraActivity1 extends BaseCameraActivity {
    /**
     * Created in initCamera before the camera-support check, so onDestroy can always release it;
     * its photo path list holds the pending captures for the current mode.
     */
    LegacyCameraApi cameraApi;
    /**
     * Created in initFromIntent; showCertificateFragment disables it once the certificate crop
     * screen opens.
     */
    OrientationEventListener orientationListener;
    /**
     * Directory that captures and imported copies are written to; initFromIntent generates one
     * when the extras leave it empty, because doTake does nothing without it.
     */
    String savePath;
    /**
     * Directory end name that goes with savePath; it is forwarded in each bundle so that later
     * screens address the same folder.
     */
    String saveName;
    protected GridSurfaceView cameraView;
    protected RelativeLayout rlOperation;
    protected RelativeLayout rlTake;
    protected RelativeLayout rlOther;
    protected ImageView ivFlash;
    protected ImageView ivSetting;
    protected ImageView ivTake;
    protected ImageView ivImport;
    protected RelativeLayout rlPreview;
    protected ImageView ivPreview;
    protected ImageView ivOk;
    protected TextView tvOcrType;
    protected ScrollRelativeLayout scRlType;
    private long docId;
    protected View viewLine;
    protected TextView tvOcrLanguage;
    protected TextView tvNum;
    CertificateView certificateView;
    ActionPopup settingsPopup;
    /**
     * Class name of the launching screen, read from the extras; callbacks, doOk, discard and
     * import each compare it with known screen class names to choose their branch.
     */
    String callerName;
    /**
     * Shooting mode requested by the caller, or -1 when the extras carry none.
     */
    protected int initialMode = -1;
    /**
     * Page paths posted back through ScanInfo events in PPT and topic flows; they are handed to
     * the preview fragments as one list.
     */
    private List<String> capturedPaths = new ArrayList<>();
    /**
     * Position in capturedPaths that a new PPT result replaces; -1 means the result is appended
     * instead.
     */
    private int editIndex = -1;
    /**
     * Same as editIndex but for topic results; -1 appends, any other value replaces that entry.
     */
    private int topicIndex = -1;
    /**
     * Loaded from preferences in initCamera; passed to setCapturing and used to set the settings
     * popup icon each time the popup opens.
     */
    boolean shutterSound;
    private String ocrType;
    CropView topicView;
    private String ocrName;
    private float sizeRatio;
    /**
     * Passed to setPhoneBack after the first shot of a MODE_NONE certificate, starting from 0.
     */
    public int phoneBackIndex = 0; // 证件的背面索引

    @Override
    protected int getLayoutId() {
        return R.layout.fx_activity_new_camera;
    }

    /**
     * Deletion runs on the io scheduler, and the result is handled on the main thread. From
     * MainFragment the whole savePath folder is removed, since that folder was generated for a
     * document not yet created. From PictureListActivity only the captured files go, because the
     * folder belongs to an existing document. Any other caller deletes nothing but still finishes.
     * bindToLifecycle drops the emission if the activity ends first.
     */
    @SuppressLint("CheckResult")
    public void discardCapturedPhotos() {
        showLoading();
        Flowable.<Boolean>create(result -> {
            if (callerName.equals(MainFragment.class.getName())) {
                DocumentImporter.deleteFolder(savePath);
            } else if (callerName.equals(PictureListActivity.class.getName())) {
                for (String photoPath : cameraApi.getPhotoPaths()) {
                    DocumentImporter.deleteFile(photoPath);
                }
            }
            // This single emission is what hides loading and finishes the screen; without it the
            // loading indicator would stay up.
            result.onNext(true);
        }, BackpressureStrategy.BUFFER)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoading();
                    finish();
                });
    }

    /**
     * Installs a RotationHintListener bound to this activity as the camera's orientation callback.
     */
    public void initCameraCallback() {
        cameraApi.setOrientationListener(new RotationHintListener(this));
    }

    /**
     * Registers one picture callback from initCamera. It reads scRlType.currentType each time a
     * photo arrives, so switching modes later needs no new registration.
     */
    @SuppressLint("CheckResult")
    public void onShootModeChanged() {
        cameraApi.setPictureCallback(() -> {
            // Only these four caller screens have a handling path; for any other caller the
            // callback returns at once.
            if (!callerName.equals(PictureListActivity.class.getName()) && !callerName.equals(MainFragment.class.getName()) &&
                    !callerName.equals(PicturePageActivity.class.getName()) && !callerName.equals(DocCreateOverActivity.class.getName())) {
                return;
            }
            int curMode = scRlType.currentType;
            // Single and OCR shots open EditActivity with the first buffered path; ocrName is
            // passed as the file to replace.
            if (curMode == ScrollRelativeLayout.TYPE_SINGLE || curMode == ScrollRelativeLayout.TYPE_OCR) {
                if (cameraApi.getPhotoPaths().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(IntentKeys.takePhotoType, scRlType.currentType);
                    bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                    bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity1.class.getName());
                    bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                    bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                    bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                    bundle.putString(IntentKeys.takePhotoReplaceFilePath, ocrName);
                    bundle.putLong(IntentKeys.docId, docId);
                    openActivity(EditActivity.class, bundle);
                    // Clearing the buffer keeps index 0 pointing at the next capture; otherwise
                    // the next shot would reopen this photo.
                    cameraApi.getPhotoPaths().clear();
                }
                // Controls come back 300 ms later on the main thread, while loading is hidden
                // straight away.
                Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            ivTake.setEnabled(true);
                            ivImport.setEnabled(true);
                            scRlType.scrollEnabled = true;
                        });
                hideLoading();
            } else if (curMode == ScrollRelativeLayout.TYPE_TOPIC) {
                cropCapturedImage();
            } else if (curMode == ScrollRelativeLayout.TYPE_PPT) {
                // PPT shots follow the single-shot path, except that the replace target comes from
                // capturedPaths at editIndex when a page is being retaken.
                if (cameraApi.getPhotoPaths().size() > 0) {
                    Bundle bundle = new Bundle();
                    if (editIndex != -1) {
                        bundle.putString(IntentKeys.takePhotoReplaceFilePath, capturedPaths.get(editIndex));
                    }
                    bundle.putInt(IntentKeys.takePhotoType, scRlType.currentType);
                    bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                    bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity1.class.getName());
                    bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                    bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                    bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                    bundle.putLong(IntentKeys.docId, docId);
                    openActivity(EditActivity.class, bundle);
                    cameraApi.getPhotoPaths().clear();
                }
                Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            ivTake.setEnabled(true);
                            ivImport.setEnabled(true);
                            scRlType.scrollEnabled = true;
                        });
                hideLoading();
            } else if (curMode == ScrollRelativeLayout.TYPE_MULTIPLE) {
                if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
                    rlPreview.setVisibility(View.VISIBLE);
                    int size = cameraApi.getPhotoPaths().size();
                    tvNum.setText(String.valueOf(size));
                    // The newest capture is the last entry; with 3 photos the badge reads "3" and
                    // index 2 is loaded.
                    ImageLoader.load(this, cameraApi.getPhotoPaths().get(size - 1), false).into(ivPreview);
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
            } else if (curMode == ScrollRelativeLayout.TYPE_CERTIFICATE) {
                hideLoading();
                if (cameraApi.getPhotoPaths() != null && cameraApi.getPhotoPaths().size() > 0) {
                    if (certificateView.selectedType == CertificateView.MODE_NONE) {
                        scRlType.scrollEnabled = false;
                        if (cameraApi.getPhotoPaths().size() == 1) {
                            // 设置第二次 身份证 的象限
                            certificateView.setPhoneBack(phoneBackIndex);
                        } else if (cameraApi.getPhotoPaths().size() == 2) {
                            showCertificateFragment(CertificateView.MODE_NONE);
                        }
                    } else if (certificateView.selectedType == CertificateView.MODE_TWO) {
                        scRlType.scrollEnabled = false;
                        if (cameraApi.getPhotoPaths().size() == 1) {
                            certificateView.setPageHint("副页", R.drawable.fx_certificate_two_back_border);
                        } else if (cameraApi.getPhotoPaths().size() == 2) {
                            showCertificateFragment(CertificateView.MODE_TWO);
                        }
                    } else {
                        if (cameraApi.getPhotoPaths().size() == 1) {
                            showCertificateFragment(certificateView.selectedType);
                            scRlType.scrollEnabled = true;
                        }
                    }
                }
                // Only the buttons are re-enabled here; the scroller state was already decided in
                // the branches above.
                Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            ivImport.setEnabled(true);
                            ivTake.setEnabled(true);
                        });
            } else if (curMode == ScrollRelativeLayout.TYPE_SNAPSHOT) {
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
            } else if (curMode == ScrollRelativeLayout.TYPE_EDIT) {
                if (cameraApi.getPhotoPaths().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(IntentKeys.takePhotoType, scRlType.currentType);
                    bundle.putString(IntentKeys.editPhotoPath, cameraApi.getPhotoPaths().get(0));
                    bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity1.class.getName());
                    bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                    bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                    bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                    bundle.putLong(IntentKeys.docId, docId);
                    openActivity(EditActivity.class, bundle);
                    cameraApi.getPhotoPaths().clear();
                }
                Flowable.timer(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(v -> {
                            ivTake.setEnabled(true);
                            ivImport.setEnabled(true);
                            scRlType.scrollEnabled = true;
                        });
                hideLoading();
            }
        });
    }

    /**
     * Converts the CropView frame, given in surface-view pixels, into ratios and applies them to
     * the full-size photo. For example, a frame from x=108 to 972 on a 1080-wide surface gives
     * ratios 0.1 and 0.9; on a 3000-wide bitmap the crop starts at x=300 and is 2400 wide. Heights
     * are scaled the same way. The result then opens EditActivity.
     */
    @SuppressLint("CheckResult")
    public void cropCapturedImage() {
        if (cameraApi.getPhotoPaths().size() > 0) {
            // 处理选择区左侧边位置与surfaceview宽的比例
            float leftRatio = (float) topicView.getIvCameraCropLeft() / cameraView.getWidth();
            // 处理选择区右侧边位置与surfaceview宽的比例
            float rightRatio = (float) topicView.getIvCameraCropRight() / cameraView.getWidth();

            float topRatio = (float) topicView.getIvCameraCropTop() / cameraView.getHeight();
            float bottomRatio = (float) topicView.getIvCameraCropBottom() / cameraView.getHeight();

            // Decodes the first buffered capture; the crop rectangle below is computed in this
            // bitmap's pixel space.
            Bitmap bitmap = DocumentImporter.decodeFileBitmap(cameraApi.getPhotoPaths().get(0));

            bitmap = DocumentImporter.transformBitmap(bitmap,
                    (int) (bitmap.getWidth() * (leftRatio)),
                    (int) (bitmap.getHeight() * (topRatio)),
                    (int) (bitmap.getWidth() * (rightRatio - leftRatio)),
                    (int) (bitmap.getHeight() * (bottomRatio - topRatio)),
                    0);

            // The returned path, not the original one, is what EditActivity receives as the photo
            // to edit.
            String topicImgPath = DocumentImporter.saveBitmapToPath(bitmap, cameraApi.getPhotoPaths().get(0));

            Bundle bundle = new Bundle();
            // When a topic page is being retaken, the entry at topicIndex is named as the file to
            // replace.
            if (topicIndex != -1) {
                bundle.putString(IntentKeys.takePhotoReplaceFilePath, capturedPaths.get(topicIndex));
            }
            bundle.putInt(IntentKeys.takePhotoType, scRlType.currentType);
            bundle.putString(IntentKeys.editPhotoPath, topicImgPath);
            bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity1.class.getName());
            bundle.putString(IntentKeys.takePhotoDirPath, savePath);
            bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
            bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
            bundle.putLong(IntentKeys.docId, docId);
            openActivity(EditActivity.class, bundle);
            cameraApi.getPhotoPaths().clear();
        }
        // The timer runs even when the buffer was empty, so controls disabled by doTake are always
        // restored.
        Flowable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    scRlType.scrollEnabled = true;
                    ivTake.setEnabled(true);
                    ivImport.setEnabled(true);
                });
        hideLoading();
    }

    /**
     * With PicturePageActivity as the caller, no camera state callback or swipe handling on the
     * shutter area is installed; the mode scroller listener is set in every case.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initListeners() {
        if (!callerName.equals(PicturePageActivity.class.getName())) {
            cameraApi.setStateCallback(new CameraStateListener(this));
            rlTake.setOnTouchListener(new SwipeTouchListener(this));
        }
        // 自定义的scorllView的监听
        scRlType.setOnChildClick(new ScrollStateListener(this));
    }


    /**
     * The certificate overlay is built once, filling and centred in its parent, and then reused.
     * Each call shows its linear panel and adds it to rlOther.
     */
    public void showCertificateView() {
        if (certificateView == null) {
            certificateView = new CertificateView(this);
            // -1 is MATCH_PARENT for both width and height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            certificateView.setLayoutParams(params);
            certificateView.initViews(this);
            certificateView.setOnItemClick(new CameraModeListener(this));
        }
        certificateView.showLinearPanel();
        rlOther.addView(certificateView);
    }


    /**
     * The topic crop overlay is likewise built once and then added to rlOther on each call.
     */
    public void showTopicView() {
        if (topicView == null) {
            topicView = new CropView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
            topicView.setLayoutParams(params);
            topicView.initViews(this);
        }
        rlOther.addView(topicView);
    }


    /**
     * Extras default to empty strings, docId to 0 and the mode to -1. An empty savePath means
     * there is no target folder yet, so a new directory name and path are generated. This must run
     * before initCamera, which reads callerName and savePath.
     */
    public void initFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            savePath = bundle.getString(IntentKeys.takePhotoDirPath, "");
            saveName = bundle.getString(IntentKeys.takePhotoDirEndName, "");
            callerName = bundle.getString(IntentKeys.takePhotoComeFrom, "");
            ocrName = bundle.getString(IntentKeys.takePhotoReplaceFilePath, "");
            docId = bundle.getLong(IntentKeys.docId);
            initialMode = bundle.getInt(IntentKeys.takePhotoType, -1);
        }
        if (StringUtils.isEmpty(savePath)) {
            saveName = DocumentImporter.createDirName();
            savePath = DocumentImporter.getDirPath(saveName);
        }
        orientationListener = new DeviceOrientationListener(this, this);
    }


    /**
     * throttleFirst lets one shutter tap through per 800 ms window; taps at 0, 300 and 900 ms
     * trigger captures at 0 and 900 only. Listeners and the picture callback are installed before
     * attach, so the camera has handlers from its first event.
     */
    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    public void initCamera() {
        RxView.clicks(ivTake)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(v -> {
                    doTake(ivTake);
                }, throwable -> showToast(throwable.getMessage()));
        // With PicturePageActivity as the caller, the mode row and import are hidden, so only the
        // current mode can be used.
        if (callerName.equals(PicturePageActivity.class.getName())) {
            viewLine.setVisibility(View.GONE);
            scRlType.setVisibility(View.GONE);
            ivImport.setVisibility(View.GONE);
        }
        cameraApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new Camera1Controller() : new Camera1Controller();
        boolean gridLinesShown = AppPreferences.getInstance().isGridLinesShown(this);
        cameraView.setShowGridLines(gridLinesShown);
        shutterSound = AppPreferences.getInstance().isPhoneBell(this);
        cameraApi.setCapturing(shutterSound);
        // Without camera support the screen shows a toast and finishes; the early return leaves
        // the camera unattached.
        if (!cameraApi.isCameraSupported(this)) {
            MessageHelper.showToast(this, "您的手机没有摄像头");
            finish();
            return;
        }
        if (!cameraApi.isFlashSupported(this)) {
            ivFlash.setVisibility(View.INVISIBLE);
        }
        ocrType = AppPreferences.getInstance().getOcrType(this);
        // The OCR type label shows one of two values, and doChooseOcrType toggles between the same
        // pair.
        if (ocrType.equals(OcrApiType.HAND_WRITING.getValue())) {
            tvOcrType.setText("手写");
        } else {
            tvOcrType.setText("印刷体");
        }
        String ocrLanguage = AppPreferences.getInstance().getOcrLanguage(this);
        // An empty stored language shows the default mixed label; otherwise the stored string must
        // be an OcrLanguage constant name, or valueOf throws IllegalArgumentException.
        if (StringUtils.isEmpty(ocrLanguage)) {
            tvOcrLanguage.setText("中英文混合");
        } else {
            tvOcrLanguage.setText(OcrLanguage.valueOf(ocrLanguage).getDisplayName());
        }
        initListeners();
        onShootModeChanged();
        cameraApi.attach(this, cameraView, new CameraPreviewListener(this));
    }

    /**
     * With captures pending, the user is asked to confirm, and a positive answer runs
     * discardCapturedPhotos. With none, the generated folder is deleted for MainFragment callers
     * unless the mode is snapshot, whose files go to the snapshot directory instead. Then the
     * default back action runs.
     */
    public void showDiscardDialog() {
        if (cameraApi.getPhotoPaths().size() > 0) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            alertDialog.setTitleText("提示");
            alertDialog.setMessageText("您要把拍摄的图片丢弃吗？");
            alertDialog.setNegativeVisible(true);
            alertDialog.setOutsideCancelable(false);
            alertDialog.setOnPositiveListener(() -> {
                alertDialog.dismiss();
                discardCapturedPhotos();
            });
            alertDialog.setOnNegativeListener(() -> alertDialog.dismiss());
            alertDialog.show();
        } else {
            if (callerName.equals(MainFragment.class.getName()) && scRlType.currentType != ScrollRelativeLayout.TYPE_SNAPSHOT) {
                DocumentImporter.deleteFolder(savePath);
            }
            super.onBackPressed();
        }
    }

    /**
     * Maps the current mode, and in certificate mode the selected type, to one analytics event
     * name. Topic, snapshot, edit and any unlisted certificate type return without logging.
     */
    public void reportShootEvent() {
        int shootMode = scRlType.currentType;
        String event;
        if (shootMode == ScrollRelativeLayout.TYPE_PPT) {
            event = "SHOOT_PPT_SHOOT";
        } else
            //OCR拍摄模式
            if (shootMode == ScrollRelativeLayout.TYPE_OCR) {
                event = "SHOOT_OCRTXT_SHOOT";
            } else
                //单页拍摄模式
                if (shootMode == ScrollRelativeLayout.TYPE_SINGLE) {
                    //单页
                    event = "SHOOT_SINGLE_SHOOT";
                } else
                    //多页拍摄
                    if (shootMode == ScrollRelativeLayout.TYPE_MULTIPLE) {
                        event = "SHOOT_MULTIPLE_SHOOT";
                    } else
                        //证件照拍摄模式
                        if (shootMode == ScrollRelativeLayout.TYPE_CERTIFICATE) {
                            // certificateView is read here without a null check, so certificate
                            // mode requires the overlay to have been created.
                            int certificateMode = certificateView.selectedType;
                            if (certificateMode == CertificateView.MODE_NONE) {
                                //证件
                                event = "SHOOT_CERT_ID_SHOOT";
                            } else if (certificateMode == CertificateView.MODE_FRONT) {
                                //护照
                                event = "SHOOT_PASSPORT_SHOOT";
                            } else if (certificateMode == CertificateView.MODE_BACK) {
                                //居住证
                                event = "SHOOT_CERT_RESIDNCE_SHOOT";
                            } else if (certificateMode == CertificateView.MODE_TWO) {
                                //驾驶证
                                event = "SHOOT_CERT_DRIVE_SHOOT";
                            } else if (certificateMode == CertificateView.MODE_FOUR) {
                                //房产
                                event = "SHOOT_CERT_HOUSE_SHOOT";
                            } else if (certificateMode == CertificateView.MODE_FIVE) {
                                //营业执照
                                event = "SHOOT_CERT_ENTERENTERPRISE_SHOOT";
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
        AnalyticsHelper.logEvent(this, event);
    }

    /**
     * Request code 20100 is matched in onActivityResult together with result code 20101.
     */
    public void doChooseLanguage(View view) {
        openActivityForResult(OcrLanguageActivity.class, 20100);
    }

    /**
     * Flips between handwriting and basic recognition, then updates the label and the stored
     * preference together so they stay in step.
     */
    public void doChooseOcrType(View view) {
        if (ocrType.equals(OcrApiType.HAND_WRITING.getValue())) {
            ocrType = OcrApiType.REC_GENERAL_BASIC.getValue();
            tvOcrType.setText("印刷体");
            AppPreferences.getInstance().setOcrType(this, OcrApiType.REC_GENERAL_BASIC);
        } else {
            ocrType = OcrApiType.HAND_WRITING.getValue();
            tvOcrType.setText("手写");
            showToast("手写仅支持中英文");
            AppPreferences.getInstance().setOcrType(this, OcrApiType.HAND_WRITING);
        }
    }

    /**
     * Each of the four popup ids sets the camera flash mode and the matching icon; an unknown id
     * only dismisses the popup. The current mode is highlighted before the popup opens.
     */
    public void doFlash(ImageView view) {
        FlashModePopup flashPopup = new FlashModePopup(this);
        flashPopup.setFlashModeListener(buttonId -> {
            if (buttonId.equals("auto")) {
                cameraApi.setFlashMode("auto");
                view.setImageResource(R.drawable.fx_camera_flash_auto);
            } else if (buttonId.equals("on")) {
                cameraApi.setFlashMode("on");
                view.setImageResource(R.drawable.fx_camera_flash_on);
            } else if (buttonId.equals("off")) {
                cameraApi.setFlashMode("off");
                view.setImageResource(R.drawable.fx_camera_flash_off);
            } else if (buttonId.equals("torch")) {
                cameraApi.setFlashMode("torch");
                view.setImageResource(R.drawable.fx_camera_flash_torch);
            }
            flashPopup.dismiss();
        });
        flashPopup.highlightMode(cameraApi.getFlashMode());
        flashPopup.showAbove(rlTake);
    }

    /**
     * Opens the picker for JPEG and PNG images with up to 9 selections, or only 1 in OCR mode,
     * since OCR edits a single image. Request code 10000 is handled in onActivityResult.
     */
    public void doImport(View view) {
        int selectNum = 9;
        if (scRlType.currentType == ScrollRelativeLayout.TYPE_OCR) {
            selectNum = 1;
        }
        SelectionCreator specPara = Matisse
                .from(this)
                .choose(EnumSet.of(
                        MimeType.JPEG,
                        MimeType.PNG));
        specPara.countable(true);
        specPara.maxSelectable(selectNum);
        specPara.showSingleMediaType(true);
        specPara.restrictOrientation(-1);
        specPara.thumbnailScale(0.7f);
        specPara.imageEngine(new MatisseImageEngine());
        specPara.theme(R.style.Matisse_Zhihu);
        specPara.forResult(10000);
    }

    /**
     * Ends a multi-shot batch. From PictureListActivity the buffered photos are appended to
     * document docId, a FilterState event is posted, and the screen finishes. From MainFragment a
     * new document is created in savePath, and PictureListActivity opens with its documentId.
     * Other callers do nothing.
     */
    @SuppressLint("CheckResult")
    public void doOk(View view) {
        if (callerName.equals(PictureListActivity.class.getName())) {
            showLoading();
            Flowable
                    .<DocumentBean>create(result -> result.onNext(DocumentImporter.appendPictures(cameraApi.getPhotoPaths(), cameraApi.getPhotoPaths(), docId)), BackpressureStrategy.BUFFER)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(documentBean -> {
                        //提交过滤
                        EventBus.getDefault().post(new FilterState(true));
                        hideLoading();
                        finish();
                    });
        } else if (callerName.equals(MainFragment.class.getName())) {
            showLoading();
            Flowable
                    .<DocumentBean>create(result ->
                    {
                        // The stored label type defaults to the first default label, so
                        // defaultLabels must be non-empty. A type that is one of the defaults
                        // creates the document with a null label; any other type is passed through
                        // as the label.
                        String defaultType = PreferenceHelper.getInstance(this).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));
                        DocumentBean documentBean = LabelDao.defaultLabels.contains(defaultType) ? DocumentImporter.createDocument(cameraApi.getPhotoPaths(), cameraApi.getPhotoPaths(), savePath, saveName, null) :
                                DocumentImporter.createDocument(cameraApi.getPhotoPaths(), cameraApi.getPhotoPaths(), savePath, saveName, defaultType);
                        result.onNext(documentBean);
                    }, BackpressureStrategy.BUFFER)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(documentBean -> {
                        Bundle bundle = new Bundle();
                        bundle.putString(IntentKeys.openDirEndName, saveName);
                        bundle.putString(IntentKeys.openDirPath, savePath);
                        bundle.putLong(IntentKeys.docId, documentBean.documentId);
                        openActivity(PictureListActivity.class, bundle);
                        hideLoading();
                        finish();
                    });
        }
    }

    /**
     * Opens the captured-pages fragment only when the buffer is non-empty; the cast requires
     * getPhotoPaths to return an ArrayList.
     */
    public void doPreview(View view) {
        CameraPageFragment fragment = new CameraPageFragment();
        Bundle bundle = new Bundle();
        if (cameraApi.getPhotoPaths().size() > 0) {
            bundle.putStringArrayList(IntentKeys.picturePageDataList, (ArrayList<String>) cameraApi.getPhotoPaths());
            addFragment(fragment, R.id.fx_content_frame, bundle, CameraPageFragment.class.getName());
        }
    }

    /**
     * The popup and its two listeners are created once. Its icon state is refreshed from
     * shutterSound on every open, and it is placed 20 px below the settings icon: top 40 and
     * height 60 give an offset of 120.
     */
    public void doSetting(ImageView view) {
        if (settingsPopup == null) {
            settingsPopup = new ActionPopup(this);
            settingsPopup.setCancelCallback(new PreviewToggleListener(this, view));
            settingsPopup.setConfirmCallback(new GridToggleListener(this, view));
        }
        settingsPopup.setCancelIconState(shutterSound);
        settingsPopup.showAt(cameraView, ivSetting.getHeight() + ivSetting.getTop() + 20);
    }

    /**
     * Controls are locked and loading is shown before the capture starts; the picture callback
     * unlocks them. Each capture gets a fresh file name from createFileName.
     */
    public void doTake(View view) {
        ivTake.setEnabled(false);
        ivImport.setEnabled(false);
        scRlType.scrollEnabled = false;
        showLoading();
        if (StringUtils.isEmpty(savePath)) {
            return;
        }
        // Two-shot certificate types use a different configure flag pair and return early after
        // logging the event.
        if (scRlType.currentType == ScrollRelativeLayout.TYPE_CERTIFICATE && (certificateView.selectedType == CertificateView.MODE_NONE ||
                certificateView.selectedType == CertificateView.MODE_TWO)) {
            cameraApi.configure(savePath, DocumentImporter.createFileName(), false, true);
            reportShootEvent();
            return;
        }
        // Snapshots are written to the snapshot directory rather than savePath.
        if (scRlType.currentType == ScrollRelativeLayout.TYPE_SNAPSHOT) {
            cameraApi.configure(FilePaths.getSnapshotDir(), FilePaths.snapshotFileName(), true, false);
        } else {
            cameraApi.configure(savePath, DocumentImporter.createFileName(), false, false);
        }
        reportShootEvent();
    }

    /**
     * Passes the buffered paths, the overlay crop bounds in view pixels and the surface size, the
     * same inputs cropCapturedImage turns into ratios. The orientation listener is disabled even
     * when the buffer is empty.
     */
    public void showCertificateFragment(int mode) {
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
            bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
            bundle.putString(IntentKeys.takePhotoDirPath, savePath);
            bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
            bundle.putLong(IntentKeys.docId, docId);
            bundle.putInt(IntentKeys.certificateType, mode);
            addFragment(fragment, R.id.fx_content_frame, bundle, CertificateCropFragment.class.getName());
        }
        orientationListener.disable();
    }

    /**
     * For picker results (10000), picks that no longer exist on disk are dropped, and nothing
     * happens if none remain. OCR mode copies the first pick into savePath and edits it. Otherwise
     * MainFragment callers get a new document and PictureListActivity callers have the picks
     * imported into docId. For the language screen (20100 with 20101), the returned label replaces
     * the current one.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            List<String> paths = Matisse.obtainPathResult(data);
            int num = 0;
            List<String> picList = new ArrayList<>();
            // For example, if three images were picked and one has since been deleted, picList
            // holds the remaining two in their original order.
            while (num < paths.size()) {
                if (FileUtils.isFileExist(paths.get(num))) {
                    picList.add(paths.get(num));
                }
                num++;
            }
            if (picList.size() <= 0) {
                return;
            }
            if (scRlType.currentType == ScrollRelativeLayout.TYPE_OCR) {
                String imgPath = DocumentImporter.getFileName(picList.get(0));
                String imgName = DocumentImporter.buildImageName(imgPath);
                DocumentImporter.copyFile(picList.get(0), savePath, imgName);
                Bundle bundle = new Bundle();
                bundle.putInt(IntentKeys.takePhotoType, scRlType.currentType);
                bundle.putString(IntentKeys.editPhotoPath, savePath + imgName);
                bundle.putString(IntentKeys.editPhotoComeFrom, FxCameraActivity1.class.getName());
                bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                bundle.putLong(IntentKeys.docId, docId);
                openActivity(EditActivity.class, bundle);
                cameraApi.getPhotoPaths().clear();
            } else {
                if (callerName.equals(MainFragment.class.getName())) {
                    showLoading();
                    // This job is bound until DESTROY rather than to the lifecycle;
                    // DocumentCreateSubscriber builds the document and OpenPictureListConsumer
                    // handles the result.
                    Flowable.create(new DocumentCreateSubscriber(this, picList), BackpressureStrategy.BUFFER)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OpenPictureListConsumer(this));
                } else if (callerName.equals(PictureListActivity.class.getName())) {
                    showLoading();
                    Flowable.<DocumentBean>create(result -> result.onNext(DocumentImporter.importPictures(picList, docId)), BackpressureStrategy.BUFFER)
                            .compose(bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(documentBean -> {
                                //提交过滤
                                EventBus.getDefault().post(new FilterState(true));
                                hideLoading();
                                finish();
                            });
                } else {
                    return;
                }
            }
        } else if (requestCode == 20100 && resultCode == 20101) {
            // data is assumed non-null with extras whenever the result code is 20101.
            Bundle bundle = data.getExtras();
            String languageContent = bundle.getString(IntentKeys.languageTypeContent);
            tvOcrLanguage.setText(languageContent);
        }
    }

    /**
     * With a back stack, CameraPageFragment always pops. A certificate fragment pops only when it
     * allows the back key; a disallowed CertificatePageFragment still lets the two preview
     * fragments be checked. If nothing matches, the press is swallowed. With an empty stack, PPT
     * or topic mode with captured pages opens the matching preview fragment; otherwise the discard
     * dialog logic runs.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Fragment fragment = fragmentManager.findFragmentByTag(CameraPageFragment.class.getName());
            if (fragment != null) {
                super.onBackPressed();
                return;
            } else {
                fragment = fragmentManager.findFragmentByTag(CertificatePageFragment.class.getName());
                if (fragment != null) {
                    boolean isBooleanKeyEnabled = ((CertificatePageFragment) fragment).isBackKeyEnabled();
                    if (isBooleanKeyEnabled) {
                        super.onBackPressed();
                        return;
                    }
                } else {
                    fragment = fragmentManager.findFragmentByTag(CertificateCropFragment.class.getName());
                    if (fragment != null) {
                        boolean icAtIndex = ((CertificateCropFragment) fragment).isBackKeyEnabled();
                        if (icAtIndex) {
                            super.onBackPressed();
                            return;
                        }
                    }
                }
                fragment = fragmentManager.findFragmentByTag(PhotoPreviewFragment.class.getName());
                if (fragment != null) {
                    boolean icAtIndex = ((PhotoPreviewFragment) fragment).isBackKeyEnabled();
                    if (icAtIndex) {
                        super.onBackPressed();
                        return;
                    }
                }
                fragment = fragmentManager.findFragmentByTag(ImagePreviewFragment.class.getName());
                if (fragment != null) {
                    boolean icAtIndex = ((ImagePreviewFragment) fragment).isBackKeyEnabled();
                    if (icAtIndex) {
                        super.onBackPressed();
                    }
                }
            }
        } else {
            // Back in PPT mode with pages shows the page preview instead of leaving, keeping
            // editIndex so a chosen page can be replaced.
            if (scRlType.currentType == ScrollRelativeLayout.TYPE_PPT && capturedPaths.size() > 0) {
                //ppt模式
                BaseFragment fragment = new PhotoPreviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(IntentKeys.pptReplaceFilePosition, editIndex);
                bundle.putStringArrayList(IntentKeys.pptFilePathList, (ArrayList<String>) capturedPaths);
                bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                bundle.putLong(IntentKeys.docId, docId);
                addFragment(fragment, R.id.fx_content_frame, bundle, PhotoPreviewFragment.class.getName());
            } else if (scRlType.currentType == ScrollRelativeLayout.TYPE_TOPIC && capturedPaths.size() > 0) {
                BaseFragment fragment = new ImagePreviewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(IntentKeys.topicReplaceFilePosition, topicIndex);
                bundle.putStringArrayList(IntentKeys.topicFilePathList, (ArrayList<String>) capturedPaths);
                bundle.putString(IntentKeys.takePhotoDirPath, savePath);
                bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
                bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
                bundle.putLong(IntentKeys.docId, docId);
                addFragment(fragment, R.id.fx_content_frame, bundle, ImagePreviewFragment.class.getName());
            } else {
                showDiscardDialog();
            }
        }
    }

    /**
     * ButterKnife binds the views and EventBus registration happens before initialisation, so
     * views exist and ScanInfo events can arrive once the camera starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initFromIntent();
        initCamera();
    }

    /**
     * The camera is released before EventBus unregistration and the base teardown.
     */
    @Override
    protected void onDestroy() {
        cameraApi.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handled on the main thread. Value 1 finishes the screen. Value 2 stores the path for PPT at
     * editIndex, or appends it when the index is -1, and shows PhotoPreviewFragment. Value 3 does
     * the same for topic pages with topicIndex and ImagePreviewFragment. Other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScanInfo scanInfo) {
        if (scanInfo.getAngle() == 1) {
            finish();
        } else if (scanInfo.getAngle() == 2) {
            // The mode scroller stays locked while a preview of collected pages is open.
            scRlType.scrollEnabled = false;
            if (editIndex != -1) {
                capturedPaths.set(editIndex, scanInfo.getPath());
            } else {
                capturedPaths.add(scanInfo.getPath());
            }
            BaseFragment fragment = new PhotoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.pptReplaceFilePosition, editIndex);
            bundle.putStringArrayList(IntentKeys.pptFilePathList, (ArrayList<String>) capturedPaths);
            bundle.putString(IntentKeys.takePhotoDirPath, savePath);
            bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
            bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
            bundle.putLong(IntentKeys.docId, docId);
            addFragment(fragment, R.id.fx_content_frame, bundle, PhotoPreviewFragment.class.getName());
        } else if (scanInfo.getAngle() == 3) {
            scRlType.scrollEnabled = false;
            if (topicIndex != -1) {
                capturedPaths.set(topicIndex, scanInfo.getPath());
            } else {
                capturedPaths.add(scanInfo.getPath());
            }
            BaseFragment fragment = new ImagePreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(IntentKeys.topicReplaceFilePosition, topicIndex);
            bundle.putStringArrayList(IntentKeys.topicFilePathList, (ArrayList<String>) capturedPaths);
            bundle.putString(IntentKeys.takePhotoDirPath, savePath);
            bundle.putString(IntentKeys.takePhotoDirEndName, saveName);
            bundle.putString(IntentKeys.takePhotoComeFrom, callerName);
            bundle.putLong(IntentKeys.docId, docId);
            addFragment(fragment, R.id.fx_content_frame, bundle, ImagePreviewFragment.class.getName());
        }
    }

    /**
     * Only the base handling runs; the extras of the new intent are not read again, so fields keep
     * their first-launch values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
