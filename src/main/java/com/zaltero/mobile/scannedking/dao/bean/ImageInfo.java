/*
 * Plain holder for one image's id, file path and pixel dimensions. The constructor and setters
 * only assign, and the accessors only return, so no check is made on any value.
 */
package com.zaltero.mobile.scannedking.dao.bean;

public class ImageInfo{
    /**
     * The fields are public and boxed, so callers may bypass the accessors and any of them may be
     * null, including width and height.
     */
    public Long imageId;
    public String imagePath;
    public Long width;
    public Long height;

    public ImageInfo() {
    }

    public ImageInfo(Long imageId, String imagePath, Long width, Long height) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.width = width;
        this.height = height;
    }

    public Long getWidth() {
        return width;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Long getHeight() {
        return height;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }
}
