/*
 * Static helpers that turn picked images (content URIs or file paths) into document rows and page
 * rows in a greenDAO database, and keep each document row consistent with its pages. The URI and
 * path import methods decode each source to at most 1300 by 1300, apply any EXIF rotation, save
 * the result into the document directory and build one ScanItem per saved image. All pages of a
 * call are inserted in one transaction, and then the DocumentBean's page count, cover path
 * (remark) and modify time are updated. A new document row is inserted first so its generated id
 * can be stamped on the pages, and optionally on a ScanFolder label row. The search methods also
 * delete rows whose directory has vanished. Generated file names come from newTimestampJpgName,
 * which keeps a shared last-used time.
 */
package com.zaltero.mobile.scannedking.importer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBeanDao;
import com.zaltero.mobile.scannedking.dao.bean.FileBeanDao;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.dao.bean.ScanFolder;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.data.db.DaoManager;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.TimeUtils;
import com.lantelix.commonlibrary.data.net.storage.StoragePaths;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no instance state; every member is static, and all database access goes through the
 * DaoManager singleton's session.
 */
public class DocumentImporter {

    /**
     * Entries are lower case and carry the leading dot, so a value compared against them must
     * include the dot and match case.
     */
    public static List<String> imageExtensions = Arrays.asList(new String[]{".jpg", ".jpeg", ".png"});

    /**
     * 缩放图片以适应导入。
     */
    public static Bitmap scaleBitmapForImport(Bitmap bitmap) {
        // Uses the same 1300 by 1300 bound as decodeScaledBitmap, loadFileBitmap and
        // copyUriToFile, so pages from every import path share one maximum size.
        return FileUtils.scaleBitmap(bitmap, 1300, 1300);
    }

    /**
     * 旋转图片。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int rotation) {
        // Rotates by the given angle through FileUtils.rotateBitmap; the import methods pass the
        // EXIF rotation read from the source, and the caller recycles both the input and the
        // returned bitmap.
        return FileUtils.rotateBitmap(bitmap, rotation);
    }

    /**
     * 截取并旋转图片。
     */
    public static Bitmap transformBitmap(Bitmap bitmap, int srcX, int srcY, int cropWidth, int cropHeight, int rot) {
        // Crops the srcX, srcY, cropWidth by cropHeight region and rotates it by rot in a single
        // FileUtils call.
        return FileUtils.cropAndRotateBitmap(bitmap, srcX, srcY, cropWidth, cropHeight, rot);
    }

    /**
     * 从descriptor中提取bitmap并进行缩放
     */
    public static Bitmap decodeScaledBitmap(FileDescriptor descriptor) {
        // The URI import methods hand this a freshly opened descriptor rather than the one already
        // used to read EXIF.
        return FileUtils.decodeSampledBitmap(descriptor, 1300, 1300);
    }

    /**
     * 读取路径下图片并旋转。
     */
    public static Bitmap loadScaledBitmap(String path, int rotation) {
        // Reads the file at path and rotates it by the given angle in a single FileUtils call.
        return FileUtils.decodeRotatedFile(path, rotation);
    }

    /**
     * 根据docId查找数据
     */
    public static DocumentBean findDocument(long docId) {
        // Matches on the docId property; greenDAO's unique() returns null when nothing matches and
        // throws when more than one row matches.
        return DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder().where(DocumentBeanDao.Properties.docId.eq(docId)).unique();
    }

