/*
 * Flowable source that turns the given raw list into file paths with
 * DocumentImporter.extractUriPaths, passing the activity's dirPath. It emits the path list once. A
 * null or empty result becomes an ApiException, whose message the error consumer then shows as a
 * toast.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class ImageListLoader implements FlowableOnSubscribe<List<String>> {
    private final FxCameraActivity activity;
    private final List list;

    ImageListLoader(FxCameraActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void subscribe(FlowableEmitter<List<String>> e) {

        List<String> paths = DocumentImporter.extractUriPaths(activity, list, activity.dirPath);

        if (paths != null && paths.size() > 0) {
            e.onNext(paths);
        } else {
            e.onError(new ApiException("图片导入失败"));
        }
    }
}
