// A plain stand-in for the TBS (X5 browser kernel) download/install listener.
package com.tencent.smtt.sdk;

public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