    /**
     * 根据路径导入文件数据
     * @param target 目标文档id
     * @return 目标文档数据
     */
    public static DocumentBean importUriPagesToDocument(Context context, List<Uri> pageList, long target) {
        // Stays 0 when the query fails or returns no row, so new pages then start at index 1.
        int maxPosition = 0;//查询目标数据的列表长度
        // A null or empty list returns null without touching the database or the disk.
        if(pageList != null && pageList.size() > 0){
            // The target document must already exist: its id scopes the MAX query and its dirPath
            // is where every page file is written.
            DocumentBean documentItem = DocumentImporter.loadDocument(target);
            AbstractDao<ScanItem, Long> itemDao = DaoManager.getInstance().getDaoSession().getFileBeanDao();
            // The id comes from the loaded row and the column names come from greenDAO properties,
            // so the statement is built by plain concatenation with no bound arguments.
            String sql = "Select MAX(" + FileBeanDao.Properties.orderPosition.columnName + ") as maxPosition from "  + itemDao.getTablename() + " where " +
                    FileBeanDao.Properties.docId.columnName + " = " + documentItem.getId();
            try {
                // A failed query is caught and logged, leaving maxPosition at 0 rather than
                // aborting the import.
                Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
                if(cursor != null && cursor.moveToFirst()){
                    // If the document already has pages at orderPosition 0 to 4, MAX gives 4 and
                    // the new pages continue from 5; with no pages, SQLite returns NULL and getInt
                    // reads it as 0.
                    maxPosition = cursor.getInt(cursor.getColumnIndex("maxPosition"));
                }
                if(cursor != null){
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<ScanItem> pages = new ArrayList<>();
            // Each URI is handled on its own: a URI that cannot be opened or decoded is skipped,
            // and the remaining URIs are still imported.
            for (int i = 0; i < pageList.size(); i++) {
                ParcelFileDescriptor pfd = null;
                try {
                    // Opened read-only; this first descriptor is used only to read the EXIF
                    // rotation.
                    pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                    if (pfd == null) {
                        continue;
                    }
                    FileDescriptor fd = pfd.getFileDescriptor();
                    // The rotation is read before any decoding so that the branch below knows
                    // whether a rotated copy is needed.
                    int imageRot = readExifRotation(fd);
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Clearing the reference keeps the finally block from closing the already
                    // closed EXIF descriptor a second time.
                    pfd = null;
                    // File names come from the current time, each later than the last one handed
                    // out, so two pages saved within the same millisecond still get their own names.
                    String uniName = newJpgFileName();
                    // Both branches reopen the URI and decode a scaled bitmap; only the non-zero
                    // branch makes a rotated copy before saving.
                    if (imageRot == 0) {
                        // The EXIF descriptor is closed above; the finally block closes this
                        // second descriptor.
                        pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                        fd =  pfd.getFileDescriptor();
                        // A null result means the stream could not be decoded; the continue skips
                        // the page, and the finally block still closes this descriptor.
                        Bitmap scaledBitmap = decodeScaledBitmap(fd);
                        if (scaledBitmap == null) {
                            continue;
                        }
                        DocumentImporter.saveBitmapToFile(scaledBitmap, documentItem.getDirPath(), uniName);
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            // The file is already written, so the pixel memory is released right
                            // away instead of waiting for garbage collection across a long list of
                            // images.
                            scaledBitmap.recycle();
                        }
                    } else {
                        pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                        fd =  pfd.getFileDescriptor();
                        Bitmap scaledBitmap = decodeScaledBitmap(fd);
                        if (scaledBitmap == null) {
                            continue;
                        }
                        // The rotated bitmap is a separate object, so both it and the scaled
                        // source are recycled once the file is saved.
                        Bitmap rotatedBitmap = scaleBitmap(scaledBitmap, imageRot);
                        DocumentImporter.saveBitmapToFile(rotatedBitmap, documentItem.getDirPath(), uniName);
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                            rotatedBitmap.recycle();
                        }
                    }
                    // getPageId is later used by the delete methods to load the owning document,
                    // so it is set to the document id here.
                    ScanItem page = new ScanItem();
                    page.setPageId(documentItem.getId());
                    page.setCreatedAt(TimeUtils.getCurrentTime());
                    page.setUpdatedAt(TimeUtils.getCurrentTime());
                    page.setTitle(uniName);
                    // Uses the loop index i rather than pages.size(), so a skipped URI leaves a
                    // gap: with maxPosition 4 and three URIs where the second fails, the saved
                    // pages get 5 and 7.
                    int index = maxPosition + 1 + i;
                    page.setPageIndex(index);
                    // The path is dirPath plus the name with nothing in between, so dirPath must
                    // end in a separator, as buildDocumentDir does.
                    page.setFilePath(documentItem.getDirPath() + uniName);
                    page.setThumbPath(documentItem.getDirPath() + uniName);
                    page.setMimeType(FileTypeUtils.getFileExtension(uniName));
                    pages.add(page);
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (pfd != null) {
                            pfd.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When every URI was skipped, the method returns null and leaves the document row
            // unchanged; any files saved before a later step failed stay on disk.
            if (pages.size() == 0) {
                return null;
            }
            //数据写入数据库
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            //存放最后图片
            if(documentItem.getPageCount() == 0 && documentItem.getSortOrder() == 0){
                //正序列，取第一个
                documentItem.setRemark(pages.get(0).getThumbPath());
            }
            // In descending order the newest page is shown first, so the last page of this batch
            // always becomes the cover; in ascending order the cover changes only when the
            // document was empty.
            if(documentItem.getSortOrder() == 1){
                //逆序排列，取最后一个
                documentItem.setRemark(pages.get(pages.size() -1).getThumbPath());
            }
            //改变目标数据的最后修改时间
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            //改变目标数据的有效页数
            documentItem.setPageCount(documentItem.getPageCount() + pages.size());
            // The updated bean is written back and returned, so callers hold the new page count
            // and cover without reloading the row.
            DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentItem);
            return documentItem;
        }else{
            return null;
        }
    }

    public static DocumentBean createDocumentFromUris(Context context, List<Uri> pageList, String filePath, String fileName, String label) {
        // Passes fileName in both the fileName and saveFileDir positions; pages are written under
        // filePath.
        return createDocumentFromUrisInCategory(context, pageList, filePath, fileName, fileName, label);
    }

    /**
     * 据路径创建数据
     * @param pageList 图片文件地址
     * @param filePath 文件目录
     * @param fileName 文件名字
     * @param label 所属分类标签
     * @return 文档数据
     */
    public static DocumentBean createDocumentFromUrisInCategory(Context context, List<Uri> pageList, String filePath, String fileName, String saveFileDir, String label) {
        // A null or empty list returns null and creates nothing.
        if(pageList != null && pageList.size() > 0){
            DocumentBean documentItem = new DocumentBean();//初始化存放的数据
            documentItem.setCreateTime(TimeUtils.getCurrentTime());
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            documentItem.setDocName(fileName);
            //对显示列表进行处理
            String uniName = newJpgFileName();
            documentItem.setDirPath(filePath);
            documentItem.setRemark(filePath + uniName);//保存主要图片路径
            documentItem.setPosition(0);//文档所在列表位置
            // The count is set to the requested number of pages up front; the block after the loop
            // lowers it if some sources fail.
            documentItem.setPageCount(pageList.size());//图片个数
            // hasLabel is 1 exactly when a label name is given, matching the ScanFolder row
            // created after the pages are inserted.
            documentItem.setHasLabel(label != null ? 1 : 0);//是否存于列表
            //数据存入数据库
            long documentId = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().insertOrReplace(documentItem);
            //生成的文档记录id
            documentItem.setId(documentId);
            // Pages refer to documentId, so the document row has to be inserted before this loop
            // runs.
            List<ScanItem> pages = new ArrayList<>();//对明细列表进行处理
            for (int i = 0; i < pageList.size(); i++) {
                ParcelFileDescriptor pfd = null;
                try {
                    pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                    if (pfd == null) {
                        continue;
                    }
                    FileDescriptor fd = pfd.getFileDescriptor();
                    int imageRot = readExifRotation(fd);
                    try {
                        pfd.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    pfd = null;
                    String uniImageName;
                    // Only the first URI reuses the cover name; if it fails, the cover is
                    // repointed at the first saved page below.
                    if(i == 0){
                        uniImageName = uniName;
                    }else{
                        uniImageName = newJpgFileName();
                    }
                    if (imageRot == 0) {
                        pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                        fd =  pfd.getFileDescriptor();
                        Bitmap scaledBitmap = decodeScaledBitmap(fd);
                        if (scaledBitmap == null) {
                            continue;
                        }
                        DocumentImporter.saveBitmapToFile(scaledBitmap, filePath, uniImageName);
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                    } else {
                        pfd = context.getContentResolver().openFileDescriptor(pageList.get(i), "r");
                        fd =  pfd.getFileDescriptor();
                        Bitmap scaledBitmap = decodeScaledBitmap(fd);
                        if (scaledBitmap == null) {
                            continue;
                        }
                        Bitmap rotatedBitmap = scaleBitmap(scaledBitmap, imageRot);
                        DocumentImporter.saveBitmapToFile(rotatedBitmap, filePath, uniImageName);
                        if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                            scaledBitmap.recycle();
                        }
                        if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                            rotatedBitmap.recycle();
                        }
                    }
                    ScanItem page = new ScanItem();
                    page.setPageId(documentId);//所属文档id
                    page.setCreatedAt(TimeUtils.getCurrentTime());
                    page.setUpdatedAt(TimeUtils.getCurrentTime());
                    page.setTitle(uniImageName);//初始化图片在列表中的名称，手动时间戳
                    // Indexes restart at 0 for a new document and follow the position in pageList,
                    // so skipped sources leave gaps in the sequence.
                    page.setPageIndex(i);//当前图片在列表中的位置
                    page.setFilePath(filePath + uniImageName);//图片保存信息
                    page.setThumbPath(filePath + uniImageName);//缩略图

                    page.setMimeType(FileTypeUtils.getFileExtension(uniImageName));
                    pages.add(page);
                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (pfd != null) {
                            pfd.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With no pages saved, the just-inserted document row is deleted again, so a failed
            // import leaves no empty document row behind.
            if (pages.size() == 0) {
                DaoManager.getInstance().getDaoSession().getDocumentBeanDao().delete(documentItem);
                return null;
            }
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);

            // The label row links documentId to the label name, and it is created only once at
            // least one page exists.
            if(label != null){
                //创建新的列表标签类别
                ScanFolder listLabel = new ScanFolder();
                listLabel.setCreatedAt(TimeUtils.getCurrentTime());
                listLabel.setUpdatedAt(TimeUtils.getCurrentTime());
                listLabel.setParentId(documentId);
                listLabel.setName(label);
                // LabelDao resolves the label name to its id before the folder row is inserted.
                long labelId = LabelDao.getLabelId(label);
                listLabel.setUpdatedAt(labelId);
                LabelDao.insertFolder(listLabel);
            }
            // With partial success, the first saved page becomes the cover and the count becomes
            // the saved number: for example, four URIs with one failure store a count of 3.
            if(pages.size() != pageList.size()){
                //导入数据存在异常
                documentItem.setRemark(pages.get(0).getThumbPath());//保存主要图片路径
                documentItem.setPageCount(pages.size());
                DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentItem);
            }
            return documentItem;
        }else{
            return null;
        }
    }

    /**
     * 删除单个页面数据
     * @param item
     * @return
     */
    public static DocumentBean removeScanItem(ScanItem item){
        // The row is deleted before the file; both steps run even if the other side is already
        // missing, since their results are not used.
        DaoManager.getInstance().getDaoSession().getFileBeanDao().delete(item);//删除数据库数据
        FileUtils.deleteFile(item.getFilePath());//文件删除
        // getPageId holds the owning document id, as the import methods set it; the document must
        // exist, because its fields are read without a null check.
        DocumentBean document = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(item.getPageId());//获取数据
        //剩余页面
        if(document.getPageCount() >= 1){
            // The guard keeps the count from going below zero when it is already 0.
            document.setPageCount(document.getPageCount() - 1);//有效页面数
        }
        List<ScanItem> list;
        // The new cover is the page shown first: the lowest orderPosition for sort order 0,
        // otherwise the highest; each query fetches a single row.
        if(document.getSortOrder() == 0){
            list = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(item.getPageId())).orderAsc(FileBeanDao.Properties.orderPosition).limit(1).list();
        }else{
            list = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(item.getPageId())).orderDesc(FileBeanDao.Properties.orderPosition).limit(1).list();
        }
        // When no pages remain, the remark keeps its old path, which now names a deleted file.
        if(list != null && list.size() > 0){
            ScanItem lastItem = list.get(0);
            document.setRemark(lastItem.getThumbPath());
        }
        document.setModifyTime(TimeUtils.getCurrentTime());
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(document);//更新数据信息
        return document;
    }

