/*
 * Streams a file through an MD5 digest in 8192-byte chunks and renders the 16-byte result as hex.
 * Any read failure, including a missing file, or a missing algorithm yields null, and the stream
 * is closed either way.
 */
package com.lantelix.commonlibrary.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * The file's MD5 as 32 lower-case hex digits, or null when it cannot be read.
     */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes filled on this pass are fed, so a short last chunk adds no stale
                // bytes from the pass before.
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte gives two digits with a leading zero, and a negative byte prints
                // unsigned, so -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
