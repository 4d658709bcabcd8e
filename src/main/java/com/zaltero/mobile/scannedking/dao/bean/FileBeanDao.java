/*
 * Maps ScanItem objects to rows of the FILE_BEAN table for greenDAO. bindValues puts getter values
 * into 1-based statement slots 1 to 13, in column order. Both readEntity methods read them back
 * from cursor columns offset to offset+12, so slot n always pairs with column offset+n-1. The key
 * lives in the _id column and travels through getDocId and setDocId: it is bound when set, filled
 * by updateKeyAfterInsert after an insert, and checked by getKey and hasKey. Properties,
 * createTable, both bindValues methods and both readEntity methods must change together.
 */
package com.zaltero.mobile.scannedking.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN".
 */
public class FileBeanDao extends AbstractDao<ScanItem, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity ScanItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 follow the column order in createTable. For example, REC_INFO is
         * ordinal 9, bound at slot 10 and read from offset+9.
         */
        public final static Property fileId = new Property(0, Long.class, "fileId", true, "_id");
        public final static Property docId = new Property(1, Long.class, "docId", false, "DOC_ID");
        public final static Property fileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property orderPosition = new Property(3, Integer.class, "orderPosition", false, "ORDER_POSITION");
        public final static Property fileNickName = new Property(4, String.class, "fileNickName", false, "FILE_NICK_NAME");
        public final static Property filePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property createTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property modifyTime = new Property(7, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property thumbnailPath = new Property(8, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property recInfo = new Property(9, String.class, "recInfo", false, "REC_INFO");
        public final static Property fileType = new Property(10, String.class, "fileType", false, "FILE_TYPE");
        public final static Property requestID = new Property(11, String.class, "requestID", false, "REQUEST_ID");
        public final static Property remark = new Property(12, String.class, "remark", false, "REMARK");
    }


    public FileBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, a second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FILE_PATH is the only UNIQUE column, so two rows with the same path cannot coexist.
        // DOC_ID, FILE_NAME, ORDER_POSITION, THUMBNAIL_PATH and FILE_TYPE are NOT NULL as well.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: fileId
                "\"DOC_ID\" INTEGER NOT NULL ," + // 1: docId
                "\"FILE_NAME\" TEXT NOT NULL ," + // 2: fileName
                "\"ORDER_POSITION\" INTEGER NOT NULL ," + // 3: orderPosition
                "\"FILE_NICK_NAME\" TEXT," + // 4: fileNickName
                "\"FILE_PATH\" TEXT NOT NULL UNIQUE ," + // 5: filePath
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 7: modifyTime
                "\"THUMBNAIL_PATH\" TEXT NOT NULL ," + // 8: thumbnailPath
                "\"REC_INFO\" TEXT," + // 9: recInfo
                "\"FILE_TYPE\" TEXT NOT NULL ," + // 10: fileType
                "\"REQUEST_ID\" TEXT," + // 11: requestID
                "\"REMARK\" TEXT);"); // 12: remark
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanItem entity) {
        // Clearing first leaves every slot that is not bound below as NULL, so an optional field
        // never keeps the previous row's value.
        stmt.clearBindings();

        Long fileId = entity.getDocId();
        // The key comes from getDocId. When it is null, slot 1 stays NULL and SQLite assigns a new
        // row id.
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }
        // getPageId fills DOC_ID (slot 2), getTitle fills FILE_NAME (slot 3) and getPageIndex
        // fills ORDER_POSITION (slot 4). None of them is checked for null, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getPageId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindLong(4, entity.getPageIndex());

        // The OCR text is stored in FILE_NICK_NAME (slot 5); null leaves the column NULL.
        String fileNickName = entity.getOcrText();
        if (fileNickName != null) {
            stmt.bindString(5, fileNickName);
        }
        // Slots 6 to 9 are required columns bound without checks: the file path, the creation and
        // update times, and the thumbnail path.
        stmt.bindString(6, entity.getFilePath());
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindString(9, entity.getThumbPath());

        // The remark is stored in REC_INFO (slot 10) and may be null.
        String recInfo = entity.getRemark();
        if (recInfo != null) {
            stmt.bindString(10, recInfo);
        }
        // The MIME type fills FILE_TYPE (slot 11), which is NOT NULL, so it is bound without a
        // check.
        stmt.bindString(11, entity.getMimeType());

        // The export text is stored in REQUEST_ID (slot 12) and the share link in REMARK (slot
        // 13). A null value in either leaves that column NULL.
        String requestID = entity.getExportText();
        if (requestID != null) {
            stmt.bindString(12, requestID);
        }

        String remark = entity.getShareLink();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanItem entity) {
        // Uses the same bindings as the DatabaseStatement overload, but for a raw Android
        // statement. The two overloads must stay identical.
        stmt.clearBindings();

        Long fileId = entity.getDocId();
        if (fileId != null) {
            stmt.bindLong(1, fileId);
        }
        stmt.bindLong(2, entity.getPageId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindLong(4, entity.getPageIndex());

        String fileNickName = entity.getOcrText();
        if (fileNickName != null) {
            stmt.bindString(5, fileNickName);
        }
        stmt.bindString(6, entity.getFilePath());
        stmt.bindLong(7, entity.getCreatedAt());
        stmt.bindLong(8, entity.getUpdatedAt());
        stmt.bindString(9, entity.getThumbPath());

        String recInfo = entity.getRemark();
        if (recInfo != null) {
            stmt.bindString(10, recInfo);
        }
        stmt.bindString(11, entity.getMimeType());

        String requestID = entity.getExportText();
        if (requestID != null) {
            stmt.bindString(12, requestID);
        }

        String remark = entity.getShareLink();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, for example column 2 when
        // offset is 2; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ScanItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+12. With offset 0, the file path comes
        // from column 5 and the share link from column 12. Only the five nullable columns are
        // checked for NULL: 0, 4, 9, 11 and 12.
        ScanItem entity = new ScanItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fileId
                cursor.getLong(offset + 1), // docId
                cursor.getString(offset + 2), // fileName
                cursor.getInt(offset + 3), // orderPosition
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileNickName
                cursor.getString(offset + 5), // filePath
                cursor.getLong(offset + 6), // createTime
                cursor.getLong(offset + 7), // modifyTime
                cursor.getString(offset + 8), // thumbnailPath
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // recInfo
                cursor.getString(offset + 10), // fileType
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // requestID
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // remark
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ScanItem entity, int offset) {
        // Refreshes an existing entity in place, reading the same columns in the same order as the
        // constructor call above.
        entity.setDocId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setPageIndex(cursor.getInt(offset + 3));
        entity.setOcrText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.getLong(offset + 6));
        entity.setUpdatedAt(cursor.getLong(offset + 7));
        entity.setThumbPath(cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMimeType(cursor.getString(offset + 10));
        entity.setExportText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareLink(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ScanItem entity, long rowId) {
        // The new row id is stored through setDocId, the same field that getKey, hasKey and slot 1
        // of bindValues treat as the key.
        entity.setDocId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ScanItem entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getDocId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ScanItem entity) {
        // Unlike getKey, this needs a non-null entity. It returns true once getDocId holds an id.
        return entity.getDocId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update calls on these entities.
        return true;
    }

}
