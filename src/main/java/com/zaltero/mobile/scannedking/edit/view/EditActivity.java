/*
 * Hosts the crop step for a captured or imported photo. loadImage reads the image off the main
 * thread and hands it to the crop view, and each rotation rebuilds the bitmap and rescans its
 * corners with SmartCropper. confirmCrop then picks a path from the source and camera mode: OCR,
 * saving a page or document result, cropping for a form request, or passing the cropped bitmap to
 * an AdjustFragment. Background work uses one pattern: a Flowable on the io scheduler delivers its
 * result on the main thread and is bound to the activity lifecycle, and most of these flows pair
 * showLoading with hideLoading.
 */
package com.zaltero.mobile.scannedking.edit.view;

import com.trello.rxlifecycle3.android.ActivityEvent;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.filter.EnabledHolder;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.model.ScanInfo;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.utils.views.FxInitCropImageView;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditActivity extends BaseActivity {
    /**
     * Output file for the cropped image; also the file removed on discard for some sources.
     */
    String savePath;
    /**
     * Capture location; removed on discard when coming from MainFragment outside the PPT and topic
     * camera modes.
     */
    String imagePath;
    String imageName;
    /**
     * Optional earlier image that the page and document save paths delete after writing the new
     * one.
     */
    String tempPath;
    /**
     * Class name of the launching activity, and next to it the launching page; equals is called on
     * both, so they must be set before back, discard or confirm runs.
     */
    String sourceActivityName;
    String sourcePageName;
    long docId;
    /**
     * Image shown in the crop view; replaced on each rotation and recycled in onDestroy.
     */
    Bitmap sourceBitmap;
    /**
     * Camera mode, compared with FxCameraActivity's MODE_ constants.
     */
    int sourceType;
    FxInitCropImageView ivCrop;
    LinearLayout llBottomOneBar;
    ImageView ivBack;
    ImageView ivRightRotate;
    ImageView ivLeftRotate;
    ImageView ivRightTick;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is tinted only on API 21 and above, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        super.onCreate(savedInstanceState);
        // Binds the view fields through EditActivity_ViewBinding before anything touches ivCrop.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent can close this screen.
        EventBus.getDefault().register(this);
        loadImage();
    }

    public void doBack() {
        onBackPressed();
    }

    public void doIvFullCrop() {
        ivCrop.setFullCrop();
    }

    /**
     * 图片加载
     */
    @SuppressLint("CheckResult")
    public void loadImage() {
        // EditLoadSubscriber produces the image on the io scheduler. CropLoadConsumer and
        // ErrorConsumer receive its result or error on the main thread, and the stream is
        // cancelled when the activity is destroyed.
        EditLoadSubscriber rx = new EditLoadSubscriber(this);
        Flowable.create(rx, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropLoadConsumer(this), new ErrorConsumer(this));
    }

    /**
     * Confirming discards through saveAndExit; cancelling only dismisses, and touches outside the
     * dialog are ignored.
     */
    public void showDiscardDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("提示");
        dialog.setContentText("您要把拍摄的图片丢弃吗？");
        dialog.setCancelButtonVisible(true);
        dialog.setCanceledOutside(false);
        dialog.setOnPositiveClickListener(() -> {
            dialog.dismiss();
            saveAndExit();
        });
        dialog.setOnNegativeClickListener(() -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @SuppressLint("CheckResult")
    public void saveAndExit() {
        showLoading();
        // The file removed depends on the source. From MainFragment via the camera in PPT or topic
        // mode, savePath goes. From MainFragment otherwise, imagePath goes. From
        // PictureListActivity or PicturePageActivity, savePath goes. Any other page deletes
        // nothing but still finishes.
        Flowable.<Boolean>create(emitter -> {
            if (sourcePageName.equals(MainFragment.class.getName())) {
                if (sourceActivityName.equals(FxCameraActivity.class.getName())) {
                    if (sourceType == FxCameraActivity.MODE_PPT || sourceType == FxCameraActivity.MODE_TOPIC) {
                        DocumentImporter.deleteFileOnDisk(savePath);
                    } else {
                        DocumentImporter.deleteFileOrDirectory(imagePath);
                    }
                } else {
                    DocumentImporter.deleteFileOrDirectory(imagePath);
                }
            } else if (sourcePageName.equals(PictureListActivity.class.getName()) || sourcePageName.equals(PicturePageActivity.class.getName())) {
                DocumentImporter.deleteFileOnDisk(savePath);
            }
            // Emits once deletion is done, so the main thread can hide loading and finish.
            emitter.onNext(true);
        }, BackpressureStrategy.BUFFER)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) ok -> {
                    hideLoading();
                    finish();
                });
    }


    @SuppressLint("CheckResult")
    public void rotateLeft() {
        // The rotated copy is made before the old bitmap is recycled, because it is derived from
        // it.
        Bitmap rotateBitmap = DocumentImporter.scaleBitmap(sourceBitmap, -90);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        sourceBitmap = rotateBitmap;
        showLoading();
        // Corner detection runs off the main thread; the new bitmap and its detected points are
        // applied together once it returns.
        Flowable.<Point[]>create(emitter -> {
            Point[] points = SmartCropper.scan(sourceBitmap);
            emitter.onNext(points);
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Point[]>) points -> {
                    ivCrop.setImageBitmap(sourceBitmap);
                    ivCrop.setCropPoints(points);
                    ivCrop.refreshCrop();
                    hideLoading();
                });
    }

    @SuppressLint("CheckResult")
    public void rotateRight() {
        // Same as rotateLeft, with a +90 degree turn.
        Bitmap rotateBitmap = DocumentImporter.scaleBitmap(sourceBitmap, 90);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        sourceBitmap = rotateBitmap;
        showLoading();
        Flowable.<Point[]>create(emitter -> {
            Point[] points = SmartCropper.scan(sourceBitmap);
            emitter.onNext(points);
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Point[]>) points -> {
                    ivCrop.setImageBitmap(sourceBitmap);
                    ivCrop.setCropPoints(points);
                    ivCrop.refreshCrop();
                    hideLoading();
                });
    }

    @SuppressLint("CheckResult")
    public void confirmCrop() {
        // Only camera launches in the OCR, PPT, topic or cut modes take a dedicated path; every
        // other launch crops here and opens AdjustFragment.
        if (sourceActivityName.equals(FxCameraActivity.class.getName()) && sourceType == FxCameraActivity.MODE_OCR_TEXT) {
            recognizeText();
        } else if (sourceActivityName.equals(FxCameraActivity.class.getName()) && sourceType == FxCameraActivity.MODE_PPT) {
            saveAndSendPageResult();
        } else if (sourceActivityName.equals(FxCameraActivity.class.getName()) && sourceType == FxCameraActivity.MODE_TOPIC) {
            saveAndSendDocResult();
        } else if (sourceActivityName.equals(FxCameraActivity.class.getName()) && sourceType == FxCameraActivity.MODE_CUT) {
            cropAndFinish();
        } else {
            showLoading();
            Flowable.<Bitmap>create(e -> {
                Bitmap bitmap = null;
                try {
                    bitmap = ivCrop.cropBitmap();
                    Thread.sleep(300);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    e.onError(new ApiException());
                    return;
                }
                // A null crop is reported as an error, so the loading indicator is always cleared.
                // The catch returns after reporting its error, so only one onError is sent.
                if (bitmap != null) {
                    e.onNext(bitmap);
                } else {
                    e.onError(new ApiException());
                }
            }, BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Bitmap>) bitmap -> {
                        //将Bitmap返回到调整页面上显示，就不存了，回传save地址
                        AdjustFragment fragment = new AdjustFragment();
                        // The cropped bitmap goes to the fragment in memory; the bundle carries
                        // the save path, both source names, directory details, replacement path
                        // and docId.
                        fragment.setBitmap(bitmap);
                        Bundle charge = new Bundle();
                        charge.putString(IntentKeys.editPhotoPath, savePath);
                        charge.putString(IntentKeys.editPhotoComeFrom, sourceActivityName);
                        charge.putString(IntentKeys.takePhotoComeFrom, sourcePageName);
                        charge.putString(IntentKeys.takePhotoDirPath, imagePath);
                        charge.putString(IntentKeys.takePhotoDirEndName, imageName);
                        charge.putString(IntentKeys.takePhotoReplaceFilePath, tempPath);
                        charge.putLong(IntentKeys.docId, docId);
                        // The fragment is placed into fl_bottom_one_bar and tagged with its class
                        // name; onBackPressed consults it before leaving.
                        addFragment(fragment, R.id.fl_bottom_one_bar, charge, AdjustFragment.class.getName());
                        hideLoading();
                    }, e -> {
                        // A failed crop only hides loading, leaving the user on the crop screen.
                        hideLoading();
                    });
        }
    }

    @SuppressLint("CheckResult")
    public void cropAndFinish() {
        showLoading();
        // On a successful save this lambda emits nothing itself; the emitter is handed, with the
        // saved path, to OcrManager.requestForm through SaveRequestCallback.
        Flowable.<String>create(emitter -> {
            String path = null;
            try {
                Bitmap bitmap = ivCrop.cropBitmap();
                path = DocumentImporter.saveBitmapToPath(bitmap, savePath);
                bitmap.recycle();
            } catch (Exception m) {
                m.printStackTrace();
                emitter.onError(new ApiException());
                return;
            }
            // A null path means the crop or save failed. The catch returns after reporting its
            // error, so only one onError is sent.
            if (path == null) {
                emitter.onError(new ApiException("图片裁剪失败"));
            } else {
                OcrManager.getInstance().requestForm(this, path, new SaveRequestCallback(this, emitter));
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    // Success posts a ScanInfo with angle 1 for subscribers and closes the screen.
                    ScanInfo result = new ScanInfo();
                    result.setAngle(1);
                    EventBus.getDefault().post(result);
                    finish();
                    hideLoading();
                }, e -> {
                    // Shows the error text, including the crop-failure message set above.
                    showToast(e.getMessage());
                    hideLoading();
                });
    }

    @SuppressLint("CheckResult")
    public void recognizeText() {
        showLoading();
        // The crop is written to savePath first, so recognition is given the saved file path
        // rather than the in-memory bitmap.
        Flowable.<String>create(emitter -> {
            String path = null;
            try {
                Bitmap bitmap = ivCrop.cropBitmap();
                path = DocumentImporter.saveBitmapToPath(bitmap, savePath);
                bitmap.recycle();
            } catch (Exception m) {
                m.printStackTrace();
                emitter.onError(new ApiException());
                return;
            }
            if (path != null) {
                emitter.onNext(path);
            } else {
                emitter.onError(new ApiException());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    // Loading switches to a recognition message while OcrManager runs;
                    // OcrResultCallback receives the outcome together with the saved path.
                    showLoading("文字识别中...");
                    OcrManager.getInstance().recognizeText(this, s, new OcrResultCallback(this, s));
                }, e -> {
                    hideLoading();
                });
    }

    @SuppressLint("CheckResult")
    public void saveAndSendPageResult() {
        showLoading();
        // Any exception in this block, including one from deleting tempPath after a successful
        // save, is reported as an error and only hides loading.
        Flowable.<String>create(emitter -> {
            String path = null;
            try {
                Bitmap bitmap = ivCrop.cropBitmap();
                path = DocumentImporter.saveBitmapToPath(bitmap, savePath);
                if (tempPath != null) {
                    //删除图片地址
                    DocumentImporter.deleteFileOnDisk(tempPath);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new ApiException());
                return;
            }
            if (path != null) {
                emitter.onNext(path);
            } else {
                emitter.onError(new ApiException());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    // The saved path is posted in a ScanInfo with angle 2 before the screen
                    // closes.
                    ScanInfo result = new ScanInfo();
                    result.setAngle(2);
                    result.setPath(s);
                    EventBus.getDefault().post(result);
                    finish();
                    hideLoading();
                }, e -> {
                    hideLoading();
                });
    }

    @SuppressLint("CheckResult")
    public void saveAndSendDocResult() {
        showLoading();
        // Same steps as saveAndSendPageResult; the posted ScanInfo carries angle 3 instead.
        Flowable.<String>create(emitter -> {
            String path = null;
            try {
                Bitmap bitmap = ivCrop.cropBitmap();
                path = DocumentImporter.saveBitmapToPath(bitmap, savePath);
                if (tempPath != null) {
                    //删除图片地址
                    DocumentImporter.deleteFileOnDisk(tempPath);
                }
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new ApiException());
                return;
            }
            if (path != null) {
                emitter.onNext(path);
            } else {
                emitter.onError(new ApiException());
            }
        }, BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> {
                    ScanInfo result = new ScanInfo();
                    result.setAngle(3);
                    result.setPath(s);
                    EventBus.getDefault().post(result);
                    finish();
                    hideLoading();
                }, e -> {
                    hideLoading();
                });
    }

    @Override
    public void onBackPressed() {
        // Any AdjustFragment that reports its back key disabled blocks the back key entirely.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        // Once no fragment blocks it, camera launches ask before discarding and all others go back
        // normally; the same rule applies when no fragments are attached.
        if (fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof AdjustFragment) {
                    if (!((AdjustFragment) fragment).isBackKeyEnabled()) {
                        return;
                    }
                }
            }
            //都支持BackPressed的时候
            if (sourceActivityName.equals(FxCameraActivity.class.getName())) {
                //来自相机，询问是否丢弃
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            if (sourceActivityName.equals(FxCameraActivity.class.getName())) {
                //来自相机，询问是否丢弃
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscriber registered in onCreate.
        EventBus.getDefault().unregister(this);
        //图片释放
        ivCrop.setImageBitmap(null);
        // The view drops its reference before recycling, so it never draws a recycled bitmap.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact request and result code pair posts a DocsChangedEvent and a
        // FlagHolder(true); other results are ignored.
        if (requestCode == 60000 && resultCode == 60001) {
            EventBus.getDefault().post(new DocsChangedEvent());
            EventBus.getDefault().post(new FlagHolder(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EnabledHolder holder) {
        // Only an enabled holder closes this screen; a disabled one is ignored.
        if (holder.isEnabled()) {
            //消息发送则表示该页面可关闭，则关闭
            finish();
        }
    }
}
