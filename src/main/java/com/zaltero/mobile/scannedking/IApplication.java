package com.zaltero.mobile.scannedking;

import android.app.Application;

import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.lantelix.commonlibrary.config.Configs;
import com.lantelix.commonlibrary.data.request.HttpRequestDispatcher;
import com.lantelix.commonlibrary.data.request.NetworkGateway;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Headers;

public class IApplication extends Application{

    public void initAppManager(){
        AppManager.getInstance().init(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises the manager before any component can ask it for the application context.
        initAppManager();
        // PDFBox reads its fonts and resources through this context (PdfConverter).
        PDFBoxResourceLoader.init(this);
        // The requests of the app (ads, update check, account) go out through NetworkGateway; the
        // callers give full URLs, the host here is only Retrofit's base.
        Configs.init(this).setApiHost("http://wap.scanner.example/").setRequestTimeout(30000L)
                .setCache(new Cache(new File(getCacheDir(), "http"), 10 << 20)).setCommonHeaders(Headers.of()).markReady();
        NetworkGateway.setDelegate(new HttpRequestDispatcher());
        // The statistics that the screens' logEvent calls report to.
        AnalyticsHelper.initAnalytics(this);
    }

    @Override
    public void onTerminate() {
        AppManager.getInstance().release();
        super.onTerminate();
    }
}
