/*
 * Carries one document's row values between the database layer and screens, and across activities
 * as a Parcelable. The Parcel constructor and writeToParcel form a pair that reads and writes the
 * same fields in the same order, with a presence byte ahead of each nullable number. Several
 * accessors are second names for the same field, so a write through one is seen through the other.
 */
package com.zaltero.mobile.scannedking.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Document record of the table DOCUMENT_BEAN (see DocumentBeanDao for the column each field fills).
 * name is the document's directory, filePath its display name, remark the cover image path, state
 * the page order (0 ascending, 1 descending) and flag whether it carries a label (0 = unlabelled).
 */
public class DocumentBean implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DocumentBean> CREATOR = new Parcelable.Creator<DocumentBean>() {
        @Override
        public DocumentBean createFromParcel(Parcel in) {
            return new DocumentBean(in);
        }

        @Override
        public DocumentBean[] newArray(int size) {
            return new DocumentBean[size];
        }
    };

    public Long documentId;
    public String name;
    public String filePath;
    public String thumbnailPath;
    public String remark;
    public Integer pageCount;
    public long createTime;
    public long modifyTime;
    public int state;
    public int flag;

    public DocumentBean() {
    }

    public DocumentBean(Long documentId, String name, String filePath, String thumbnailPath, String remark,
                        Integer pageCount, long createTime, long modifyTime, int state, int flag) {
        this.documentId = documentId;
        this.name = name;
        this.filePath = filePath;
        this.thumbnailPath = thumbnailPath;
        this.remark = remark;
        this.pageCount = pageCount;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.state = state;
        this.flag = flag;
    }

    /**
     * Reads must follow writeToParcel's order exactly; reading one field out of place shifts every
     * later value.
     */
    protected DocumentBean(Parcel in) {
        // A zero marker byte means the id was null and no long follows.
        documentId = in.readByte() == 0 ? null : in.readLong();
        name = in.readString();
        filePath = in.readString();
        thumbnailPath = in.readString();
        remark = in.readString();
        pageCount = in.readByte() == 0 ? null : in.readInt();
        createTime = in.readLong();
        modifyTime = in.readLong();
        state = in.readInt();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: id 42 is written as byte 1 then long 42; a null id is written as byte 0 alone,
        // which the reading constructor turns back into null.
        dest.writeByte((byte) (documentId == null ? 0 : 1));
        if (documentId != null) {
            dest.writeLong(documentId);
        }
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(thumbnailPath);
        dest.writeString(remark);
        // pageCount uses the same marker scheme, so a null count comes back as null.
        dest.writeByte((byte) (pageCount == null ? 0 : 1));
        if (pageCount != null) {
            dest.writeInt(pageCount);
        }
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(state);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    /**
     * getId and setId use documentId, the same field as getDocumentId.
     */
    public Long getId() {
        return documentId;
    }

    public void setId(Long id) {
        this.documentId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads name: the directory path and the name are one field.
     */
    public String getDirPath() {
        return name;
    }

    public void setDirPath(String dirPath) {
        this.name = dirPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Returns filePath, the same field that setDocName writes.
     */
    public String getDirEndName() {
        return filePath;
    }

    public void setDocName(String docName) {
        this.filePath = docName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns state, which setPosition also writes.
     */
    public int getSortOrder() {
        return state;
    }

    public void setPosition(int position) {
        this.state = position;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Writes flag, the field getFlag returns.
     */
    public void setHasLabel(int hasLabel) {
        this.flag = hasLabel;
    }
}
