/*
 * Writes a bitmap delivered by Glide over the file of the page shown in the activity's pager, then
 * refreshes that page on screen. onResourceReady reads the pager position and page first. It saves
 * the bitmap and stamps the document time on an io thread. On success, on the main thread, it sets
 * the new path on the page, reloads the image view, puts the page back into the adapter and posts
 * a FilterState event. Success and error both end with hideLoading, and the stream is bound to the
 * activity's DESTROY event.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Bitmap target used by the picture page activity; saves the loaded bitmap over the current page.
 */
class PictureBitmapTarget extends SimpleTarget<Bitmap> {

    final PicturePageActivity activity;

    PictureBitmapTarget(PicturePageActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Read on the calling thread before any work is scheduled; the subscriber reuses this same
        // position when it writes the page back into the adapter.
        final int position = activity.vpPicture.getCurrentItem();
        final ScanItem editedPage = activity.pagerAdapter.getPages().get(position);
        Flowable.create((FlowableEmitter<String> emitter) -> {
            if (resource == null) {
                emitter.onError(new ApiException());
            } else {
                // Runs on the io scheduler because of subscribeOn below, so the file write stays
                // off the main thread.
                String path = DocumentImporter.saveBitmapToPath(resource, editedPage.getFilePath());
                // The document time is stamped before the path is checked, so it changes even when
                // the save returns null.
                DocumentImporter.updateDocumentTime(activity.pageId, TimeUtils.getCurrentTime());
                // A null path from saveBitmapToPath is treated like a missing bitmap and sent to
                // the error handler.
                if (path != null) {
                    emitter.onNext(path);
                } else {
                    emitter.onError(new ApiException());
                }
            }
        }, BackpressureStrategy.BUFFER)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) path -> {
                    // The page was captured when the bitmap arrived, so the path is attached to the
                    // page that was edited even if the user swiped during the save.
                    ScanItem page = editedPage;
                    page.setFilePath(path);
                    // The path may be unchanged after an overwrite, so the last-modified time is
                    // used as the signature to make Glide treat the rewritten file as a new image
                    // rather than serve the cached one.
                    ImageLoader.load(activity, path, false)
                            .signature(new ObjectKey(FileUtils.getLastModified(path)))
                            .into(((PhotoView) (activity.pagerAdapter.getCurrentView())));

                    activity.pagerAdapter.setPageSilently(page, position);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new FilterState(true));
                    activity.hideLoading();
                }, throwable -> {
                    // On failure only the loading state is cleared; the page keeps its previous
                    // path and the adapter is not touched.
                    activity.hideLoading();
                });
    }
}
