// A plain stand-in for the TBS SDK's QbSdk (the X5 browser kernel, a renderer that is not rebuilt):
// there is no X5 kernel here, so initialising it reports that the kernel did not load.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;

public class QbSdk {
    public static void setDownloadWithoutWifi(boolean enabled) {
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void initTbsSettings(HashMap<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }

    public static void reset(Context context) {
    }

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Loaded);
    }
}
