/*
 * Creates the search history table and appends keyword rows through the shared session's database,
 * with ImageInfo carrying the row values.
 */
package com.zaltero.mobile.scannedking.database;

import com.zaltero.mobile.scannedking.dao.bean.ImageInfo;
import com.zaltero.mobile.scannedking.data.db.DaoManager;

import org.greenrobot.greendao.database.Database;

/**
 * Search history (table SEARCH_RECORD), rows given as ImageInfo: imagePath = the keyword,
 * width = creation time, height = modification time.
 */
public class SearchRecordDao {

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; _id is filled by
        // AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"KEYWORD\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"MODIFY_TIME\" INTEGER);");
    }

    public static void insert(ImageInfo record) {
        // Values are bound to the ? placeholders, so a keyword containing quotes is stored as
        // typed rather than spliced into the SQL.
        DaoManager.getInstance().getDaoSession().getDatabase().execSQL(
                "INSERT INTO SEARCH_RECORD (KEYWORD, CREATE_TIME, MODIFY_TIME) VALUES (?, ?, ?)",
                new Object[]{record.imagePath, record.width, record.height});
    }
}
