package com.zaltero.mobile.scannedking.dao.bean;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session over the app database: one DAO for documents, one for their pages. Entities are
 * not cached between queries (no identity scope), so every query reads the rows as they are.
 */
public class BeanDaoSession extends AbstractDaoSession {

    private final DocumentBeanDao documentBeanDao;
    private final FileBeanDao fileBeanDao;

    public BeanDaoSession(Database db) {
        super(db);
        DaoConfig documentConfig = new DaoConfig(db, DocumentBeanDao.class);
        // With no identity scope, two queries for the same row return two separate objects, so a
        // change to one is not seen through the other.
        documentConfig.initIdentityScope(IdentityScopeType.None);
        DaoConfig fileConfig = new DaoConfig(db, FileBeanDao.class);
        fileConfig.initIdentityScope(IdentityScopeType.None);
        documentBeanDao = new DocumentBeanDao(documentConfig, this);
        fileBeanDao = new FileBeanDao(fileConfig, this);
        registerDao(DocumentBean.class, documentBeanDao);
        // Pages are ScanItem entities, so a lookup by ScanItem.class reaches FileBeanDao.
        registerDao(ScanItem.class, fileBeanDao);
    }

    public DocumentBeanDao getDocumentBeanDao() {
        return documentBeanDao;
    }

    public FileBeanDao getFileBeanDao() {
        return fileBeanDao;
    }
}
