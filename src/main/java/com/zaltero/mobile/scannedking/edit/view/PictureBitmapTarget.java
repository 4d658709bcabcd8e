package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.bumptech.glide.f.a.f_2;
import com.bumptech.glide.f.b.d_2;
import com.bumptech.glide.g.b_2;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.views.phototviews.PhotoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.FlowableEmitter;

/**
 * Bitmap target used by the picture page activity; saves the loaded bitmap over the current page.
 */
class PictureBitmapTarget extends f_2<Bitmap> {

    final PicturePageActivity activity;

    PictureBitmapTarget(PicturePageActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void a(Bitmap resource, d_2<? super Bitmap> transition) {
        // The save runs on a background scheduler, and the result is handled on the main thread.
        // The chain is tied to DESTROY, so a destroyed activity gets no callback.
        Flowable.create((h_2<String> emitter) -> {
            if (resource == null) {
                emitter.onError(new ApiException());
            } else {
                String path = DocumentImporter.saveBitmapToPath(resource, ((ScanItem) activity.pagerAdapter.getPages().get(activity.vpPicture.getCurrentItem())).getFilePath());
                // The document is renamed to the current time even when the save returned a null
                // path.
                DocumentImporter.renameDocument(activity.pageId, TimeUtils.getCurrentTime());
                if (path != null) {
                    emitter.onNext(path);
                } else {
                    emitter.onError(new ApiException());
                }
            }
        }, BackpressureStrategy.BUFFER)
                .a(activity.a(a_2.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) path -> {
                    // The current item is read again on the main thread; if the user swiped during
                    // the save, the path is attached to a different page.
                    ScanItem page = (ScanItem) activity.pagerAdapter.getPages().get(activity.vpPicture.getCurrentItem());
                    page.setFilePath(path);
                    ImageLoader.loadImage(activity, path, false)
                            .a(new b_2(FileUtils.getLastModified(path)))
                            .a(((PhotoView) (activity.pagerAdapter.getCurrentView())));

                    activity.pagerAdapter.setPageSilently(page, activity.pagerAdapter.getCurrentPosition());
                    org.greenrobot.eventbus.e_2.a().a(new FilterState(true));
                    activity.hideLoading();
                }, throwable -> {
                    activity.hideLoading();
                });
    }
}
