/*
 * Holds two arrays of points, named source and destination, that are set and read back as stored,
 * by reference and not copied.
 */
package com.zaltero.mobile.scannedking.model;

import android.graphics.Point;

public class CornerPoints {
    private Point[] srcPoints;
    private Point[] dstPoints;

    public void setDstPoints(Point[] dstPoints) {
        this.dstPoints = dstPoints;
    }

    public Point[] getDstPoints() {
        return dstPoints;
    }

    public void setSrcPoints(Point[] srcPoints) {
        this.srcPoints = srcPoints;
    }

    public Point[] getSrcPoints() {
        return srcPoints;
    }
}
