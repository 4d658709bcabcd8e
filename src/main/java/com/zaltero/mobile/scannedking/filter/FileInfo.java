/*
 * A mutable holder that pairs a ScanItem with a display title, a subtitle and an int position.
 * Nothing is validated, so the file and both strings start out null and the position starts at 0.
 */
package com.zaltero.mobile.scannedking.filter;

import com.zaltero.mobile.scannedking.dao.bean.ScanItem;

/**
 * File info.
 */
public class FileInfo {
    private String title;
    private String subtitle;
    /**
     * Stays 0 until setPosition is called; any int is accepted.
     */
    private int position;

    private ScanItem file;

    public ScanItem getFile() {
        return file;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFile(ScanItem file) {
        this.file = file;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPosition() {
        return position;
    }
}
