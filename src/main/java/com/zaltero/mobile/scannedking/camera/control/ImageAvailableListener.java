/*
 * Saves each still delivered to Camera2Controller's ImageReader and records its path. The first
 * plane's bytes are written through DocumentImporter, as a variant file when the owner's flash
 * flag is set. The saved file is rewritten when its EXIF rotation is non-zero, which rotates and
 * scales it, or when scaleFileBitmap asks for a resize. The final path joins owner.photoPaths, and
 * onPhotoTaken is posted to the UI handler.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.log.Logger;

import java.nio.ByteBuffer;

class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    final Camera2Controller owner;

    ImageAvailableListener(Camera2Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Logger.logError("==---==vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
        Image image = reader.acquireNextImage();
        try {
            if (image == null) {
                // A null image still reports completion to the owner's callback, with no path
                // added.
                owner.callback.onPhotoTaken();
                return;
            }
            Logger.logError("==---==nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn");
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            // Copies the remaining bytes of plane 0 into an array of exactly that size.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            String file;
            if (owner.useFlash) {
                file = DocumentImporter.saveBytesVariant(bytes, owner.filePath, owner.fileName);
            } else {
                file = DocumentImporter.saveBytesToFile(bytes, owner.filePath, owner.fileName);
            }
            // When saving returns null, no path is added and the callback is not notified.
            if (file != null) {
                int rotation = FileUtils.getExifRotationFromPath(file);
                if (rotation != 0) {
                    Bitmap bitmap = DocumentImporter.loadScaledBitmap(file, rotation);
                    Bitmap scaleBitmapForImport = DocumentImporter.scaleBitmapForImport(bitmap);
                    file = DocumentImporter.saveBitmapVariant(scaleBitmapForImport, owner.filePath, owner.fileName);
                    // Both intermediate bitmaps are recycled right after saving to free their
                    // pixel memory.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (scaleBitmapForImport != null && !scaleBitmapForImport.isRecycled()) {
                        scaleBitmapForImport.recycle();
                    }
                } else if (DocumentImporter.scaleFileBitmap(file)) {
                    Bitmap bitmap = DocumentImporter.loadFileBitmap(file);
                    file = DocumentImporter.saveBitmapVariant(bitmap, owner.filePath, owner.fileName);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // With flash on, a path already in the list is not added again; without flash
                // every path is appended.
                if (!owner.useFlash || !owner.photoPaths.contains(file)) {
                    owner.photoPaths.add(file);
                }
                if (owner.callback != null) {
                    owner.uiHandler.post(() -> {
                        owner.callback.onPhotoTaken();
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally frees the image's ImageReader slot even when saving throws.
            // Otherwise unclosed images fill the reader's queue.
            if (image != null) {
                image.close();
            }
        }
    }
}
