// A plain stand-in for the TBS SDK's kernel downloader: there is no X5 kernel to fetch, so none is
// ever needed and starting a download does nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean DOWNLOAD_OVERSEA_TBS = false;

    public static boolean needDownload(Context context, boolean overseaTbs) {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
