/*
 * Top-level search response wrapper holding code, msg, remain, the charge flag and the
 * ResultEntity.
 */
package com.zaltero.mobile.scannedking.snapshop.entity;

public class SnapEntity {

    public long remain;
    public String msg;
    public boolean charge;
    public ResultEntity result;
    public int code;
}
