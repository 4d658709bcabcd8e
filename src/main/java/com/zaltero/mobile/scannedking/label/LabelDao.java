/*
 * Reads and writes the two label tables with raw SQL on the database of the shared DaoManager
 * session, and maps rows by column position through two private query helpers. createTables builds
 * both tables; label writes go through insertLabel, updateLabel, unbindLabel and deleteLabelById,
 * and link writes through insertFolder and its batch forms. Every read returns a new list, which
 * is empty when nothing matches. Null Long fields are stored as SQL NULL, except a link's label id
 * and a label's shown flag, which fall back to 0 and 1.
 */
package com.zaltero.mobile.scannedking.label;

import android.database.Cursor;

import com.zaltero.mobile.scannedking.dao.bean.LabelBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanFolder;
import com.zaltero.mobile.scannedking.data.db.DaoManager;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Labels (table LABEL_BEAN) and the links between labels and documents (table LABEL_RELATION,
 * rows read as ScanFolder: parentId = document id, name = label name, updatedAt = label id).
 * Every label is listed, hidden ones (labelShow 0) too; "未归档" is the label of unlabelled documents.
 */
public class LabelDao {

    /**
     * Label names that stand for "no label filter"; the first one is the all-documents view and
     * "我的文档" is its former name.
     */
    public static final List<String> defaultLabels = Collections.unmodifiableList(Arrays.asList("所有文档", "我的文档"));
    public static final List<String> OcrSettings = defaultLabels;
    public static final List<String> labels = defaultLabels;
    public static final List<String> DEFAULT_LABELS = defaultLabels;

    public static final String UNFILED_LABEL = "未归档";

    /**
     * The column order here fixes the cursor indexes read in queryLabels and queryRelations;
     * reordering either string means changing those indexes too.
     */
    private static final String LABEL_COLUMNS = "_id, LABEL_NAME, CREATE_TIME, MODIFY_TIME, LABEL_SHOW";
    private static final String RELATION_COLUMNS = "_id, DOC_ID, LABEL_NAME, CREATE_TIME, LABEL_ID, SORT_TIME";

