/*
 * Bounds of one detected region in the image, with its class id and name.
 */
package com.zaltero.mobile.scannedking.snapshop.entity;

public class RectangleEntity {

    public int cls;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int isUserRectangle;
    public String clsName;
}
