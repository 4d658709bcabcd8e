/*
 * Shows an image file in a crop view and finds its corner points in the background. loadImage and
 * loadFromPath decode the file on the calling thread and display it. They then build a Flowable
 * whose source scans the shared bitmap field on the io scheduler and whose consumer receives the
 * points on the main thread. The stream is bound to end at DESTROY_VIEW. onDestroy detaches the
 * bitmap from the view before recycling it.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.utils.views.FxNewCropImageView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.log.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PreviewFragment extends BaseFragment {
    FxNewCropImageView cropView;
    /**
     * Shared with the scan sources, which read it when subscribed, so it must be assigned before
     * each Flowable is created.
     */
    Bitmap bitmap;


    @Override
    public void onDestroy() {

        Logger.logError("PreviewFragment.onDestroy()");
        // The view's reference is cleared first, so the view is not left holding a bitmap that is
        // recycled on the next line.
        cropView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_crop,null);
        cropView = view.findViewById(R.id.cropView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadImage(view);
    }

    @SuppressLint("CheckResult")
    public void loadImage(View view) {
        Bundle args = getArguments();
         // Requires a "filePath" entry in the arguments bundle; without any arguments, args.get
         // throws.
         String filePath = (String) args.get("filePath");
        bitmap = DocumentImporter.loadFileBitmap(filePath);
        cropView.setImageBitmap(bitmap);

        // bindUntilEvent ends the stream when the view is destroyed, so a late scan result is not
        // delivered to a fragment without views. The scan runs on io and the points arrive on the
        // main thread.
        Flowable.create(new SmartCropScanner(this), BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropPointsConsumer(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("CheckResult")
    public void loadFromPath(String imagePath) {
        // The previous bitmap is recycled before the new file is decoded, so at most one decoded
        // bitmap is kept in this field.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = DocumentImporter.loadFileBitmap(imagePath);
        cropView.setImageBitmap(bitmap);

        // Uses CropScanOnSubscribe and CropResultConsumer rather than the pair that loadImage
        // uses, with the same threading and lifecycle binding.
        Flowable.create(new CropScanOnSubscribe(this), BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CropResultConsumer(this));
    }
}
