/*
 * One pager page: loads an image file into a crop view and manages its four corner points.
 * initCrop applies preset points from the arguments. When none were passed, it runs SmartCropper
 * edge detection off the main thread and applies the result on it. The parent
 * CertificatePageFragment switches the view between display and editable styling through
 * resetCropView, enableCropEditing and restoreCrop, and reads the final points with getCropPoints.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.utils.views.FxNewCropImageView;
import com.lantelix.commonlibrary.base.BaseFragment;
import io.reactivex.Flowable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class CropPageFragment extends BaseFragment {

    FxNewCropImageView cropView;
    /**
     * 裁剪的Mode True：裁剪模式，False：无裁剪
     */
    boolean cropMode = true;
    /**
     * Owned by this page and recycled in onDestroy; ScanPointsSource reads it on an I/O thread.
     */
    Bitmap bitmap;
    private Point[] originalPoints;

    /**
     * Returns whatever the crop view currently holds, including the user's edits.
     */
    public Point[] getCropPoints() {
        return cropView.getCropPoints();
    }


    public boolean isCropMode() {
        return cropMode;
    }

    @Override
    public void onDestroy() {
        // The bitmap is detached from the view before recycling, so the view never draws a
        // recycled bitmap.
        cropView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crop_pager, null);
        cropView = rootView.findViewById(R.id.crop_image_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initCrop(view);
    }

    @SuppressLint("CheckResult")
    public void initCrop(View rootView) {
        Bundle bundle = getArguments();
        originalPoints = CertificatePageFragment.toPoints(bundle.getParcelableArray(IntentKeys.cropHeadPoints));
        // The bitmap has to be loaded before the scan below subscribes, because ScanPointsSource
        // reads this field.
        bitmap = DocumentImporter.loadFileBitmap((String) bundle.get("filePath"));
        cropView.setDragEnable(false);
        cropView.setShowMagnifier(false);
        cropView.setLineWidth(2);
        cropView.setImageBitmap(bitmap);
        // Preset points are shown at once. Otherwise the scan runs on the io scheduler and its
        // result is applied on the main thread; the scan is disposed at DESTROY_VIEW, so a late
        // result never reaches a destroyed view.
        if (originalPoints != null) {
            cropView.setCropPoints(originalPoints);
            cropView.applyCropPoints();
        } else {
            // 没有传入裁剪点时异步识别图片边框
            Flowable.create(new ScanPointsSource(this), BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CropPointsConsumer(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Changes only the styling; the points and cropMode stay as they are.
     */
    public void resetCropView() {
        cropView.setLineWidth(2);
        cropView.setDragEnable(false);
        cropView.setShowMagnifier(false);
        cropView.invalidate();

    }

    public void enableCropEditing() {
        cropView.setDragEnable(true);
        cropView.setShowMagnifier(true);
        cropView.setLineWidth(1);
        cropView.invalidate();
        // Keeps the detected border when no points were passed in, then expands the selection
        // to the whole image and sets cropMode to false.
        if (originalPoints == null) {
            originalPoints = cropView.getCropPoints();
        }
        // Because originalPoints was saved first, restoreCrop can bring the border back after
        // selectFullImage replaces it.
        cropView.selectFullImage();
        cropMode = false;
    }

    public void restoreCrop() {
        cropView.setDragEnable(true);
        cropView.setShowMagnifier(true);
        cropView.setLineWidth(1);
        cropView.invalidate();
        // Restores the points passed in, or the detected border kept when editing began.
        if (originalPoints != null) {
            cropView.setCropPoints(originalPoints);
            cropView.applyCropPoints();
        }
        // cropMode becomes true even when originalPoints is null and the view keeps its current
        // points.
        cropMode = true;
    }
}
