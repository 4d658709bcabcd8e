package com.zaltero.mobile.scannedking.utils.views;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers using 1 MiB buffers for reading and writing entries.
 */
public class ZipUtils {
    public static void unzip(File file, String str) throws ZipException, IOException {
        File file2 = new File(str);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        // The canonical target path is the base every entry is checked against.
        String basePath = file2.getCanonicalPath();
        ZipFile zipFile = new ZipFile(file);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry nextElement = entries.nextElement();
            InputStream inputStream = zipFile.getInputStream(nextElement);
            String str2 = str + File.separator + nextElement.getName();
            // The entry name is used as decoded by the zip file to build the output file.
            File file3 = new File(str2);
            // Rejects any entry whose canonical path leaves the target directory, such as one
            // named with "../", closing streams before throwing.
            if (!isInside(basePath, file3)) {
                inputStream.close();
                zipFile.close();
                throw new ZipException("Entry is outside of the target directory: " + nextElement.getName());
            }
            if (nextElement.isDirectory()) {
                file3.mkdirs();
                inputStream.close();
                continue;
            }
            if (!file3.exists()) {
                File parentFile = file3.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file3.createNewFile();
            }
            // Existing files are overwritten from the start, not appended to.
            FileOutputStream fileOutputStream = new FileOutputStream(file3);
            byte[] bArr = new byte[1048576];
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();
        }
        zipFile.close();
    }

    private static boolean isInside(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling like "/out2" from passing as inside "/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    private static void addToZip(File file, ZipOutputStream zipOutputStream, String str) throws FileNotFoundException, IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        // A blank prefix adds no separator, so top-level entries are named without a leading
        // slash.
        sb.append(str.trim().length() == 0 ? "" : File.separator);
        sb.append(file.getName());
        String sb2 = sb.toString();
        if (!file.isDirectory()) {
            byte[] bArr = new byte[1048576];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 1048576);
            zipOutputStream.putNextEntry(new ZipEntry(sb2));
            while (true) {
                int read = bufferedInputStream.read(bArr);
                if (read != -1) {
                    zipOutputStream.write(bArr, 0, read);
                } else {
                    bufferedInputStream.close();
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                    return;
                }
            }
        } else {
            // Recurses into directories without writing a directory entry, so empty directories
            // are left out of the archive.
            for (File file2 : file.listFiles()) {
                addToZip(file2, zipOutputStream, sb2);
            }
        }
    }

    /**
     * Each file is added at the archive root under its own name; directories keep their inner
     * structure.
     */
    public static void zipFiles(Collection<File> collection, File file) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file), 1048576));
        for (File file2 : collection) {
            addToZip(file2, zipOutputStream, "");
        }
        zipOutputStream.close();
    }
}
