/*
 * Maps DocumentBean objects to rows of the DOCUMENT_BEAN table for greenDAO. bindValues puts
 * getter values into 1-based statement slots 1 to 10, in column order. Both readEntity methods
 * read the same values back from cursor columns offset to offset+9, so slot n always pairs with
 * column offset+n-1. After an insert, updateKeyAfterInsert stores the new row id in the entity,
 * and getKey and hasKey use that id to tell stored entities from new ones. Properties,
 * createTable, both bindValues methods and both readEntity methods must stay aligned.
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
 * DAO for table "DOCUMENT_BEAN".
 */
public class DocumentBeanDao extends AbstractDao<DocumentBean, Long> {

    public static final String TABLENAME = "DOCUMENT_BEAN";

    /**
     * Properties of entity DocumentBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 follow the column order in createTable and the cursor offsets used
         * below. Only docId is marked as the primary key, and it maps to _id.
         */
        public final static Property docId = new Property(0, Long.class, "docId", true, "_id");
        public final static Property docPath = new Property(1, String.class, "docPath", false, "DOC_PATH");
        public final static Property docName = new Property(2, String.class, "docName", false, "DOC_NAME");
        public final static Property docNickName = new Property(3, String.class, "docNickName", false, "DOC_NICK_NAME");
        public final static Property firstFilePath = new Property(4, String.class, "firstFilePath", false, "FIRST_FILE_PATH");
        public final static Property childSize = new Property(5, Integer.class, "childSize", false, "CHILD_SIZE");
        public final static Property createTime = new Property(6, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property modifyTime = new Property(7, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property sortType = new Property(8, Integer.class, "sortType", false, "SORT_TYPE");
        public final static Property hasLabel = new Property(9, Integer.class, "hasLabel", false, "HAS_LABEL");
    }


    public DocumentBeanDao(DaoConfig config, BeanDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists. With
        // false, a second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DOC_PATH and DOC_NAME are each UNIQUE, so inserting a row that repeats a value in either
        // column fails. AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DOCUMENT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: docId
                "\"DOC_PATH\" TEXT NOT NULL UNIQUE ," + // 1: docPath
                "\"DOC_NAME\" TEXT NOT NULL UNIQUE ," + // 2: docName
                "\"DOC_NICK_NAME\" TEXT," + // 3: docNickName
                "\"FIRST_FILE_PATH\" TEXT," + // 4: firstFilePath
                "\"CHILD_SIZE\" INTEGER," + // 5: childSize
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 6: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 7: modifyTime
                "\"SORT_TYPE\" INTEGER NOT NULL ," + // 8: sortType
                "\"HAS_LABEL\" INTEGER NOT NULL );"); // 9: hasLabel
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOCUMENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocumentBean entity) {
        // Clearing first leaves every slot that is not bound below as NULL, so a null field never
        // carries over the previous row's value.
        stmt.clearBindings();

        Long docId = entity.getDocumentId();
        // A null id leaves slot 1 NULL, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back into the entity.
        if (docId != null) {
            stmt.bindLong(1, docId);
        }
        // getName fills slot 2, the DOC_PATH column, and getFilePath fills slot 3, the DOC_NAME
        // column. readEntity reads them back from the same positions. Neither value is checked for
        // null, and both columns are NOT NULL.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getFilePath());

        // The thumbnail path is stored in DOC_NICK_NAME (slot 4) and the remark in FIRST_FILE_PATH
        // (slot 5). A null value in either leaves that column NULL.
        String docNickName = entity.getThumbnailPath();
        if (docNickName != null) {
            stmt.bindString(4, docNickName);
        }

        String firstFilePath = entity.getRemark();
        if (firstFilePath != null) {
            stmt.bindString(5, firstFilePath);
        }

        // The page count goes into CHILD_SIZE as a long; null leaves the column NULL.
        Integer childSize = entity.getPageCount();
        if (childSize != null) {
            stmt.bindLong(6, childSize);
        }
        // Slots 7 to 10 are bound without null checks: the create time, the modify time, then
        // getState into SORT_TYPE and getFlag into HAS_LABEL.
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getModifyTime());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getFlag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocumentBean entity) {
        // Uses the same bindings as the DatabaseStatement overload, but for a raw Android
        // statement. Both overloads must change together.
        stmt.clearBindings();

        Long docId = entity.getDocumentId();
        if (docId != null) {
            stmt.bindLong(1, docId);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getFilePath());

        String docNickName = entity.getThumbnailPath();
        if (docNickName != null) {
            stmt.bindString(4, docNickName);
        }

        String firstFilePath = entity.getRemark();
        if (firstFilePath != null) {
            stmt.bindString(5, firstFilePath);
        }

        Integer childSize = entity.getPageCount();
        if (childSize != null) {
            stmt.bindLong(6, childSize);
        }
        stmt.bindLong(7, entity.getCreateTime());
        stmt.bindLong(8, entity.getModifyTime());
        stmt.bindLong(9, entity.getState());
        stmt.bindLong(10, entity.getFlag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block, for example column 3 when
        // offset is 3; a NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DocumentBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+9. Only docId, docNickName,
        // firstFilePath and childSize are checked for NULL, which matches the columns that
        // createTable leaves nullable.
        DocumentBean entity = new DocumentBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docId
                cursor.getString(offset + 1), // docPath
                cursor.getString(offset + 2), // docName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // docNickName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // firstFilePath
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // childSize
                cursor.getLong(offset + 6), // createTime
                cursor.getLong(offset + 7), // modifyTime
                cursor.getInt(offset + 8), // sortType
                cursor.getInt(offset + 9) // hasLabel
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DocumentBean entity, int offset) {
        // Refreshes an existing entity in place, reading the same columns in the same order as the
        // constructor call above.
        entity.setDocumentId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setFilePath(cursor.getString(offset + 2));
        entity.setThumbnailPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.getLong(offset + 6));
        entity.setModifyTime(cursor.getLong(offset + 7));
        entity.setState(cursor.getInt(offset + 8));
        entity.setFlag(cursor.getInt(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DocumentBean entity, long rowId) {
        // Writes the row id that SQLite assigned into the entity, so later getKey and hasKey calls
        // treat it as stored.
        entity.setDocumentId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DocumentBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getDocumentId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(DocumentBean entity) {
        // Unlike getKey, this needs a non-null entity. It returns true once the entity holds a row
        // id.
        return entity.getDocumentId() != null;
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
