/*
 * Decodes image files with BitmapFactory and either returns the bitmap or re-encodes it as a
 * quality-100 JPEG and returns it as Base64 text.
 */
package com.lantelix.commonlibrary.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

    /**
     * Returns null when the file is missing or cannot be decoded; otherwise it returns the Base64
     * of a re-compressed JPEG, not of the original file bytes.
     */
    public static String encodeImageToBase64(String filePath) {
        File imgFile = new File(filePath);
        if (!imgFile.exists()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getPath());
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        String base64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        // The bitmap is recycled once its bytes are encoded, since nothing else holds it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return base64;
    }

    /**
     * Returns null when decoding fails or throws.
     */
    public static Bitmap decodeBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
