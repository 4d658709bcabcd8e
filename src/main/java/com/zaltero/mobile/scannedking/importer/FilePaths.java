/*
 * Builds the file and directory paths the app uses, mostly under named subfolders of the app's
 * external files directory, reached through the application context held by AppManager. Temporary
 * outputs use fixed names such as tem.apk, tem.jpg and tem.txt, so each call for one kind of file
 * returns the same path. Most directory getters end with a separator, so a file name can be
 * appended directly.
 */
package com.zaltero.mobile.scannedking.importer;

import com.zaltero.mobile.scannedking.AppManager;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.TimeUtils;

import java.io.File;

public class FilePaths {

    public static String getAdjustTemPath() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "adjusttemjpg") + File.separator + temJpgName();
    }

    public static String getScanningDir() {
        // Returns a bare relative name rather than a full path, and null when external storage is
        // not mounted, so callers must handle null.
        if (!FileUtils.isExternalStorageMounted()) return null;
        return "scanning";
    }

    public static String toPdfName(String fileName) {
        return fileName + ".pdf";
    }

    public static String getScanningPath() {
        if (!FileUtils.isExternalStorageMounted()) return null;
        // Unlike the other paths, this points into a public directory rather than the app's own
        // files directory, and it is null when storage is not mounted.
        return FileUtils.getPublicDirectoryPath("scanning") + File.separator;
    }

    public static String getApkPath() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "apk") + File.separator + apkTempName();
    }

    public static String apkTempName() {
        return "tem.apk";
    }

    public static String temJpgName() {
        return "tem.jpg";
    }

    public static String getTempPdfDir() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "tempdf") + File.separator;
    }

    public static String getDocDir() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), ".doc") + File.separator;
    }

    public static String getExcelDir() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "excel") + File.separator;
    }

    public static String getTxtPath() {
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "txt") + File.separator + txtFileName();
    }

    public static String txtFileName() {
        return "tem.txt";
    }

    public static String getSnapshotDir() {
        // Nested two levels below the files directory; the file name to use inside it comes from
        // snapshotFileName.
        return FileUtils.getExternalFilesDirPath(AppManager.getInstance().getApplication().getApplicationContext(), "scanning/temsnapshop") + File.separator;
    }

    public static String snapshotFileName() {
        return "temsnapshop.jpg";
    }

    public static String newScanFileName() {
        return "示例应用" + TimeUtils.getTimeStamp() + ".jpg";
    }

    public static String buildScanPath(String time) {
        // The timestamp comes first, followed by the given text, with no separator between them.
        return TimeUtils.getTimeStamp() + time;
    }

    public static String writeStringToFile(String content, String path) {
        // The result is the path written, or null when writing failed.
        return FileUtils.writeStringToFile(content, path);
    }


}
