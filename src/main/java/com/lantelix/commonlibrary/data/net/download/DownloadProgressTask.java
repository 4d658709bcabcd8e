/*
 * DownloadManager posts this Runnable for each changed percentage, and it passes that value to the
 * listener's onProgress on the main thread.
 */
package com.lantelix.commonlibrary.data.net.download;

class DownloadProgressTask implements Runnable {
    final DownloadManager manager;
    final DownloadListener listener;
    /**
     * Fixed when the task is posted, so later writes do not change the value delivered.
     */
    final int progress;

    DownloadProgressTask(DownloadManager manager, DownloadListener listener, int progress) {
        this.manager = manager;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(progress);
    }
}