    /**
     * 获取单个数据
     * @param documentId
     * @return
     */
    public static DocumentBean loadDocument(Long documentId){
        // Loads by primary key; greenDAO returns null when no row has that key.
        return DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(documentId);
    }

    /**
     * 导入图片
     * @param pathList 图片地址
     * @param target 图片填入目标数据
     * @return 填入的目标数据
     */
    public static DocumentBean appendPathsToDocument(List<String> pathList, long target) {
        // Same numbering scheme as the URI import: new pages continue after the current highest
        // orderPosition of the target document.
        int maxPosition = 0;

        if(pathList != null && pathList.size() > 0){
            // The target document must exist; its id and dirPath are used without a null check.
            DocumentBean documentItem = DocumentImporter.loadDocument(target);
            AbstractDao<ScanItem, Long> itemDao = DaoManager.getInstance().getDaoSession().getFileBeanDao();
            String sql = "Select MAX(" + FileBeanDao.Properties.orderPosition.columnName + ") as maxPosition from "  + itemDao.getTablename() + " where " +
                    FileBeanDao.Properties.docId.columnName + " = " + documentItem.getId();
            try {
                Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
                if(cursor != null && cursor.moveToFirst()){
                    maxPosition = cursor.getInt(cursor.getColumnIndex("maxPosition"));
                }
                if(cursor != null){
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<ScanItem> pages = new ArrayList<>();
            for (int i = 0; i < pathList.size(); i++) {
                // The rotation is read from the source path itself before the bitmap is decoded.
                int imageRot = getImageRotation(pathList.get(i));
                File imageFile = new File(pathList.get(i));
                // The extension is taken from the last dot, so photo.png gives .png; a name
                // without a dot makes lastIndexOf return -1, and substring then throws.
                String fileName = buildUniqueFileName(imageFile.getName().substring(imageFile.getName().lastIndexOf(".")));
                // A rotation of 0 saves the decoded bitmap as it is; any other value goes through
                // scaleBitmap for a rotated copy.
                if (imageRot == 0) {
                    //确定旋转为0
                    Bitmap scaledBitmap = loadFileBitmap(pathList.get(i));
                    if (scaledBitmap == null) {
                        continue;
                    }
                    DocumentImporter.saveBitmapToFile(scaledBitmap, documentItem.getDirPath(), fileName);
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                } else {
                    Bitmap scaledBitmap = loadFileBitmap(pathList.get(i));
                    if (scaledBitmap == null) {
                        continue;
                    }
                    Bitmap rotatedBitmap = scaleBitmap(scaledBitmap, imageRot);
                    DocumentImporter.saveBitmapToFile(rotatedBitmap, documentItem.getDirPath(), fileName);
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }
                }
                ScanItem page = new ScanItem();
                page.setPageId(documentItem.getId());
                page.setCreatedAt(TimeUtils.getCurrentTime());
                page.setUpdatedAt(TimeUtils.getCurrentTime());
                page.setTitle(fileName);
                // With maxPosition 2 and two paths, the indexes are 3 and 4; a skipped path still
                // uses up its index.
                int index = maxPosition + 1 + i;
                page.setPageIndex(index);
                page.setFilePath(documentItem.getDirPath() + fileName);
                page.setThumbPath(documentItem.getDirPath() + fileName);
                page.setMimeType(FileTypeUtils.getFileExtension(fileName));
                // A path whose image fails to decode produces no page row.
                pages.add(page);
            }
            // Returns null, leaving the document unchanged, when no path could be decoded.
            if (pages.size() == 0) {
                return null;
            }
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            if(documentItem.getPageCount() == 0 && documentItem.getSortOrder() == 0){
                //正序列，取第一个
                documentItem.setRemark(pages.get(0).getThumbPath());
            }
            // A descending document always takes the last new page as its cover, because that page
            // sorts first.
            if(documentItem.getSortOrder() == 1){
                documentItem.setRemark(pages.get(pages.size() -1).getThumbPath());
            }
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            // The count grows by the number of rows added.
            documentItem.setPageCount(documentItem.getPageCount() + pages.size());
            DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentItem);
            return documentItem;
        }else{
            return null;
        }
    }

