package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import me.pqpo.smartcropperlib.SmartCropper;

/**
 * The crop view of the edit screen: the camera's four-corner crop view, under the names the edit
 * screen calls, plus cropBitmap, which cuts the framed quadrilateral out of the photo.
 */
public class FxInitCropImageView extends FxNewCropImageView {

    private Bitmap bitmap;

    public FxInitCropImageView(Context context) {
        super(context);
    }

    public FxInitCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Kept here as well, because the parent's bitmap field is private.
        bitmap = bm;
        // A new photo drops the previous frame, whose points were in the old photo's pixels.
        setCropPoints(null);
    }

    /**
     * Redraws the frame after the points were set.
     */
    public void refreshCrop() {
        applyCropPoints();
    }

    /**
     * Frames the whole photo.
     */
    public void setFullCrop() {
        selectFullImage();
    }

    /**
     * The framed part of the photo, straightened; the whole photo when no frame is set.
     */
    public Bitmap cropBitmap() {
        // Nothing to cut before setImageBitmap has been called.
        if (bitmap == null) {
            throw new IllegalStateException("no image to crop");
        }
        if (getCropPoints() == null) {
            // This also leaves the whole-photo frame set on the view.
            selectFullImage();
        }
        return SmartCropper.crop(bitmap, getCropPoints());
    }
}
