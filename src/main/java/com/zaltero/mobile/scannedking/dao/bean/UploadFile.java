package com.zaltero.mobile.scannedking.dao.bean;

/**
 * Reply of the upload server: data is the id of the uploaded file, which the share link and the
 * mini program open.
 */
public class UploadFile {

    public int ret;
    public String msg;
    /**
     * Here data is a plain string id, unlike TokenBean's nested object.
     */
    public String data;
}
