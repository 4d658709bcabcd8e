/*
 * Plain record for one folder: its own id, a parent id, a display name, two timestamps and a sort
 * position. Every field is public and boxed, so each may be null, and no method validates or
 * derives a value.
 */
package com.zaltero.mobile.scannedking.dao.bean;

public class ScanFolder {
    public Long sortOrder;
    public Long createdAt;
    public String name;
    public Long updatedAt;
    public Long parentId;
    public Long folderId;

    public ScanFolder() {
    }

    /**
     * Arguments are positional and their order differs from the field declarations: createdAt,
     * then updatedAt, then sortOrder. Since all three are Long, swapping them at a call site still
     * compiles and silently stores the wrong values.
     */
    public ScanFolder(Long folderId, Long parentId, String name, Long createdAt, Long updatedAt, Long sortOrder) {
        this.folderId = folderId;
        this.parentId = parentId;
        this.name = name;
        this.createdAt = createdAt;
        this.sortOrder = sortOrder;
        this.updatedAt = updatedAt;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getName() {
        return name;
    }

    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getSortOrder() {
        return sortOrder;
    }
}
