/*
 * Builds fixed directory paths under external storage and extracts a file name's extension.
 */
package com.lantelix.commonlibrary.data.net.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    /**
     * Read once when the class loads, and every path below is built from it.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();


    public final static String uploadPhotosDir = externalStorageRoot + "/a_upload_photos/";
    public final static String webCacheDir = externalStorageRoot + "/app_web_cache/";
    public final static String cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";

    /**
     * Returns the text after the last dot of the name part only, so "/a.b/photo.jpg" gives "jpg";
     * a name with no dot, or only a leading dot as in ".nomedia", gives an empty string.
     */
    public static String getFileExtension(String path) {
        String extension;
        File file = new File(path);
        String fileName = file.getName();
        int index = fileName.lastIndexOf('.');
        if (index > 0) {
            extension = fileName.substring(index + 1);
        } else {
            extension = "";
        }
        return extension;
    }
}