    /**
     * The page rows go in one transaction and then their files are removed, before the document is
     * reloaded.
     */
    public static DocumentBean deletePagesFromDocument(List<ScanItem> pageList, Long documentId) {
        // All items must belong to documentId, because the count below is reduced by the list
        // size.
        DaoManager.getInstance().getDaoSession().getFileBeanDao().deleteInTx(pageList);
        for (ScanItem item : pageList) {
            FileUtils.deleteFile(item.filePath);
        }

        // The document must exist; it is used without a null check.
        DocumentBean document = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(documentId);//获取数据
        //剩余页面
        if (document.getPageCount() >= pageList.size()) {
            // The count is reduced only when it is at least the number removed: a count of 2 with
            // 3 pages removed stays at 2.
            document.setPageCount(document.getPageCount() - pageList.size());//有效页面数
        }
        List<ScanItem> list;
        // The cover is re-picked in the same way as in removeScanItem; if no pages remain, the old
        // remark is kept.
        if (document.getSortOrder() == 0) {
            list = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(documentId)).orderAsc(FileBeanDao.Properties.orderPosition).limit(1).list();
        } else {
            list = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(documentId)).orderDesc(FileBeanDao.Properties.orderPosition).limit(1).list();
        }
        if (list != null && list.size() > 0) {
            ScanItem lastItem = list.get(0);
            document.setRemark(lastItem.getThumbPath());
        }
        document.setModifyTime(TimeUtils.getCurrentTime());
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(document);//更新数据信息
        return document;
    }

    /**
     * Records existing files as pages without decoding or copying them; names supplies each page's
     * thumbnail path and must be at least as long as pathList.
     */
    public static DocumentBean appendPathsWithNamesToDocument(List<String> pathList, List<String> names, long target) {
        int maxPosition = 0;

        if (pathList != null && pathList.size() > 0) {
            DocumentBean documentItem = DocumentImporter.loadDocument(target);
            AbstractDao<ScanItem, Long> itemDao = DaoManager.getInstance().getDaoSession().getFileBeanDao();
            String sql = "Select MAX(" + FileBeanDao.Properties.orderPosition.columnName + ") as maxPosition from "  + itemDao.getTablename() + " where " +
                    FileBeanDao.Properties.docId.columnName + " = " + documentItem.getId();
            try {
                Cursor cursor = DaoManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
                if(cursor != null && cursor.moveToFirst()){
                    maxPosition = cursor.getInt(cursor.getColumnIndex("maxPosition"));
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<ScanItem> pages = new ArrayList<>();
            // Every path becomes a page row, because nothing here can fail and skip an entry.
            for (int i = 0; i < pathList.size(); i++) {
                File imageFile = new File(pathList.get(i));
                ScanItem page = new ScanItem();
                page.setPageId(documentItem.getId());
                page.setCreatedAt(TimeUtils.getCurrentTime());
                page.setUpdatedAt(TimeUtils.getCurrentTime());
                page.setTitle(imageFile.getName());
                int index = maxPosition + 1 + i;
                page.setPageIndex(index);
                page.setFilePath(pathList.get(i));
                // The thumbnail path is taken as given from names, not joined to the document
                // directory.
                page.setThumbPath(names.get(i));
                page.setMimeType(FileTypeUtils.getFileExtension(imageFile.getName()));
                pages.add(page);
            }
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            if(documentItem.getPageCount() == 0 && documentItem.getSortOrder() == 0){
                //正序列，取第一个
                documentItem.setRemark(pages.get(0).getThumbPath());
            }
            if(documentItem.getSortOrder() == 1){
                documentItem.setRemark(pages.get(pages.size() -1).getThumbPath());
            }
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            // The count grows by pathList.size(), which equals the number of rows inserted, since
            // no path is skipped here.
            documentItem.setPageCount(documentItem.getPageCount() + pathList.size());
            DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentItem);
            return documentItem;
        }else{
            return null;
        }
    }

    /**
     * 创建数据
     * @param pathList : 图片路径
     * @param names : 图片文件名字
     * @param fileDir : 生成文件的路径
     * @param label : 生成文件所属分类标签
     * @return
     */
    public static DocumentBean createDocumentFromPaths(List<String> pathList, List<String> names, String fileDir, String fileName, String label) {
        // Passes fileDir as the save directory and fileName as both document-name arguments of the
        // category method.
        return createDocumentFromPathsInCategory(pathList, names, fileDir, fileName, fileName, label);
    }

    /**
     * Decodes each path, rotates it as needed and saves it under saveFileDir using the file-name
     * part of the matching entry in names.
     */
    public static DocumentBean createDocumentFromPathsInCategory(List<String> pathList, List<String> names, String saveFileDir, String fileDir, String fileName, String label){
        if(pathList != null && pathList.size() > 0){

            DocumentBean documentItem = new DocumentBean();//初始化存放的数据
            documentItem.setCreateTime(TimeUtils.getCurrentTime());
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            // The document name comes from the fileDir argument, which createDocumentFromPaths
            // fills with its fileName.
            documentItem.setDocName(fileDir);
            //对显示列表进行处理
            int i = 0;
            File file1 = new File(pathList.get(0));
            String uniName =  pathList.get(0);
            documentItem.setDirPath(saveFileDir);
            // Only the file-name part of names[0] is kept, so the cover is saveFileDir plus that
            // name, the same path the first page is saved to.
            documentItem.setRemark(saveFileDir + new File(names.get(0)).getName());//保存主要图片路径
            documentItem.setPosition(0);//文档所在列表位置
            documentItem.setPageCount(pathList.size());//图片个数
            documentItem.setHasLabel(label != null ? 1 : 0);//是否存于列表
            //数据存入数据库
            long documentId = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().insertOrReplace(documentItem);
            //生成的文档记录id
            documentItem.setId(documentId);

            // The label row is created before any page is decoded, so it exists even if every page
            // fails.
            if(label != null){
                //创建新的列表标签类别
                ScanFolder listLabel = new ScanFolder();
                listLabel.setCreatedAt(TimeUtils.getCurrentTime());
                listLabel.setUpdatedAt(TimeUtils.getCurrentTime());
                listLabel.setParentId(documentId);
                listLabel.setName(label);
                long labelId = LabelDao.getLabelId(label);
                listLabel.setUpdatedAt(labelId);
                LabelDao.insertFolder(listLabel);
            }

            List<ScanItem> pages = new ArrayList<>();//对明细列表进行处理
            for (; i < pathList.size(); i++) {
                int imageRot = getImageRotation(pathList.get(i));
                // For example, a names entry of tmp/abc.jpg saves the page as saveFileDir +
                // abc.jpg.
                String uniImageName = new File(names.get(i)).getName();
                // A path whose image fails to decode is skipped and gets no page row.
                if (imageRot == 0) {
                    Bitmap scaledBitmap = loadFileBitmap(pathList.get(i));
                    if (scaledBitmap == null) {
                        continue;
                    }
                    DocumentImporter.saveBitmapToFile(scaledBitmap, saveFileDir, uniImageName);
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                } else {
                    Bitmap scaledBitmap = loadFileBitmap(pathList.get(i));
                    if (scaledBitmap == null) {
                        continue;
                    }
                    Bitmap rotatedBitmap = scaleBitmap(scaledBitmap, imageRot);
                    DocumentImporter.saveBitmapToFile(rotatedBitmap, saveFileDir, uniImageName);
                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.recycle();
                    }
                    if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
                        rotatedBitmap.recycle();
                    }
                }
                ScanItem page = new ScanItem();
                page.setPageId(documentId);//所属文档id
                page.setCreatedAt(TimeUtils.getCurrentTime());
                page.setUpdatedAt(TimeUtils.getCurrentTime());
                page.setTitle(uniImageName);//初始化图片在列表中的名称，手动时间戳
                page.setPageIndex(i);//当前图片在列表中的位置
                page.setFilePath(saveFileDir + uniImageName);//图片保存信息
                page.setThumbPath(saveFileDir + uniImageName);//缩略图

                page.setMimeType(FileTypeUtils.getFileExtension(uniImageName));
                pages.add(page);
            }
            // Runs even when pages is empty; in that case the document row stays, with a count of
            // 0.
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            // Only a partial import repoints the cover, and only when at least one page survived;
            // the count always becomes the saved number.
            if (pages.size() != pathList.size()) {
                if (pages.size() > 0) {
                    documentItem.setRemark(pages.get(0).getThumbPath());
                }
                documentItem.setPageCount(pages.size());
                DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentItem);
            }
            return documentItem;
        }else{
            return null;
        }
    }


    /**
     * 根据路径创建数据,对文件重新进行拷贝
     * @param pathList : 图片路径
     * @param names : 图片文件名字
     * @param rawNames : 原始文件路径
     * @param saveFileDir : 生成文件的路径
     * @param fileName : 文件名字
     * @param label : 生成文件所属分类标签
     * @param isClear : 是否删除暂存文件
     * @return
     */
    public static DocumentBean createDocumentCopyingFiles(List<String> pathList, List<String> names, List<String> rawNames, String saveFileDir, String fileName, String label, boolean isClear) {
        if(pathList != null && pathList.size() > 0){
            DocumentBean documentItem = new DocumentBean();//初始化存放的数据
            documentItem.setCreateTime(TimeUtils.getCurrentTime());
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            documentItem.setDocName(fileName);
            //对显示列表进行处理
            String uniName = names.get(0);
            documentItem.setDirPath(saveFileDir);
            // An image first page uses its own saved name as the cover; any other type uses the
            // original file from rawNames, copied into saveFileDir before the row is inserted.
            if (FileTypeUtils.isImageExtension(FileTypeUtils.getFileExtension(pathList.get(0)))) {
                //如果是图片，直接赋值
                documentItem.setRemark(saveFileDir + uniName);//保存主要图片路径
            } else {
                //如果是文件，取原始文件名
                documentItem.setRemark(saveFileDir  + rawNames.get(0).substring(rawNames.get(0).lastIndexOf("/")));//保存主要图片路径
                //先进行文件拷贝
                copyFileToTarget(rawNames.get(0), saveFileDir, rawNames.get(0).substring(rawNames.get(0).lastIndexOf("/")));
            }
            documentItem.setPosition(0);//文档所在列表位置
            // The count is the number of paths requested; copy results are not read back, so it is
            // not adjusted.
            documentItem.setPageCount(pathList.size());//图片个数
            documentItem.setHasLabel(label != null ? 1 : 0);//是否存于列表
            //数据存入数据库
            long documentId = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().insertOrReplace(documentItem);
            //生成的文档记录id
            documentItem.setId(documentId);

            if(label != null){
                //创建新的列表标签类别
                ScanFolder listLabel = new ScanFolder();
                listLabel.setCreatedAt(TimeUtils.getCurrentTime());
                listLabel.setUpdatedAt(TimeUtils.getCurrentTime());
                listLabel.setParentId(documentId);
                listLabel.setName(label);
                long labelId = LabelDao.getLabelId(label);
                listLabel.setUpdatedAt(labelId);
                LabelDao.insertFolder(listLabel);
            }

            List<ScanItem> pages = new ArrayList<>();//对明细列表进行处理
            for (int i = 0; i < pathList.size(); i++) {
                String uniImageName = names.get(i);
                String thumbName = uniImageName;
                //不是图片时，用原始文件的扩展名重新命名,并拷贝
                if (!FileTypeUtils.isImageExtension(FileTypeUtils.getFileExtension(uniImageName))) {
                    // For example, names entry scan.bin with raw file report.docx gives scan +
                    // IntentKeys.uniqueSuffix + .docx as the thumbnail name, which keeps the raw
                    // file's extension.
                    thumbName = uniImageName.substring(0, uniImageName.lastIndexOf(".")) + IntentKeys.uniqueSuffix + "." + StoragePaths.getFileExtension(rawNames.get(i));
                    copyFileToTarget(rawNames.get(i), saveFileDir, thumbName);
                    //是否删除临时文件
                    if (isClear) {
                        // The raw file is removed only after it has been copied into saveFileDir.
                        deleteFileOnDisk(rawNames.get(i));
                    }
                }
                // Every entry, image or not, has its pathList file copied into saveFileDir under
                // its names entry.
                copyFileToTarget(pathList.get(i), saveFileDir, uniImageName);
                ScanItem page = new ScanItem();
                page.setPageId(documentId);//所属文档id
                page.setCreatedAt(TimeUtils.getCurrentTime());
                page.setUpdatedAt(TimeUtils.getCurrentTime());
                page.setTitle(uniImageName);//初始化图片在列表中的名称，手动时间戳
                page.setPageIndex(i);//当前图片在列表中的位置
                page.setFilePath(saveFileDir + uniImageName);//图片保存信息
                // For image entries, thumbName equals the page's own name, so the file path and
                // the thumbnail path are the same.
                page.setThumbPath(saveFileDir + thumbName);//缩略图

                page.setMimeType(FileTypeUtils.getFileExtension(uniImageName));
                pages.add(page);
            }
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            return documentItem;
        }else{
            return null;
        }
    }


    /**
     *  根据路径创建数据,对文件不进行重新拷贝
     * @param pathList : 图片路径
     * @param names : 图片文件名字
     * @param saveFileDir : 生成文件的路径
     * @param fileName : 文件名字
     * @param label : 生成文件所属分类标签
     * @return
     */
    public static DocumentBean createDocumentSimple(List<String> pathList, List<String> names, String saveFileDir, String fileName, String label) {
        // Delegates with no tag and a rotated value of 0, using fileName as both the document name
        // and the file name.
        return createDocumentFromPathsWithTag(pathList, names, saveFileDir, fileName, fileName, label, null, 0);
    }

    /**
     * Uses dir as the document name, with no tag and a rotated value of 0.
     */
    public static DocumentBean createDocumentWithCategory(List<String> pathList, List<String> names, String saveFileDir, String fileName, String dir, String label){
        return createDocumentFromPathsWithTag(pathList, names, saveFileDir, fileName, dir, label, null, 0);
    }


    /**
     * Same as createDocumentSimple but forwards rotated, which is stored in the document's
     * position field.
     */
    public static DocumentBean createDocumentFromPathsRotated(List<String> pathList, List<String> namarees, String saveFileDir, String fileName, String label, int rotated){
        return createDocumentFromPathsWithTag(pathList, namarees, saveFileDir, fileName, fileName, label, null, rotated);
    }

    /**
     * Registers files that already exist: no decoding or copying takes place, and page rows store
     * pathList and names entries exactly as given.
     */
    public static DocumentBean createDocumentFromPathsWithTag(List<String> pathList, List<String> names, String saveFileDir, String fileName, String dir, String label, String tag, int rotated){

        if(pathList != null && pathList.size() > 0){

            DocumentBean documentItem = new DocumentBean();//初始化存放的数据
            documentItem.setCreateTime(TimeUtils.getCurrentTime());
            documentItem.setModifyTime(TimeUtils.getCurrentTime());
            documentItem.setDocName(dir);
            //对显示列表进行处理
            documentItem.setDirPath(saveFileDir);
            int i = 0;
            // The cover is names[0] as given, not joined to saveFileDir.
            documentItem.setRemark(names.get(0));//保存主要图片路径

            // The rotated argument is what the position field receives.
            documentItem.setPosition(rotated);//文档所在列表位置
            documentItem.setPageCount(pathList.size());//图片个数
            documentItem.setHasLabel(label != null ? 1 : 0);//是否存于列表
            //数据存入数据库
            long documentId = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().insertOrReplace(documentItem);
            //生成的文档记录id
            documentItem.setId(documentId);

            if(label != null){
                //创建新的列表标签类别
                ScanFolder listLabel = new ScanFolder();
                listLabel.setCreatedAt(TimeUtils.getCurrentTime());
                listLabel.setUpdatedAt(TimeUtils.getCurrentTime());
                listLabel.setParentId(documentId);
                listLabel.setName(label);
                long labelId = LabelDao.getLabelId(label);
                listLabel.setUpdatedAt(labelId);
                LabelDao.insertFolder(listLabel);
            }


            List<ScanItem> pages = new ArrayList<>();//对明细列表进行处理
            for (; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                ScanItem page = new ScanItem();
                page.setPageId(documentId);//所属文档id
                page.setCreatedAt(TimeUtils.getCurrentTime());
                page.setUpdatedAt(TimeUtils.getCurrentTime());
                page.setTitle(file.getName());
                page.setPageIndex(i);//当前图片在列表中的位置
                page.setFilePath(pathList.get(i));//图片保存信息
                // names must be at least as long as pathList, because it is indexed in step with
                // it.
                page.setThumbPath(names.get(i));//缩略图

                page.setMimeType(FileTypeUtils.getFileExtension(pathList.get(i)));
                // Empty and null tags are both skipped, so those pages keep their default export
                // text.
                if (!StringUtils.isEmpty(tag)) {
                    page.setExportText(tag);
                }
                pages.add(page);
            }
            // All rows are inserted in one transaction; pageCount was already set from
            // pathList.size(), since nothing can be skipped.
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            return documentItem;
        }else{
            return null;
        }
    }


    /**
     *  根据文件名创建数据
     * @param pathList : 图片路径
     * @param saveFileDir : 生成文件的路径
     * @param id : 业务上的id
     * @param createTime : 创建日期
     * @param modifyTime : 修改日期
     * @return
     */
    public static DocumentBean createDocumentFromPathsWithOptions(List<String> pathList, List<String> names, String saveFileDir, String dir, String label, String tag, int rotated, long createTime, long modifyTime, Integer hasLabel, long id, Integer pageCount) {
        // Uses dir for both the directory-name and file-name arguments of
        // createDocumentWithOptions.
        return createDocumentWithOptions(pathList, names, saveFileDir, dir, dir, label, tag, rotated, createTime, modifyTime, hasLabel, id, pageCount);
    }

    /**
     * Rebuilds a document with caller-supplied id, times, flag and count; only the page rows are
     * inserted, and the returned bean is not written to the database here.
     */
    public static DocumentBean createDocumentWithOptions(List<String> pathList, List<String> names, String saveFileDir, String dir, String fileName, String label, String tag, int rotated, long createTime, long modifyTime, Integer hasLabel, long id, Integer pageCount){
        if(pathList != null && pathList.size() > 0){

            DocumentBean documentItem = new DocumentBean();//初始化存放的数据
            documentItem.setCreateTime(createTime);
            documentItem.setModifyTime(modifyTime);
            documentItem.setDocName(dir);
            //对显示列表进行处理
            documentItem.setDirPath(saveFileDir);
            // pathList[0] is both the document cover and the thumbnail of every page, so pathList
            // needs only one element.
            documentItem.setRemark(pathList.get(0));//保存主要图片路径

            documentItem.setPosition(rotated);//文档所在列表位置
            // pageCount is taken from the caller rather than counted from names, so it can differ
            // from the number of rows inserted.
            documentItem.setPageCount(pageCount);//图片个数
            documentItem.setHasLabel(hasLabel);//是否存于列表
            documentItem.setId(id);

            List<ScanItem> pages = new ArrayList<>();//对明细列表进行处理
            // Pages come from names; each entry is stored as the full file path, and its file-name
            // part becomes the title.
            for (int j = 0; j < names.size(); j++) {
                File file = new File(names.get(j));
                ScanItem page = new ScanItem();
                page.setPageId(id);//所属文档id
                page.setCreatedAt(createTime);
                page.setUpdatedAt(modifyTime);
                page.setTitle(file.getName());
                page.setPageIndex(j);//当前图片在列表中的位置
                page.setFilePath(names.get(j));//图片保存信息
                // Every page shares the same thumbnail, pathList[0].
                page.setThumbPath(pathList.get(0));//缩略图

                page.setMimeType(FileTypeUtils.getFileExtension(file.getName()));
                if (!StringUtils.isEmpty(tag)) {
                    page.setExportText(tag);
                }
                pages.add(page);
            }
            // Because the id is fixed by the caller, insertOrReplace overwrites any existing page
            // rows with the same keys instead of adding duplicates.
            DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(pages);
            return documentItem;
        }else{
            return null;
        }
    }

    /**
     * 兼容Android Q的文件复制
     * @param context
     * @param filePath
     * @param saveFileDir
     * @param fileName
     * @return
     */
    public static boolean copyFileCompat(Context context, String filePath, String saveFileDir, String fileName,
                                         boolean isDelete) {
        // Returns whatever the chosen FileUtils copy reports.
        boolean result;
        // On Android 10 (API 29) and later, the file goes to the public scanning directory, and
        // saveFileDir and isDelete are ignored; earlier versions copy into saveFileDir and pass
        // isDelete on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = FileUtils.copyToPublicDir(context, filePath, FilePaths.getScanningDir(), fileName);
        } else {
            result = FileUtils.copyFileToDir(context, filePath, saveFileDir, fileName, isDelete);
        }
        return result;
    }

    /**
     * 统一根据uri复制文件到指定路径
     * @param context 上下文
     * @param uri 文件地址
     * @param foldPath 文件路径
     * @param name 文件名字
     * @return 是否复制成功
     */
    public static boolean copyUriToFile(Context context, Uri uri, String foldPath, String name) {
        // Saves the image behind the URI into foldPath under name, bounded to 1300 by 1300 like
        // the other imports.
        return FileUtils.saveUriImage(context, uri, foldPath, name, 1300, 1300);
    }

    /**
     * 更新表数据
     * @param itemList
     * @return
     */
    public static boolean updatePages(List<ScanItem> itemList) {
        // Always returns true; a failure shows up only as an exception thrown by greenDAO.
        DaoManager.getInstance().getDaoSession().getFileBeanDao().updateInTx(itemList);
        return true;
    }

    /**
     * 更新单条数据
     * @param documentBean
     * @return
     */
    public static boolean saveDocument(DocumentBean documentBean){
        // Always returns true; the bean must already have a primary key for update to match a row.
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(documentBean);
        return true;
    }

    /**
     * 更新修改时间
     * @param documentId
     * @param modifyTime
     * @return
     */
    public static boolean updateDocumentTime(Long documentId, long modifyTime){
        // The document must exist; load returns null for an unknown id, and the next line uses the
        // result directly.
        DocumentBean document = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(documentId);
        document.setModifyTime(modifyTime);
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(document);
        return true;
    }

    /**
     * 修改名称
     * @param documentId
     * @return
     */
    public static boolean renameDocument(Long documentId, String newName){
        // Looks for any document that already has exactly this name, including the one being
        // renamed.
        DocumentBean queryDocument = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                .where(DocumentBeanDao.Properties.docName.eq(newName)).unique();
        // An existing name returns false and nothing changes; renaming a document to its current
        // name is therefore refused as well.
        if (queryDocument != null) {
            return false;
        }

        // Only the database name changes; the directory on disk keeps its path.
        DocumentBean document = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(documentId);
        document.setDocName(newName);
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(document);
        return true;
    }

    /**
     * @param filePath 文件路径
     */
    public static boolean deleteFileOrDirectory(String filePath) {
        return FileUtils.deleteDirectory(filePath);
    }

    /**
     * 删除单个扫描件
     *
     * @param documentId 扫描件id
     */
    public static boolean deleteDocument(String filePath, Long documentId) {
        // Rows go first (document, then its pages, then its label links), and the directory is
        // removed last.
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().deleteByKey(documentId);//删除文档数据
        //删除明细数据
        List<ScanItem> itemList = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(documentId)).list();
        DaoManager.getInstance().getDaoSession().getFileBeanDao().deleteInTx(itemList);
        LabelDao.deleteByDocId(documentId);
        // The return value reports only the directory deletion; the rows are already gone whatever
        // it returns.
        return FileUtils.deleteDirectory(filePath);
    }

    /**
     * 更改名称
     * @param filePath 文件路径
     * @param name 新的名称
     * @param isRemark 是否清除备注
     * @return
     */
    public static ScanItem renameFileEntry(String filePath, String name, boolean isRemark){
        // Finds the page by its exact stored file path; unique() returns null when nothing
        // matches, and that null is used directly.
        ScanItem setPage = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.filePath.eq(filePath)).unique();
        // Both paths are overwritten with the new value, so name has to be a full path, not a bare
        // file name.
        setPage.setFilePath(name);
        setPage.setThumbPath(name);
        if(isRemark){
            setPage.setRemark(null);
        }
        DocumentBean document = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().load(setPage.getPageId());
        // The document cover moves with the page only when it pointed at the old path.
        if(document.getRemark().equals(filePath)){
            document.setRemark(name);
        }
        document.setModifyTime(TimeUtils.getCurrentTime());
        DaoManager.getInstance().getDaoSession().getDocumentBeanDao().update(document);
        // Only the stored paths are updated; the file on disk is not renamed here.
        DaoManager.getInstance().getDaoSession().getFileBeanDao().update(setPage);
        return setPage;
    }

    /**
     * 保存图片
     * @param bitmap 图片
     * @param filePath 文件路径
     * @return 返回文件路径名字
     */
    public static String saveBitmapToPath(Bitmap bitmap, String filePath){
        // Returns what FileUtils.saveBitmap returns, which the Javadoc describes as the saved
        // file's path.
        return FileUtils.saveBitmap(bitmap, filePath);
    }

    /**
     * The import methods call this with the document directory and a generated name, and they
     * ignore the returned value.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String filePath, String fileName) {
        return FileUtils.saveBitmapToDir(bitmap, filePath, fileName);
    }

    /**
     * 单个扫描件保存图片
     * @return 图片本地地址
     */
    public static String saveBytesToFile( byte[] content, String filePath, String fileName) {
        // Writes the raw bytes to filePath under fileName through FileUtils.
        return FileUtils.saveBytes(content, filePath, fileName);
    }

    /**
     * Returns every document row, in no particular order.
     */
    public static List<DocumentBean> loadAllDocuments(){
        return DaoManager.getInstance().getDaoSession().getDocumentBeanDao().loadAll();
    }

    /**
     * Filters on the hasLabel column, which the create methods set to 1 when a label is given and
     * 0 otherwise.
     */
    public static List<DocumentBean> findDocumentsByType(int type){
        return DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder().where(DocumentBeanDao.Properties.hasLabel.eq(type)).list();
    }

    /**
     * 访问单个文档的数据
     * @param order
     * @param docId
     * @return
     */
    public static List<ScanItem> loadPagesOrdered(int order, Long docId){
        // Pages are ordered by orderPosition: 0 gives ascending order, and any other value gives
        // descending order.
        QueryBuilder<ScanItem> queryBuilder = null;
        // Matches the sort-order convention used for covers, where 0 means ascending.
        if(order == 0){
            queryBuilder = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(docId)).orderAsc(FileBeanDao.Properties.orderPosition);
        }else{
            queryBuilder = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(docId)).orderDesc(FileBeanDao.Properties.orderPosition);
        }
        return queryBuilder.list();
    }

    /**
     * 根据不同的排序查询
     * 0 最近修改降序
     * 1 最近修改升序
     * 2 最近创建降序
     * 3 最近创建升序
     * 4 名字升序
     * 5 名字降序
     * @param sortId
     * @param value
     * @return
     */
    public static List<DocumentBean> searchDocuments(long sortId, String value){
        // Matches names containing value anywhere; a % or _ in value acts as a LIKE wildcard.
        QueryBuilder<DocumentBean> queryBuilder = null;
        List<DocumentBean> list = null;
        if(sortId == 0L){
            // A sortId outside 0 to 5 leaves list null, so the iterator call below throws
            // NullPointerException.
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderDesc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 1L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderAsc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 2L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderDesc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 3L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderAsc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 4L){
            // COLLATE LOCALIZED is Android's locale-aware SQLite collation, so names sort as the
            // device language orders them.
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED ASC");
            list = queryBuilder.list();
        }else if(sortId == 5L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED DESC");
            list = queryBuilder.list();
        }
        // Searching also prunes the database: a document whose directory is gone loses its row and
        // its page rows and is dropped from the result.
        Iterator<DocumentBean> iterator = list.iterator();
        while (iterator.hasNext()){
            DocumentBean document = iterator.next();
            File file = new File(document.getDirPath());
            // The check uses the stored dirPath only; individual page files are not examined.
            if(!file.exists()){
                DaoManager.getInstance().getDaoSession().getDocumentBeanDao().deleteByKey(document.documentId);
                List<ScanItem> items = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(document.documentId)).list();
                DaoManager.getInstance().getDaoSession().getFileBeanDao().deleteInTx(items);
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Same sorting and pruning as searchDocuments, with the document docId left out of the
     * results.
     */
    public static List<DocumentBean> searchDocumentsExcluding(long sortId, String value, long docId){
        QueryBuilder<DocumentBean> queryBuilder = null;
        List<DocumentBean> list = null;
        if(sortId == 0L){
            // Both conditions passed to where() are ANDed together.
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderDesc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 1L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderAsc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 2L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderDesc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 3L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderAsc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 4L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED ASC");
            list = queryBuilder.list();
        }else if(sortId == 5L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docName.like("%" + value + "%"),
                            DocumentBeanDao.Properties.docId.notEq(docId))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED DESC");
            list = queryBuilder.list();
        }
        Iterator<DocumentBean> iterator = list.iterator();
        while (iterator.hasNext()){
            DocumentBean document = iterator.next();
            File file = new File(document.getDirPath());
            if(!file.exists()){
                DaoManager.getInstance().getDaoSession().getDocumentBeanDao().deleteByKey(document.documentId);
                List<ScanItem> items = DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.docId.eq(document.documentId)).list();
                DaoManager.getInstance().getDaoSession().getFileBeanDao().deleteInTx(items);
                iterator.remove();
            }
        }
        return list;
    }

    /**
     * Loads the listed ids using the same six sort orders; an empty id list yields an empty IN
     * clause.
     */
    public static List<DocumentBean> loadDocumentsByIds(long sortId, List<Long> docIdList){
        QueryBuilder<DocumentBean> queryBuilder = null;
        List<DocumentBean> list = null;
        if(sortId == 0L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderDesc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 1L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderAsc(DocumentBeanDao.Properties.modifyTime);
            list = queryBuilder.list();
        }else if(sortId == 2L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderDesc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 3L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderAsc(DocumentBeanDao.Properties.createTime);
            list = queryBuilder.list();
        }else if(sortId == 4L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED ASC");
            list = queryBuilder.list();
        }else if(sortId == 5L){
            queryBuilder = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder()
                    .where(DocumentBeanDao.Properties.docId.in(docIdList))
                    .orderCustom(DocumentBeanDao.Properties.docName, "COLLATE LOCALIZED DESC");
            list = queryBuilder.list();
        }

        // Unlike the search methods, no row is removed here when a directory is missing.
        for(DocumentBean document : list){
            new File(document.getDirPath());
        }
        return list;
    }


    /**
     * Saves every URI into filePath under a fresh timestamp name and returns the saved paths; null
     * input or an empty list returns null.
     */
    public static List<String> extractUriPaths(Context context, List<Uri> pageList, String filePath) {
        if(pageList != null && pageList.size() > 0) {
            List<String> mPageList = new ArrayList<>();
            for (int i = 0; i < pageList.size(); i++) {
                String uniName = newJpgFileName();
                // Each image is saved bounded to 1300 by 1300, and an empty result marks a failed
                // save.
                String fn = FileUtils.saveUriImageToPath(context, pageList.get(i), filePath, uniName, 1300, 1300);
                // Failed URIs are left out, so the returned list can be shorter than pageList and
                // its entries no longer line up with it by index.
                if(!StringUtils.isEmpty(fn)){
                    mPageList.add(fn);
                }
            }
            return mPageList;
        }
        return null;
    }

    /**
     * Creates a one-page document filed under the fixed label name 未归档, then copies the source
     * file into place and sets a preference flag.
     */
    public static void createUncategorizedDocument(Context context, String srcPath, String saveFileDir, String fileName, String docName, String thumbPath, String mimeType) {
        DocumentBean newDocument = new DocumentBean();//初始化存放的数据
        newDocument.setCreateTime(TimeUtils.getCurrentTime());
        newDocument.setModifyTime(TimeUtils.getCurrentTime());
        newDocument.setDocName(docName);
        newDocument.setDirPath(saveFileDir);
        // The cover is the copied file's own path, the same path the single page gets.
        newDocument.setRemark(saveFileDir + fileName);//主文件
        Integer position = 0;
        newDocument.setPosition(position);//排序位置
        Integer one = 1;
        newDocument.setPageCount(one);//有效页数
        // hasLabel is 1 because a label row is always created below.
        newDocument.setHasLabel(one);//是否关联标签
        //数据存入数据库
        long documentId = DaoManager.getInstance().getDaoSession().getDocumentBeanDao().insertOrReplace(newDocument);
        //创建列表标签（未归档固定类别）
        ScanFolder listLabel = new ScanFolder();
        listLabel.setCreatedAt(TimeUtils.getCurrentTime());
        listLabel.setUpdatedAt(TimeUtils.getCurrentTime());
        listLabel.setParentId(documentId);
        // The same fixed name is used both for the row and for the label id lookup.
        listLabel.setName("未归档");
        long labelId = LabelDao.getLabelId("未归档");
        listLabel.setUpdatedAt(labelId);
        LabelDao.insertFolder(listLabel);

        ScanItem page = new ScanItem();
        page.setPageId(documentId);//所属文档id
        page.setCreatedAt(TimeUtils.getCurrentTime());
        page.setUpdatedAt(TimeUtils.getCurrentTime());
        page.setTitle(fileName);//初始化图片在列表中的名称
        page.setPageIndex(position);//当前图片在列表中的位置

        page.setFilePath(saveFileDir + fileName);//图片保存信息
        page.setThumbPath(thumbPath);//缩略图

        page.setMimeType(mimeType);
        // The single page goes through the varargs transactional insert.
        DaoManager.getInstance().getDaoSession().getFileBeanDao().insertOrReplaceInTx(page);

        //复制图片到新位置
        FileUtils.copyImageFile(context, srcPath, saveFileDir, fileName);

        //更新记录
        PreferenceHelper.getInstance(context).putBoolean(IntentKeys.isFirstOpen, true);
    }

    /**
     * Copies rawPath into dir under the name passed as filePath.
     */
    public static void copyFileToTarget(String rawPath, String dir, String filePath) {
        FileUtils.copyFile(rawPath, dir, filePath);
    }

    /**
     * Always returns true; the page must already have a key for update to match a row.
     */
    public static boolean updateScanItem(ScanItem newPage) {
        DaoManager.getInstance().getDaoSession().getFileBeanDao().update(newPage);
        return true;
    }

    /**
     * The URI imports treat 0 as no rotation and pass any other value on to scaleBitmap.
     */
    public static int readExifRotation(FileDescriptor fd) {
        return FileUtils.readExifRotation(fd);
    }

    public static Bitmap scaleBitmapThumbnail(Bitmap scaledBitmap) {
        // A smaller 200 by 200 bound for thumbnails, compared with 1300 for pages.
        return FileUtils.scaleBitmap(scaledBitmap, 200, 200);
    }

    /**
     * Saves the bitmap under thumbPath and thumbName through FileUtils.saveBitmapVariant.
     */
    public static String saveBitmapVariant(Bitmap scaledBitmap, String thumbPath, String thumbName) {
        return FileUtils.saveBitmapVariant(scaledBitmap, thumbPath, thumbName);
    }

    /**
     * Writes the bytes to saveFileDir under fileName through FileUtils.saveBytesVariant.
     */
    public static String saveBytesVariant(byte[] bytes, String saveFileDir, String fileName) {
        return FileUtils.saveBytesVariant(bytes, saveFileDir, fileName);
    }

    /**
     * Always returns ascending orderPosition, whatever the document's own sort order is.
     */
    public static List<ScanItem> loadPagesOfDocument(Long id) {
        return loadPagesOrdered(0, id);
    }

    /**
     * Used by createDocumentCopyingFiles to remove a raw file once it has been copied.
     */
    public static boolean deleteFileOnDisk(String fn){
        return FileUtils.deleteFile(fn);
    }

    public static String newDocumentName() {

        // Document names are a fixed prefix plus the current time in TimeUtils.DEFAULT_PATTERN;
        // the other new...Name methods follow the same pattern.
        String name = "新文档 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
        return name;
    }

    public static String newDriverLicenseName() {
        return "驾驶证 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Recompresses the file at thumbName in place, bounded to 1300 by 1300.
     */
    public static boolean scaleFileBitmap(String thumbName) {
        return FileUtils.compressImageFile(thumbName, 1300, 1300);
    }

    /**
     * Decodes the file at full size, with no sampling bound.
     */
    public static Bitmap decodeFileBitmap(String thumbName) {
        return FileUtils.decodeFile(thumbName);
    }

    public static String newBusinessLicenseName() {
        return "企业证件 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * The path imports use this bounded decode; a null result makes them skip that path.
     */
    public static Bitmap loadFileBitmap(String thumbName) {
        return FileUtils.decodeSampledFile(thumbName, 1300, 1300);
    }

    public static String newPropertyCertName() {
        return "房产证 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Matches fn against the document name (docName), not a directory path.
     */
    public static DocumentBean findDocumentByPath(String fn) {
        return DaoManager.getInstance().getDaoSession().getDocumentBeanDao().queryBuilder().where(DocumentBeanDao.Properties.docName.eq(fn)).unique();

    }

    public static String newIdCardName() {
        return "身份证 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Matches the exact stored file path, as renameFileEntry does.
     */
    public static ScanItem findPageByPath(String filePath) {
        return DaoManager.getInstance().getDaoSession().getFileBeanDao().queryBuilder().where(FileBeanDao.Properties.filePath.eq(filePath)).unique();

    }

    public static String newOcrName() {
        return "文字识别 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    public static String newTableName() {
        return "表格 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Returns the FileUtils hash of the file at path as a string.
     */
    public static String computeFileHash(String path) {
        return FileUtils.getFileHash(path);
    }

    public static String newPptName() {
        return "PPT " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    public static String buildDocumentDir(String uniDir) {
        // The result ends with a separator, so page paths can be built by appending a file name
        // directly.
        return getDocumentDirectory()  + uniDir + File.separator;
    }

    public static String newPassportName() {
        return "护照 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Prefixes the current file name without any separator or timestamp.
     */
    public static String newStitchedName(String curFileName) {
        return "拼图" + curFileName;
    }

    public static String newHouseholdName() {
        return "户口簿 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    public static String buildUniqueFileName(String extName){
        // With a null extension the name is just the current time in milliseconds.
        if(extName == null) {
            extName = "";
        }
        // For example, an extension of .png at time 12345 gives 12345.png.
        extName = String.valueOf(TimeUtils.getCurrentTime()) + extName;
        return extName;
    }

    public static int getImageRotation(String imgFilePath) {
        // appendPathsToDocument and createDocumentFromPathsInCategory use this as the EXIF
        // rotation of a file path.
        return FileUtils.readImageRotation(imgFilePath);
    }


    /**
     * 测试题目
     * @return
     */
    public static String newExamName() {
        return "题目 " + TimeUtils.formatTime(TimeUtils.getCurrentTime(), TimeUtils.DEFAULT_PATTERN);
    }

    /**
     * Every URI import names its files through here, so they all share the single increasing
     * counter.
     */
    public static String newJpgFileName(){
        return newTimestampJpgName();
    }

    public static String getDocumentDirectory(){
        // The document root is the app directory's .doc folder, followed by a separator.
        return FileUtils.getAppDir(AppManager.getInstance().getApplication().getApplicationContext(), ".doc") + File.separator;
    }

    /**
     * The last time value handed out by newTimestampJpgName; it starts at 0 and is written only
     * inside that synchronized method.
     */
    private static long lastNameTime;

    /**
     * With the clock at 1000, three calls in the same millisecond return 1000.jpg, 1001.jpg and
     * 1002.jpg, and a later call at 1005 returns 1005.jpg; synchronized keeps concurrent callers
     * from getting the same value.
     */
    public static synchronized String newTimestampJpgName(){
        // Names asked for within one millisecond would name one file (the later save replacing the
        // earlier page): each name takes a later time than the one before.
        lastNameTime = Math.max(lastNameTime + 1, TimeUtils.getCurrentTime());
        // The name is the chosen millisecond value followed by .jpg, so names within one process
        // never repeat.
        return String.valueOf(lastNameTime) + ".jpg";
    }

}
