package com.zaltero.mobile.scannedking.data.db;

import android.content.Context;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.dao.bean.BeanDaoSession;

/**
 * Holds the one session on the app database, opened on first use with the application's context
 * (and again for a new application object).
 */
public class DaoManager {

    public static final String DB_NAME = "scanned_king.db";

    private static final DaoManager instance = new DaoManager();

    private BeanDaoSession daoSession;
    private Context openedFor;

    public static DaoManager getInstance() {
        return instance;
    }

    /**
     * This is synchronized so two threads can't both open a session on first use.
     */
    public synchronized BeanDaoSession getDaoSession() {
        Context application = AppManager.getInstance().getApplication();
        // The session is reopened when the application object changes, so it never keeps a context
        // from an earlier application.
        if (daoSession == null || openedFor != application) {
            daoSession = new BeanDaoSession(new DbOpenHelper(application, DB_NAME).getWritableDb());
            openedFor = application;
        }
        return daoSession;
    }
}
