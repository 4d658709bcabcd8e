/*
 * Downloads a URL into a file and can resume from a saved offset. download compares the offset
 * saved under the URL with the file's length, builds the Range header, and subscribes a
 * DownloadSubscriber on an io thread. The subscriber's onNext calls writeToFile, which writes the
 * body into the file at that offset and posts progress, completion or failure tasks through the
 * shared main-looper handler. On every exit it stores the final offset under the same URL key and
 * clears the shared downloading flag.
 */
package com.lantelix.commonlibrary.data.net.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lantelix.commonlibrary.data.net.RetrofitServices;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.log.Logger;

import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadManager {
    /**
     * Created lazily by getInstance and shared by every download.
     */
    private static DownloadManager instance;
    /**
     * Writing happens on an io thread, and every listener task is posted through this handler, so
     * callbacks run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by download and cleared when writeToFile finishes or when the stream reports an error.
     */
    boolean downloading = false;/*正在下载标志*/

    public static DownloadManager getInstance() {
        if (instance == null)
            instance = new DownloadManager();
        return instance;
    }

    /**
     * Writes the body into file starting at startPosition, then saves the final position under key
     * so a later download call can resume from it.
     */
    final void writeToFile(Context context, long startPosition, ResponseBody responseBody, File file, String key, DownloadListener listener) {
        //将写入的文件的父目录先创建
        File fileDir = new File(file.getParent());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        InputStream is = null;
        RandomAccessFile rAccessFile = null;
        // Tracks the absolute file position: resuming at 1000 and reading 2048 bytes leaves 3048,
        // and that value is saved as the next resume point.
        long offset = startPosition;
        try {
            byte[] buf = new byte[2048];
            int len = 0;
            long lastTotal = 0;
            // OkHttp reports -1 when the length is unknown, and in that case the file is not
            // pre-sized.
            long fileLength = responseBody.contentLength();
            is = responseBody.byteStream();
            rAccessFile = new RandomAccessFile(file, "rwd");
            // A fresh download with a known body length pre-sizes the file to that length, so the
            // progress divisor below is the full size from the start.
            if (offset == 0L && fileLength >= 0L) {
                rAccessFile.setLength(fileLength);
            }
            // Writing starts at the resume point, which is 0 for a fresh download.
            rAccessFile.seek(offset);
            int progress;
            while ((len = is.read(buf)) != -1) {
                rAccessFile.write(buf, 0, len);
                offset += len;
                // Progress is the written position over the current file length: offset 5120 in a
                // 10240-byte pre-sized file gives 50.
                progress = (int) ((offset * 100L) / rAccessFile.length());
                // A task is posted only for a percentage above zero that differs from the last
                // computed one, which keeps main-thread posts down.
                if (progress > 0 && progress != lastTotal) {
                    handler.post(new DownloadProgressTask(this, listener, progress));
                }
                lastTotal = progress;
            }
            // Reached only when the stream hits end of input without an exception.
            handler.post(new DownloadCompleteTask(this, listener));
        } catch (Exception e) {
            // A read or write failure is reported on the main thread, and bytes already written
            // still count toward the saved offset.
            handler.post(new DownloadFailureTask(this, listener, e));
            e.printStackTrace();
        } finally {
            try {
                Logger.logError("total===" + offset);
                // The offset is saved on success and on failure alike, so an interrupted download
                // leaves a resume point for the next call.
                PreferenceHelper.getInstance(context).putLong(key, offset);
                if (rAccessFile != null) {
                    rAccessFile.close();
                }
                if (is != null) {
                    is.close();
                }
                downloading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Marks a download as running, works out the resume offset, and subscribes a
     * DownloadSubscriber that writes the streamed body on an io thread.
     */
    public void download(Context context, File file, String url, DownloadListener listener) {
        downloading = true;
        // range collects the start offset and desc the end part; for a new file desc stays "-",
        // which gives an open range such as bytes=0-.
        String range = "", desc = "-";
        long startPosition = 0L, endPosition;
        if (file.exists()) {
            // Keyed by url, the same key that writeToFile saves under.
            startPosition = PreferenceHelper.getInstance(context).getLong(url, 0L);
            endPosition = file.length();
            desc += endPosition;
            //已保存的下载位置无效时，删除旧文件从头下载
            if (endPosition <= startPosition || startPosition == 0L) {
                // A saved offset of zero, or one not below the file length, discards the partial
                // file and the saved offset, so the start falls back to 0.
                file.delete();
                PreferenceHelper.getInstance(context).putLong(url, 0L);
                startPosition = 0L;
            }
        }
        // Example: a saved offset of 4000 with a 10000-byte file keeps the start at 4000 and sends
        // bytes=4000-10000.
        range += Long.toString(startPosition);
        // subscribeOn and observeOn both use io threads, so writeToFile runs off the main thread.
        RetrofitServices.getSecureService().downloadStream("bytes=" + range + desc, url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new DownloadSubscriber(this, context, startPosition, file, url, listener));
    }

    /**
     * Reports the flag that download sets and that a finished write or a stream error clears.
     */
    public boolean isDownloading() {
        if (downloading) {
            return true;
        } else {
            return false;
        }
    }
}
