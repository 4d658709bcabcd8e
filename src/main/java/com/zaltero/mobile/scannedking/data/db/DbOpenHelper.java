/*
 * Opens the app database at schema version 1 and, when it is first created, creates the document,
 * page, label and search-record tables through each DAO's static creator.
 */
package com.zaltero.mobile.scannedking.data.db;

import android.content.Context;

import com.zaltero.mobile.scannedking.dao.bean.DocumentBeanDao;
import com.zaltero.mobile.scannedking.dao.bean.FileBeanDao;
import com.zaltero.mobile.scannedking.database.SearchRecordDao;
import com.zaltero.mobile.scannedking.label.LabelDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the app database and creates its tables through the DAOs on first use.
 */
public class DbOpenHelper extends DatabaseOpenHelper {

    public static final int SCHEMA_VERSION = 1;

    public DbOpenHelper(Context context, String name) {
        super(context, name, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        // Each call gets true, the if-not-exists flag; in SearchRecordDao.createTable this adds IF
        // NOT EXISTS, so an existing table is skipped.
        DocumentBeanDao.createTable(db, true);
        FileBeanDao.createTable(db, true);
        LabelDao.createTables(db, true);
        SearchRecordDao.createTable(db, true);
    }
}
