/*
 * Background job that compresses and uploads items like the other upload task, then hands a
 * plain-text share message to an explicitly named external activity. PDFs are detected by their
 * MIME type suffix and sent unchanged, and other files are shrunk to WEBP. ShareHelper.isSharing
 * is checked between items and again before uploading. The share text combines fixed wording, a
 * name built from the first title and item count, and the returned data.
 */
package com.zaltero.mobile.scannedking.share;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.dao.bean.UploadFile;
import com.lantelix.commonlibrary.activity.BaseActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

final class QqShareUploadTask implements Runnable {
    final BaseActivity activity;
    final List items;

    QqShareUploadTask(List list, BaseActivity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList files = new ArrayList();
        try {
            for (ScanItem file : (List<ScanItem>) items) {
                if (!ShareHelper.isSharing) {
                    break;
                }
                File source = new File(file.filePath);
                // Suffix test on the MIME type, so mimeType must be non-null for every item.
                if (file.mimeType.endsWith("pdf")) {
                    files.add(source);
                } else {
                    Compressor compressor = new Compressor(this.activity);
                    compressor.setQuality(10);
                    compressor.setMaxWidth(640);
                    compressor.setMaxHeight(480);
                    compressor.setCompressFormat(Bitmap.CompressFormat.WEBP);
                    // Shared static field that is overwritten for each image, so it ends up
                    // holding only the last one.
                    ShareHelper.compressedFile = compressor.compressToFile(source);
                    files.add(ShareHelper.compressedFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Re-checked so a cancel during compression prevents the upload.
        if (ShareHelper.isSharing) {
            RxHttpFormParam request = RxHttp.postForm("https://upload.example/file/uploadFiles");
            request.addFiles("file[]", files);
            // Stored so CancelClickListener can dispose it mid-upload.
            ShareHelper.uploadSubscription = request.asResponse(UploadFile.class)
                    .subscribe(response -> {
                        String fileName;
                        // Builds an ACTION_SEND intent of type text/plain with a fixed subject.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", "\u7eaf\u6587\u5b57\u5206\u4eab");
                        StringBuilder sb = new StringBuilder();
                        sb.append("Hi\uff0c\u6211\u6b63\u5728\u4f7f\u7528\u793a\u4f8b\u5e94\u7528\uff0c\u5206\u4eab\u7ed9\u4f60\u201c");
                        // One item gives just its title. Otherwise the first title is joined with
                        // fixed text and the count, so three items titled A give A, fixed text, 3,
                        // and more fixed text. The second condition adds nothing once size equals
                        // one.
                        if (this.items.size() == 1 && this.items.size() > 0) {
                            fileName = ((ScanItem) this.items.get(0)).title;
                        } else {
                            fileName = ((ScanItem) this.items.get(0)).title + "\u7b49" + this.items.size() + "\u4e2a\u6587\u4ef6";
                        }
                        sb.append(fileName);
                        sb.append("\u201d\uff0c\u5feb\u6765\u770b\u770b\u5427\u3002\n\u94fe\u63a5\uff1ahttps://share.example/shareFile.html?id=");
                        // The server's returned data is appended directly as the id value of the
                        // share link.
                        sb.append(response.data);
                        sb.append("\n\n\u63a8\u8350\u4f60\u4e5f\u4f7f\u7528\u8fd9\u6b3e\u514d\u8d39\u597d\u7528\u7684\u9ad8\u6548\u5b66\u4e60\u529e\u516cAPP\uff1a\nhttps://share.example/?agent=app&MD=download");
                        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                        // NEW_TASK lets the target open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The explicit component sends the intent to one named activity. If that
                        // package is not installed, startActivity throws
                        // ActivityNotFoundException.
                        intent.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                        activity.startActivity(intent);
                        ShareHelper.loadingDialog.dismiss();
                        ShareHelper.handler.removeCallbacks(ShareHelper.progressTick);
                    }, error -> {
                        ShareHelper.loadingDialog.dismiss();
                        ShareHelper.handler.removeCallbacks(ShareHelper.progressTick);
                    });
        }
    }
}
