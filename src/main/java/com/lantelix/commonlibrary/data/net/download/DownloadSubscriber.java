/*
 * Receives the streamed response body from DownloadManager.download and passes it to writeToFile
 * on the io thread. The resume offset, file, preference key and listener are captured when the
 * download starts. A stream error clears the manager's downloading flag and posts the error to the
 * main thread.
 */
package com.lantelix.commonlibrary.data.net.download;

import android.content.Context;

import okhttp3.ResponseBody;

import java.io.File;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

class DownloadSubscriber implements Subscriber<ResponseBody> {
    final DownloadManager manager;
    final Context context;
    final long startPosition;
    final File file;
    final String key;
    final DownloadListener listener;

    DownloadSubscriber(DownloadManager downloadManager, Context context, long startPosition, File file, String key, DownloadListener listener) {
        this.manager = downloadManager;
        this.context = context;
        this.startPosition = startPosition;
        this.file = file;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests without limit, since the Retrofit call emits a single body.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        manager.writeToFile(context, startPosition, responseBody, file, key, listener);
    }

    @Override
    public void onError(Throwable t) {
        manager.downloading = false;
        manager.handler.post(new DownloadErrorTask(this, t));
    }

    @Override
    public void onComplete() {

    }
}
