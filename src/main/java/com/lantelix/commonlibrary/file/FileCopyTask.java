/*
 * A Runnable that copies a source file to destDir plus fileName with FileChannel.transferTo. It
 * replaces any existing target and creates the directory first. It does nothing when source or
 * destDir is null.
 */
package com.lantelix.commonlibrary.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class FileCopyTask implements Runnable {
    final File source;
    final String destDir;
    final String fileName;

    FileCopyTask(File source, String destDir, String fileName) {
        this.source = source;
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (source != null && destDir != null) {
            // Plain concatenation, so destDir must end with a separator: "/sdcard/out/" plus
            // "a.jpg" gives "/sdcard/out/a.jpg".
            File file = new File(destDir + fileName);
            // An existing target is deleted so the copy starts from an empty file.
            if (file.exists()) {
                file.delete();
            }
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                // A failure here is only logged, and the copy below still tries to open the file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileChannel inputChannel = null;
            FileChannel outputChannel = null;
            try {
                inputChannel = new FileInputStream(source).getChannel();
                outputChannel = new FileOutputStream(file).getChannel();
                // Copies the whole source size in one call; errors are printed and not rethrown,
                // so the caller gets no failure signal.
                inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputChannel != null) inputChannel.close();
                    if (outputChannel != null) outputChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
