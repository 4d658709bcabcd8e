/*
 * DownloadManager posts this Runnable when reading or writing the body throws, and it passes the
 * exception's message, which can be null, to the listener's onError on the main thread.
 */
package com.lantelix.commonlibrary.data.net.download;

class DownloadFailureTask implements Runnable {
    final DownloadManager manager;
    final DownloadListener listener;
    final Exception exception;

    DownloadFailureTask(DownloadManager manager, DownloadListener listener, Exception exception) {
        this.manager = manager;
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        listener.onError(exception.getMessage());
    }
}
