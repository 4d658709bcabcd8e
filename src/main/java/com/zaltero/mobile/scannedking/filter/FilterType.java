/*
 * Enumerates six filter kinds. Each carries a long value equal to its declaration position, from 0
 * for INITIAL up to 5 for BW.
 */
package com.zaltero.mobile.scannedking.filter;

/**
 * Filter type.
 */
public enum FilterType {

    INITIAL(0),

    SR(1),

    RH(2),

    TINGE(3),

    /**
     * Gray scale.
     */
    GRAY(4),

    /**
     * Black and white.
     */
    BW(5);

    private long value;

    FilterType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
