package com.zaltero.mobile.scannedking.data.db;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.dao.bean.BeanDaoSession;

/**
 * Holds the one session on the app database, opened on first use with the application's context.
 */
public class DaoManager {

    public static final String DB_NAME = "scanned_king.db";

    private static final DaoManager instance = new DaoManager();

    private BeanDaoSession daoSession;

    public static DaoManager getInstance() {
        return instance;
    }

    public synchronized BeanDaoSession getDaoSession() {
        if (daoSession == null) {
            DbOpenHelper helper = new DbOpenHelper(AppManager.getInstance().getApplication(), DB_NAME);
            daoSession = new BeanDaoSession(helper.getWritableDb());
        }
        return daoSession;
    }
}
