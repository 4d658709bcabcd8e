/*
 * A mutable boolean holder that starts false; code holding the same instance can set the flag and
 * read it back.
 */
package com.zaltero.mobile.scannedking.filter;

/**
 * Holder of an enabled attribute.
 */
public class EnabledHolder {

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
