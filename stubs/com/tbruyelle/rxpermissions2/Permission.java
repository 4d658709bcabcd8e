/*
 * Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2), which no registry here
 * serves: the answer for one runtime permission. Fields as the project's code reads them.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the user denied it without "never ask again", so asking again may help. */
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
