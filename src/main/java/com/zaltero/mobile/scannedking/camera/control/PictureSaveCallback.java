/*
 * Handles the picture bytes that Camera1Controller's capture delivers. It plays the shutter sound
 * if enabled, stops the preview and saves the bytes with batch or single naming. It then re-saves
 * the image when EXIF rotation is non-zero or when scaleFileBitmap asks for it, records the final
 * path in the owner's paths list, notifies the owner's callback and restarts the preview. It reads
 * and writes the owner's enabled, isBatch, filePath, fileTag, paths and callback fields directly.
 */
package com.zaltero.mobile.scannedking.camera.control;

import android.graphics.Bitmap;
import android.hardware.Camera;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.ShutterSoundPlayer;

class PictureSaveCallback implements Camera.PictureCallback {
    PictureSaveCallback(Camera1Controller owner) {
        this.owner = owner;
    }

    @Override
    public void onPictureTaken(byte[] bytes, Camera cam) {
            // The app plays its own shutter sound, and only when owner.enabled is set.
            if (owner.enabled) {
                ShutterSoundPlayer.getInstance().play(owner.surfaceView.getContext());
            }
            // The preview stays stopped while the file is written and is restarted before each
            // return below, so the screen holds the captured frame meanwhile.
            cam.stopPreview();
            // With no data the callback is still told a photo was taken, but no path is recorded.
            if (bytes == null) {
                owner.callback.onPhotoTaken();
                cam.startPreview();
                return;
            }

            String path;
            // Control the file name by shot mode.
            if (owner.isBatch) {
                // isBatch selects which DocumentImporter routine names the file; both receive the
                // same directory and tag.
                path = DocumentImporter.saveBytesVariant(bytes, owner.filePath, owner.fileTag);
            } else {
                path = DocumentImporter.saveBytesToFile(bytes, owner.filePath, owner.fileTag);
            }

            // Something wrong.
            if (path == null) {
                // If saving fails, the preview resumes, but no path is recorded and the callback
                // is not notified.
                cam.startPreview();
                return;
            }
            int rotation = FileUtils.getExifRotationFromPath(path);
            // A non-zero EXIF rotation makes the image load rotated, be scaled for import and be
            // saved again as a variant, and the new path replaces the first one.
            if (rotation != 0) {
                Bitmap bitmap = DocumentImporter.loadScaledBitmap(path, rotation);
                Bitmap scaledMap = DocumentImporter.scaleBitmapForImport(bitmap);
                path = DocumentImporter.saveBitmapVariant(scaledMap, owner.filePath, owner.fileTag);
                // Both bitmaps are checked for null and for an earlier recycle before being
                // recycled to free their pixel memory.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (scaledMap != null && !scaledMap.isRecycled()) {
                    scaledMap.recycle();
                }
            } else if (DocumentImporter.scaleFileBitmap(path)) {
                Bitmap bitmap = DocumentImporter.loadFileBitmap(path);
                path = DocumentImporter.saveBitmapVariant(bitmap, owner.filePath, owner.fileTag);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            // In batch mode a path already in the list is not added again; in single mode every
            // path is appended, duplicates included.
            if (!owner.isBatch || !owner.paths.contains(path)) {
                owner.paths.add(path);
            }
            if (owner.callback != null) {
                owner.callback.onPhotoTaken();
            }
            cam.startPreview();
    }

    final Camera1Controller owner;
}