    /**
     * With ifNotExists true both statements add IF NOT EXISTS, so running this on a database that
     * already has the tables leaves them untouched; with false a second run fails because the
     * table exists.
     */
    public static void createTables(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"LABEL_NAME\" TEXT NOT NULL ," +
                "\"CREATE_TIME\" INTEGER," +
                "\"MODIFY_TIME\" INTEGER," +
                "\"LABEL_SHOW\" INTEGER NOT NULL DEFAULT 1);");
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_RELATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DOC_ID\" INTEGER," +
                "\"LABEL_NAME\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"LABEL_ID\" INTEGER NOT NULL DEFAULT 0," +
                "\"SORT_TIME\" INTEGER);");
    }

    private static Database db() {
        return DaoManager.getInstance().getDaoSession().getDatabase();
    }

    public static List<LabelBean> getAllLabels() {
        return queryLabels("ORDER BY _id");
    }

    public static LabelBean getLabelById(long labelId) {
        List<LabelBean> found = queryLabels("WHERE _id = ?", String.valueOf(labelId));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Id of the label with this name, or 0 when there is none.
     */
    public static long getLabelId(String labelName) {
        // No constraint keeps names unique, so a hidden and a shown label can share one; sorting
        // LABEL_SHOW descending picks the shown one, then the lowest id, so rows (4, hidden) and
        // (7, shown) give 7.
        List<LabelBean> found = queryLabels("WHERE LABEL_NAME = ? ORDER BY LABEL_SHOW DESC, _id", labelName);
        return found.isEmpty() ? 0L : found.get(0).labelId;
    }

    /**
     * Only the unfiled label is protected; any other name, null included, counts as modifiable.
     */
    public static boolean canModifyLabel(String labelName) {
        return !UNFILED_LABEL.equals(labelName);
    }

    public static void insertLabel(LabelBean label) {
        DatabaseStatement statement = db().compileStatement(
                "INSERT INTO LABEL_BEAN (LABEL_NAME, CREATE_TIME, MODIFY_TIME, LABEL_SHOW) VALUES (?, ?, ?, ?)");
        statement.bindString(1, label.labelName);
        // bindLong skips null values, and a freshly compiled statement leaves unbound parameters
        // as NULL, so missing times are stored as NULL.
        bindLong(statement, 2, label.createTime);
        bindLong(statement, 3, label.modifyTime);
        statement.bindLong(4, label.labelShow == null ? 1 : label.labelShow);
        // executeInsert returns the AUTOINCREMENT _id of the new row, which is written back into
        // the passed bean.
        label.setLabelId(statement.executeInsert());
        statement.close();
    }

    public static void updateLabel(LabelBean label) {
        // Every editable field is overwritten from the bean, matched by _id; a null labelShow is
        // written as 1, the same default insertLabel uses.
        db().execSQL("UPDATE LABEL_BEAN SET LABEL_NAME = ?, MODIFY_TIME = ?, LABEL_SHOW = ? WHERE _id = ?",
                new Object[]{label.labelName, label.modifyTime, label.labelShow == null ? 1 : label.labelShow, label.labelId});
    }

    /**
     * Marks the label hidden (labelShow 0); its links stay until deleteLabelById.
     */
    public static void unbindLabel(long labelId) {
        db().execSQL("UPDATE LABEL_BEAN SET LABEL_SHOW = 0 WHERE _id = ?", new Object[]{labelId});
    }

    /**
     * Deletes the label and its links.
     */
    public static void deleteLabelById(long labelId) {
        // Links are removed first, by LABEL_ID, then the label row; the two statements run without
        // a transaction of their own.
        db().execSQL("DELETE FROM LABEL_RELATION WHERE LABEL_ID = ?", new Object[]{labelId});
        db().execSQL("DELETE FROM LABEL_BEAN WHERE _id = ?", new Object[]{labelId});
    }

    public static List<ScanFolder> getAllRelations() {
        return queryRelations("ORDER BY _id");
    }

    public static List<ScanFolder> getRelationsOfLabel(long labelId) {
        return queryRelations("WHERE LABEL_ID = ? ORDER BY _id", String.valueOf(labelId));
    }

    public static List<ScanFolder> getRelationsOfDocument(Long documentId) {
        return queryRelations("WHERE DOC_ID = ? ORDER BY _id", String.valueOf(documentId));
    }

    /**
     * Counts link rows, not distinct documents, so a document linked to the label twice counts
     * twice; with no rows COUNT gives 0.
     */
    public static long countDocuments(long labelId) {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM LABEL_RELATION WHERE LABEL_ID = ?", new String[]{String.valueOf(labelId)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public static void insertFolder(ScanFolder relation) {
        DatabaseStatement statement = db().compileStatement(
                "INSERT INTO LABEL_RELATION (DOC_ID, LABEL_NAME, CREATE_TIME, LABEL_ID, SORT_TIME) VALUES (?, ?, ?, ?, ?)");
        bindLong(statement, 1, relation.parentId);
        if (relation.name != null) {
            statement.bindString(2, relation.name);
        }
        bindLong(statement, 3, relation.createdAt);
        // A link with no label id gets 0, matching the column's NOT NULL DEFAULT 0.
        statement.bindLong(4, relation.updatedAt == null ? 0L : relation.updatedAt);
        bindLong(statement, 5, relation.sortOrder);
        relation.setFolderId(statement.executeInsert());
        statement.close();
    }

    public static void insertRelations(List<ScanFolder> relations) {
        Database db = db();
        // All inserts share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row added in this call.
        db.beginTransaction();
        try {
            for (ScanFolder relation : relations) {
                insertFolder(relation);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void updateRelations(List<ScanFolder> relations) {
        Database db = db();
        db.beginTransaction();
        try {
            for (ScanFolder relation : relations) {
                // Rows are matched by folderId; CREATE_TIME keeps its stored value, and a null
                // updatedAt becomes 0 as on insert.
                db.execSQL("UPDATE LABEL_RELATION SET DOC_ID = ?, LABEL_NAME = ?, LABEL_ID = ?, SORT_TIME = ? WHERE _id = ?",
                        new Object[]{relation.parentId, relation.name, relation.updatedAt == null ? 0L : relation.updatedAt,
                                relation.sortOrder, relation.folderId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteByDocId(Long documentId) {
        db().execSQL("DELETE FROM LABEL_RELATION WHERE DOC_ID = ?", new Object[]{documentId});
    }

    private static void bindLong(DatabaseStatement statement, int index, Long value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    private static Long readLong(Cursor cursor, int index) {
        // Cursor.getLong gives 0 for SQL NULL, so the null check keeps an unset time apart from a
        // real 0.
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static List<LabelBean> queryLabels(String clause, String... args) {
        List<LabelBean> result = new ArrayList<>();
        // The clause follows the FROM text and its ? placeholders are filled from args in order;
        // the finally block closes the cursor even if building a bean throws.
        Cursor cursor = db().rawQuery("SELECT " + LABEL_COLUMNS + " FROM LABEL_BEAN " + clause, args);
        try {
            while (cursor.moveToNext()) {
                result.add(new LabelBean(cursor.getLong(0), cursor.getString(1), readLong(cursor, 2),
                        readLong(cursor, 3), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static List<ScanFolder> queryRelations(String clause, String... args) {
        List<ScanFolder> result = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT " + RELATION_COLUMNS + " FROM LABEL_RELATION " + clause, args);
        try {
            while (cursor.moveToNext()) {
                // Index 4, LABEL_ID, is NOT NULL and read with plain getLong, while the nullable
                // DOC_ID, CREATE_TIME and SORT_TIME go through readLong.
                result.add(new ScanFolder(cursor.getLong(0), readLong(cursor, 1), cursor.getString(2),
                        readLong(cursor, 3), cursor.getLong(4), readLong(cursor, 5)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
