/*
 * Static helpers over java.io, MediaStore and BitmapFactory, grouped into files, bitmaps, EXIF
 * rotation and streams. Most methods catch IOException, print the trace and return false, null or
 * 0, so callers must check results. copyFile and copyToPublicDir move bytes through copy in 8 KB
 * chunks, and saveUriImageToPath chains the sampled decode, the EXIF rotation and saveBitmap. The
 * class declares no fields; saveFileAsync relies on the ThreadPoolHolder pool.
 */
package com.lantelix.commonlibrary.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File and bitmap helpers. Where the callers use two names for one operation, the second calls the
 * first. Directories passed as dir are joined to the name with a separator.
 */
public class FileUtils {

    // ---- files and directories ----

    public static boolean deleteFile(String path) {
        // Null, a directory or a missing path gives false, as only regular files are deleted here.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the directory and everything in it.
     */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    public static void deleteFolder(String path) {
        deleteDirectory(path);
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory; a child that
     * cannot be removed makes the final delete, and so the result, false.
     */
    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so the same method also deletes single files.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static long getLastModified(String path) {
        // File.lastModified also gives 0 for a missing file, so 0 stands for both cases.
        return path == null ? 0L : new File(path).lastModified();
    }

    public static long lastModified(String path) {
        return getLastModified(path);
    }

    /**
     * The path itself when nothing is there yet, else the first free "name(n).ext" beside it.
     */
    public static String getUniqueFileName(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading dot with the base: ".nomedia" becomes ".nomedia(1)".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // Counts up from 1 with no bound: with scan.pdf and scan(1).pdf present, scan.pdf yields
        // scan(2).pdf.
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate.getPath();
            }
        }
    }

    public static String getFileHash(String path) {
        return Md5Utils.getFileMd5(new File(path));
    }

