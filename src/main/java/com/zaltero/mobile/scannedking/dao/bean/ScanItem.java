/*
 * Public record for one scanned page or file, holding ids, title, page position, file and
 * thumbnail paths, MIME type, timestamps and several text fields. It implements Parcelable so it
 * can be passed between Android components. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order. Each nullable number goes through a one-byte presence
 * marker, and each string is written directly.
 */
package com.zaltero.mobile.scannedking.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanItem implements Parcelable {
    /**
     * Android unparcels this type through this static field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<ScanItem> CREATOR = new FileBeanCreator();
    public Long createdAt;
    public String title;
    public String ocrText;
    public String filePath;
    public Long docId;
    public String mimeType;
    public Long updatedAt;
    public Integer pageIndex;
    public String remark;
    public Long pageId;
    public String thumbPath;
    public String exportText;
    public String shareLink;

    public ScanItem() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. For each boxed number a marker
     * byte of 0 means null and 1 means a value follows. For example, docId null and pageId 7 are
     * read as byte 0, then byte 1 and long 7. Any mismatch in order shifts every later read.
     */
    protected ScanItem(Parcel in) {
        if (in.readByte() == 0) {
            docId = null;
        } else {
            docId = in.readLong();
        }
        if (in.readByte() == 0) {
            pageId = null;
        } else {
            pageId = in.readLong();
        }
        title = in.readString();
        if (in.readByte() == 0) {
            pageIndex = null;
        } else {
            // pageIndex is an Integer, so it is read with readInt rather than readLong to match
            // the four-byte writeInt on the write side.
            pageIndex = in.readInt();
        }
        ocrText = in.readString();
        filePath = in.readString();
        thumbPath = in.readString();
        mimeType = in.readString();
        if (in.readByte() == 0) {
            createdAt = null;
        } else {
            createdAt = in.readLong();
        }
        if (in.readByte() == 0) {
            updatedAt = null;
        } else {
            updatedAt = in.readLong();
        }
        remark = in.readString();
        exportText = in.readString();
        shareLink = in.readString();
    }

    /**
     * The thumbnailsPath parameter is stored in thumbPath. The parameter order matches neither the
     * field order nor the parcel order, and many neighbouring String parameters mean a swapped
     * argument still compiles.
     */
    public ScanItem(Long docId, Long pageId, String title, Integer pageIndex, String ocrText, String filePath,
                    Long createdAt, Long updatedAt, String thumbnailsPath, String remark, String mimeType,
                    String exportText, String shareLink) {
        this.docId = docId;
        this.pageId = pageId;
        this.title = title;
        this.pageIndex = pageIndex;
        this.ocrText = ocrText;
        this.filePath = filePath;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.thumbPath = thumbnailsPath;
        this.remark = remark;
        this.mimeType = mimeType;
        this.exportText = exportText;
        this.shareLink = shareLink;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setOcrText(String ocrText) {
        this.ocrText = ocrText;
    }

    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public Long getPageId() {
        return pageId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getDocId() {
        return docId;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getTitle() {
        return title;
    }

    public void setExportText(String exportText) {
        this.exportText = exportText;
    }

    public String getOcrText() {
        return ocrText;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public String getRemark() {
        return remark;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getExportText() {
        return exportText;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /**
     * Zero tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes in a fixed order that the Parcel constructor mirrors, so a new field must go into
     * both methods at the same position. The flags argument is ignored. Strings go through
     * writeString, which accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes marker 0 for null and 1 followed by the long for a value, because a boxed null
        // cannot be written with writeLong.
        if (docId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(docId);
        }
        if (pageId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(pageId);
        }
        dest.writeString(title);
        if (pageIndex == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(pageIndex);
        }
        dest.writeString(ocrText);
        dest.writeString(filePath);
        dest.writeString(thumbPath);
        dest.writeString(mimeType);
        if (createdAt == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(createdAt);
        }
        if (updatedAt == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(updatedAt);
        }
        dest.writeString(remark);
        dest.writeString(exportText);
        dest.writeString(shareLink);
    }

}
