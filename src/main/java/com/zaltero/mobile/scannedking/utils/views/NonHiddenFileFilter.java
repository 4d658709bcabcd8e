/*
 * Accepts only names that do not start with a dot, which lets listFilesBySuffix skip hidden
 * entries.
 */
package com.zaltero.mobile.scannedking.utils.views;

import java.io.File;
import java.io.FilenameFilter;

final class NonHiddenFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        return !name.startsWith(".");
    }
}