    /**
     * The app's own folder on external storage (no permission needed), created when missing.
     */
    public static String getExternalFilesDirPath(Context context, String subDir) {
        // getExternalFilesDir gives null when shared storage is unavailable, so the app's internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(subDir);
        if (dir == null) {
            dir = new File(context.getFilesDir(), subDir);
        }
        // The result of mkdirs is not checked; it is false for a folder that already exists.
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getAppDir(Context context, String subDir) {
        return getExternalFilesDirPath(context, subDir);
    }

    /**
     * A folder under the shared Documents directory.
     */
    public static String getPublicDirectoryPath(String subDir) {
        // The folder is not created here; copyFile creates it through writeStream.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), subDir).getPath();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Writes the text as UTF-8; returns the path, or null when writing failed.
     */
    public static String writeStringToFile(String content, String path) {
        File file = new File(path);
        // Parent folders are created first; FileOutputStream then creates or truncates the file,
        // so old content is replaced.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(String srcPath, String destDir, String newName) {
        // A missing source throws FileNotFoundException, an IOException, so it also yields false;
        // try-with-resources closes the input.
        try (InputStream in = new FileInputStream(srcPath)) {
            return writeStream(in, new File(destDir, newName));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies and, when deleteSrc is set and the copy succeeded, deletes the source.
     */
    public static boolean copyFileToDir(Context context, String srcPath, String destDir, String newName, boolean deleteSrc) {
        boolean copied = copyFile(srcPath, destDir, newName);
        // The source is deleted only after a successful copy, so a failed copy leaves it in place.
        if (copied && deleteSrc) {
            new File(srcPath).delete();
        }
        return copied;
    }

    /**
     * Copies into Documents/dir, through MediaStore from Android Q on.
     */
    public static boolean copyToPublicDir(Context context, String srcPath, String dir, String name) {
        // Before Q the public folder is written directly by path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyFile(srcPath, getPublicDirectoryPath(dir), name);
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // RELATIVE_PATH places the entry under Documents/dir, e.g. dir "Scans" gives
        // Documents/Scans.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + dir);
        Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = resolver.openOutputStream(uri)) {
            // openOutputStream may return null, and try-with-resources accepts a null resource, so
            // the check must come before use.
            if (out == null) {
                return false;
            }
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void copyImageFile(Context context, String srcPath, String destDir, String name) {
        copyFile(srcPath, destDir, name);
    }

    /**
     * Copies on the shared pool; destDir must end with a separator (see FileCopyTask).
     */
    public static void saveFileAsync(File source, String destDir, String fileName) {
        // The pool is created on first use.
        if (ThreadPoolHolder.threadPool == null) {
            ThreadPoolHolder.init();
        }
        ThreadPoolHolder.threadPool.execute(new FileCopyTask(source, destDir, fileName));
    }

    public static String saveBytes(byte[] content, String dir, String name) {
        File file = new File(dir, name);
        // The parent of new File(dir, name) is dir, created here if missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveBytesVariant(byte[] content, String dir, String name) {
        return saveBytes(content, dir, name);
    }

    // ---- bitmaps ----

    /**
     * Saves as JPEG, or PNG when the path ends in .png; returns the path, or null on failure.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The path is lowercased, so "x.PNG" also saves as PNG; every other name, .webp included,
        // is written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; a false from compress becomes null, and the stream
            // is closed either way.
            return bitmap.compress(format, 90, out) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveBitmapToDir(Bitmap bitmap, String dir, String name) {
        return saveBitmap(bitmap, new File(dir, name).getPath());
    }

    public static String saveBitmapVariant(Bitmap bitmap, String dir, String name) {
        return saveBitmapToDir(bitmap, dir, name);
    }

    /**
     * Decodes the picture at most maxWidth by maxHeight (sampled, EXIF rotation applied) and saves
     * it as a JPEG.
     */
    public static boolean saveUriImage(Context context, Uri uri, String dir, String name, int maxWidth, int maxHeight) {
        return saveUriImageToPath(context, uri, dir, name, maxWidth, maxHeight) != null;
    }

    public static String saveUriImageToPath(Context context, Uri uri, String dir, String name, int maxWidth, int maxHeight) {
        // openFileDescriptor throws FileNotFoundException for an unreadable URI, which ends in
        // null; try-with-resources closes the descriptor after saving.
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (pfd == null) {
                return null;
            }
            Bitmap bitmap = decodeSampledBitmap(pfd.getFileDescriptor(), maxWidth, maxHeight);
            if (bitmap == null) {
                return null;
            }
            // Rotation comes after sampling, so the smaller bitmap is turned; the output format
            // follows the extension of name through saveBitmap.
            Bitmap rotated = rotateBitmap(bitmap, readExifRotation(pfd.getFileDescriptor()));
            return saveBitmapToDir(rotated, dir, name);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeFile(String path) {
        return BitmapUtils.decodeBitmap(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapUtils.decodeBitmap(path);
    }

    /**
     * The largest power of two that keeps the picture at least reqWidth by reqHeight.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // For a 4000 by 3000 picture with 1300 by 1300 requested: halving once leaves 2000 by
        // 1500, both still large enough, so 2; halving again would give 1000 wide, so the result
        // stays 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would again return bounds only and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmap(FileDescriptor descriptor, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor, null, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(descriptor, null, options);
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /**
     * Decodes sampled to at most 1300 pixels a side and rotates by the given degrees.
     */
    public static Bitmap decodeRotatedFile(String path, int rotation) {
        Bitmap bitmap = decodeSampledBitmap(path, 1300, 1300);
        return bitmap == null ? null : rotateBitmap(bitmap, rotation);
    }

    /**
     * Rewrites the JPEG sampled down to about maxWidth by maxHeight.
     */
    public static boolean compressImageFile(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampledBitmap(path, maxWidth, maxHeight);
        // The file is replaced in place; as the sample size is a power of two, the result may be
        // up to, but under, twice maxWidth by maxHeight.
        return bitmap != null && saveBitmap(bitmap, path) != null;
    }

    /**
     * Scales down, keeping the aspect ratio, to fit maxWidth by maxHeight; smaller bitmaps are
     * returned as they are.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio decides so both sides fit: 2000 by 1000 into 1000 by 1000 gives 0.5
        // and so 1000 by 500.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 pixel, e.g. a height of 3 at 0.1 rounds 0.3 to 0 and
        // becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // For 0, 360 or -360 the same instance comes back, so recycling the input then recycles
        // the result too.
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a matrix, createBitmap makes a new bitmap sized to the rotated bounds, e.g. 100 by
        // 50 turned 90 degrees gives 50 by 100; true filters the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap cropAndRotateBitmap(Bitmap bitmap, int x, int y, int width, int height, int rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The crop rectangle is taken in the source's coordinates before rotating; createBitmap
        // throws IllegalArgumentException when it falls outside the bitmap.
        return Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
    }

    /**
     * The bitmap scaled to width by height with corners of the given radius cut round.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int radius, int width, int height) {
        return toRoundedBitmap(bitmap, radius, width, height);
    }

    public static Bitmap toRoundedBitmap(Bitmap bitmap, float radius, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so a 200 by 100 source drawn into 100 by 100 is squeezed
        // to half its width; CLAMP repeats edge pixels if the shader reaches past them.
        matrix.setScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Only the rounded rectangle is painted, leaving the corners transparent in the ARGB_8888
        // output.
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return output;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality value; the bitmap is recycled only after compressing, and the
        // returned bytes no longer depend on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    // ---- EXIF rotation in degrees ----

    public static int getExifRotationFromPath(String path) {
        try {
            return toDegrees(new ExifInterface(path));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int readImageRotation(String path) {
        return getExifRotationFromPath(path);
    }

    public static int readExifRotation(FileDescriptor descriptor) {
        // The ExifInterface constructor taking a stream exists only from Android N on, so older
        // versions report no rotation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 0;
        }
        try {
            return toDegrees(new ExifInterface(new FileInputStream(descriptor)));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static int toDegrees(ExifInterface exif) {
        // A missing tag counts as normal; flipped and transposed orientations also map to 0, so
        // mirroring is not undone.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    // ---- streams ----

    private static boolean writeStream(InputStream in, File dest) {
        // Creates the destination's folders; the caller closes the input, while this method closes
        // the output.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Reads 8 KB at a time until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
