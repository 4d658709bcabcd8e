package com.zaltero.mobile.scannedking.dao.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ScanItem from the parcel that ScanItem.writeToParcel wrote.
 */
public class FileBeanCreator implements Parcelable.Creator<ScanItem> {

    @Override
    public ScanItem createFromParcel(Parcel in) {
        // This must read fields in the same order that ScanItem.writeToParcel writes them.
        return new ScanItem(in);
    }

    @Override
    public ScanItem[] newArray(int size) {
        return new ScanItem[size];
    }
}
