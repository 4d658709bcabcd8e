/*
 * A Glide bitmap transformation that passes each decoded bitmap through
 * DocumentImporter.scaleBitmapForImport and then DocumentImporter.scaleBitmap with the stored
 * radius, logging the allocation size before and after the first step. The disk cache key, equals
 * and hashCode all derive from the class name plus radius, so two instances with the same radius
 * are treated as the same transformation.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.lantelix.commonlibrary.log.Logger;

import java.security.MessageDigest;

/***
 * 自定义 Transformation
 **/
public class BitmapEffectTransformation extends BitmapTransformation {

    private final String transformId = BitmapEffectTransformation.class.getName();
    private int radius = 0;

    public BitmapEffectTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // getAllocationByteCount needs API 19, so both log calls are guarded and older devices
        // skip the logging only.
        if (Build.VERSION.SDK_INT >= 19) {
            Logger.logError("11====" + toTransform.getAllocationByteCount());
        }

        toTransform = DocumentImporter.scaleBitmapForImport(toTransform);

        if (Build.VERSION.SDK_INT >= 19) {
            Logger.logError("22====" + toTransform.getAllocationByteCount());
        }

        toTransform = DocumentImporter.scaleBitmap(toTransform, radius);

        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 5 the digest receives the bytes of the class name followed by "5"; this must
        // stay in step with equals and hashCode or the disk and memory caches would disagree.
        messageDigest.update((transformId + radius).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapEffectTransformation
                && ((BitmapEffectTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return transformId.hashCode() + radius;
    }
}
