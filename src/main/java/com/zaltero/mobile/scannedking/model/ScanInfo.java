/*
 * Pairs an image path with an integer angle; the angle starts at 0 and the path at null until set.
 */
package com.zaltero.mobile.scannedking.model;

public class ScanInfo {
    private int angle;
    private String path;

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
