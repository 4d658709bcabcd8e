/*
 * DownloadManager posts this Runnable to its main-looper handler after the whole body is written,
 * so onComplete runs on the main thread.
 */
package com.lantelix.commonlibrary.data.net.download;

class DownloadCompleteTask implements Runnable {
    final DownloadManager manager;
    final DownloadListener listener;

    DownloadCompleteTask(DownloadManager manager, DownloadListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete();
    }
}
