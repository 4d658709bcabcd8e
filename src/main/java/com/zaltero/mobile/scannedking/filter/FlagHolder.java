package com.zaltero.mobile.scannedking.filter;

/**
 * Holder of a flag attribute.
 */
public class FlagHolder {

    /**
     * Fixed at construction, since no setter exists.
     */
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
