/*
 * Flowable source that resolves the given raw list into string paths under the activity's dirPath
 * through DocumentImporter.extractUriPaths and emits them as a single list. When nothing is
 * returned, it signals an ApiException instead of emitting an empty list.
 */
package com.zaltero.mobile.scannedking.camera.view;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

class ImageListOnSubscribe implements FlowableOnSubscribe<List<String>> {
    private final FxCameraActivity activity;
    private final List list;

    ImageListOnSubscribe(FxCameraActivity activity, List list) {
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
