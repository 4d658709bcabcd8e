package com.zaltero.mobile.scannedking;

import android.app.Application;

public class IApplication extends Application{

    public void initAppManager(){
        AppManager.getInstance().init(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialises the manager before any component can ask it for the application context.
        initAppManager();
    }

    @Override
    public void onTerminate() {
        AppManager.getInstance().release();
        super.onTerminate();
    }
}
