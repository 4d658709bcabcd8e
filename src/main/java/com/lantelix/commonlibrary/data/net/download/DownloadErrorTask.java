/*
 * DownloadSubscriber posts this Runnable when the download stream signals an error, and it passes
 * the throwable's message, possibly null, to that subscriber's listener on the main thread.
 */
package com.lantelix.commonlibrary.data.net.download;

class DownloadErrorTask implements Runnable{
    final DownloadSubscriber subscriber;
    final Throwable throwable;

    DownloadErrorTask(DownloadSubscriber subscriber, Throwable throwable) {
        this.subscriber = subscriber;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        subscriber.listener.onError(throwable.getMessage());
    }
}
