/*
 * A Runnable that writes a bitmap to a path as PNG, and is queued on the shared pool by
 * FileTypeUtils.saveAsPngAsync. Errors are only printed, and the stream is closed in finally
 * whether compress succeeds or not.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class PngWriteTask implements Runnable {
    final Bitmap bitmap;
    final String filePath;

    PngWriteTask(String filePath, Bitmap bitmap) {
        this.filePath = filePath;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        File imageFile = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
