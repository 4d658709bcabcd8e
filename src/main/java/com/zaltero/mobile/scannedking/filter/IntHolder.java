package com.zaltero.mobile.scannedking.filter;

/**
 * Holder of an int type attribute.
 */
public class IntHolder {

    /**
     * Starts at 0, so a holder that was never set reads as zero.
     */
    private int value = 0;

    /**
     * Get the value.
     *
     * @return the attribute value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Set the attribute value.
     *
     * @param value the value.
     */
    public void setValue(int value) {
        // Overwrites with no range check, so any int is kept as given.
        this.value = value;
    }
}
