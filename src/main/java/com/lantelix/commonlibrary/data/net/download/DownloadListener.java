/*
 * Callbacks for one download, run on the main thread by posted tasks; progress is a whole
 * percentage above zero.
 */
package com.lantelix.commonlibrary.data.net.download;

public interface DownloadListener {
    void onProgress(int currentProgress);

    void onError(String error);

    void onComplete();
}
