/*
 * Thin wrapper around the Umeng analytics SDK. initAnalytics sets it up for phone devices with
 * automatic page collection, and logEvent records a named event.
 */
package com.zaltero.mobile.scannedking.stats.umeng;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalyticsHelper {

    public static void initAnalytics(Application application) {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void logEvent(Context context, String eventId) {
        // Passes the application context rather than the caller's context.
        MobclickAgent.onEvent(context.getApplicationContext(), eventId);
    }

}
