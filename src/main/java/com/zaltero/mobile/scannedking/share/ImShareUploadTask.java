/*
 * Background job that prepares items for sharing and uploads them. PDFs are sent unchanged, and
 * every other item is first shrunk to a small WEBP image. The collected files go up in one
 * multipart form post. On a successful response the returned data and the first item's thumbnail
 * are passed to WXApiManager.shareFileToMiniProgram. ShareHelper.isSharing is checked between
 * items and again before uploading, so a cancel stops further work.
 */
package com.zaltero.mobile.scannedking.share;

import android.graphics.Bitmap;
import android.util.Log;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.dao.bean.UploadFile;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.fx.userinfomodule.wechat.WXApiManager;
import com.lantelix.commonlibrary.activity.BaseActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

final class ImShareUploadTask implements Runnable {
    final BaseActivity activity;
    final List items;

    ImShareUploadTask(List list, BaseActivity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList files = new ArrayList();
        try {
            // The list is raw-typed and cast here, so every element must be a ScanItem, or
            // iteration throws ClassCastException.
            for (ScanItem file : (List<ScanItem>) items) {

                // Checked before each item, so a cancel stops compressing the remaining files.
                if (!ShareHelper.isSharing) {
                    break;
                }
                File source = new File(file.filePath);
                if (FileTypeUtils.isPdf(file.mimeType)) {
                    files.add(source);
                } else {
                    // Non-PDF items are scaled to fit 640x480 at quality 10 and saved as WEBP to
                    // shrink the upload.
                    Compressor compressor = new Compressor(this.activity);
                    compressor.setQuality(10);
                    compressor.setMaxWidth(640);
                    compressor.setMaxHeight(480);
                    compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);
                    // compressedFile is a shared static field that is overwritten on each pass, so
                    // afterwards it refers only to the last compressed item.
                    ShareHelper.compressedFile = compressor.compressToFile(source);
                    files.add(ShareHelper.compressedFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-checked so a cancel that arrived during compression skips the upload entirely.
        if (ShareHelper.isSharing) {
            RxHttpFormParam request = RxHttp.postForm("https://upload.example/file/uploadFiles");
            request.addFiles("file[]", files);
            // The subscription is stored in ShareHelper so CancelClickListener can dispose it
            // while the upload is running.
            ShareHelper.uploadSubscription = request.asResponse(UploadFile.class)
                    .subscribe(response -> {
                        Log.e("upload", response.data);
                        // The share uses the first item's thumbnail path together with the
                        // server's returned data. This requires a non-empty item list.
                        WXApiManager.getInstance().shareFileToMiniProgram("您的朋友分享了一个文档给您：", ((ScanItem) items.get(0)).getThumbPath(), response.data);

                        ShareHelper.loadingDialog.dismiss();
                        ShareHelper.handler.removeCallbacks(ShareHelper.progressTick);
                    }, e -> {
                        // On failure nothing is shown to the user. The dialog and ticker are only
                        // stopped, matching the success path.
                        ShareHelper.loadingDialog.dismiss();
                        ShareHelper.handler.removeCallbacks(ShareHelper.progressTick);
                    });
        }
    }
}
