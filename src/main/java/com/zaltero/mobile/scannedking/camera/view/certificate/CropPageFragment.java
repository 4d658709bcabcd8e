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

public class CropPageFragment extends BaseFragment {

    FxNewCropImageView cropView;
    /**
     * 裁剪的Mode True：裁剪模式，False：无裁剪
     */
    boolean cropMode = true;
    Bitmap bitmap;
    private Point[] originalPoints;

    public Point[] getCropPoints() {
        return cropView.getCropPoints();
    }


    public boolean isCropMode() {
        return cropMode;
    }

    @Override
    public void Z() {
        // Detaches the bitmap from the view before recycling it, so the view never draws a
        // recycled bitmap.
        cropView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        super.Z();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_crop_pager, null);
        cropView = rootView.findViewById(R.id.crop_image_view);
        return rootView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        initCrop(view);
    }

    @SuppressLint("CheckResult")
    public void initCrop(View rootView) {
        Bundle bundle = u();
        originalPoints = (Point[]) (Point[]) bundle.getParcelableArray(IntentKeys.cropHeadPoints);
        bitmap = DocumentImporter.loadFileBitmap((String) bundle.get("filePath"));
        cropView.setDragEnable(false);
        cropView.setShowMagnifier(false);
        cropView.setLineWidth(2);
        cropView.setImageBitmap(bitmap);
        // Preset points skip the asynchronous scan; the scan is tied to DESTROY_VIEW so it stops
        // with the view.
        if (originalPoints != null) {
            cropView.setCropPoints(originalPoints);
            cropView.applyCropPoints();
        } else {
            // 没有传入裁剪点时异步识别图片边框
            e.a.g_2.a(new ScanPointsSource(this), e.a.a_2.BUFFER)
                    .a(a(c.e.a.a.b_2.DESTROY_VIEW))
                    .b(e.a.i.b_2.b())
                    .a(e.a.a.b.b_2.a())
                    .b(new CropPointsConsumer(this));
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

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
        // Expands the selection to the whole image and sets cropMode to false.
        cropView.selectFullImage();
        cropMode = false;
    }

    public void restoreCrop() {
        cropView.setDragEnable(true);
        cropView.setShowMagnifier(true);
        cropView.setLineWidth(1);
        cropView.invalidate();
        // Restores the points passed in; if none were passed, originalPoints is null here.
        cropView.setCropPoints(originalPoints);
        cropView.applyCropPoints();
        cropMode = true;
    }
}
