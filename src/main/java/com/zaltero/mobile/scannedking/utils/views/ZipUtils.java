/*
 * Extracts a zip archive into a directory and packs files or directory trees into a new archive.
 * unzip resolves each entry against the canonical target path and rejects any entry that would
 * land outside it before writing. zipFiles passes each given file to the recursive addToZip, which
 * names entries by their path below the given roots. Both directions copy data through 1 MiB
 * buffers.
 */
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

public class ZipUtils {
    public static void unzip(File zip, String targetPath) throws ZipException, IOException {
        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        String basePath = targetDir.getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            InputStream inputStream = zipFile.getInputStream(entry);
            // The containment check compares canonical paths, so an entry named like ../x resolves
            // outside the base and is rejected.
            String entryPath = targetPath + File.separator + entry.getName();
            // The entry name is used as decoded by the zip file to build the output file.
            File entryFile = new File(entryPath);
            if (!isInside(basePath, entryFile)) {
                inputStream.close();
                zipFile.close();
                // The archive is closed before throwing, but files already extracted from earlier
                // entries stay on disk.
                throw new ZipException("Entry is outside of the target directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                entryFile.mkdirs();
                inputStream.close();
                continue;
            }
            // Missing parent directories are created first, since an archive may list a file
            // before its directory entry, or with no directory entry at all.
            if (!entryFile.exists()) {
                File parentFile = entryFile.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                entryFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
            byte[] buffer = new byte[1048576];
            while (true) {
                int read = inputStream.read(buffer);
                // A read of 0 or -1 ends the copy; FileOutputStream truncates the target, so an
                // existing file is overwritten.
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            inputStream.close();
            fileOutputStream.close();
        }
        zipFile.close();
    }

    private static boolean isInside(String basePath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        // Appending a separator stops a sibling such as /data/outX from matching the base
        // /data/out; the base itself also counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    private static void addToZip(File file, ZipOutputStream zipOutputStream, String parentName) throws FileNotFoundException, IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(parentName);
        // Top-level items get no prefix: file a.txt inside dir docs becomes docs/a.txt, while
        // a.txt passed directly stays a.txt.
        sb.append(parentName.trim().length() == 0 ? "" : File.separator);
        sb.append(file.getName());
        String entryName = sb.toString();
        if (!file.isDirectory()) {
            byte[] buffer = new byte[1048576];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file), 1048576);
            zipOutputStream.putNextEntry(new ZipEntry(entryName));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read != -1) {
                    zipOutputStream.write(buffer, 0, read);
                } else {
                    bufferedInputStream.close();
                    zipOutputStream.flush();
                    zipOutputStream.closeEntry();
                    return;
                }
            }
        } else {
            // Directories add no entry of their own, so an empty directory leaves nothing in the
            // archive.
            for (File child : file.listFiles()) {
                addToZip(child, zipOutputStream, entryName);
            }
        }
    }

    public static void zipFiles(Collection<File> files, File zip) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip), 1048576));
        for (File source : files) {
            // Each root starts with an empty parent name; two roots with the same name would give
            // a duplicate entry, which ZipOutputStream rejects with a ZipException.
            addToZip(source, zipOutputStream, "");
        }
        zipOutputStream.close();
    }
}
