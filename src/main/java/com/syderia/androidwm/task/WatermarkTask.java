/*
 * Hides a watermark inside a background bitmap off the main thread. doInBackground turns the
 * watermark image or text into a string of digits framed by kind-specific markers, adds those
 * digits to the forward-transformed channel values of the background in blocks of up to 5000
 * pixels, inverse-transforms, clamps each channel and writes the pixels into a new bitmap.
 * onPostExecute hands the bitmap or failureMessage to the callback on the main thread.
 */
package com.syderia.androidwm.task;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.syderia.androidwm.callback.WatermarkCallback;
import com.syderia.androidwm.model.WatermarkSource;
import com.syderia.androidwm.utils.ImageUtils;
import com.syderia.androidwm.utils.StringUtils;
import com.syderia.androidwm.utils.TransformUtils;

/**
 * 生成水印任务
 */

public class WatermarkTask extends AsyncTask<WatermarkSource, Void, Bitmap> {

    private WatermarkCallback<Bitmap> callback;
    private String failureMessage;

    public WatermarkTask(WatermarkCallback<Bitmap> callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(WatermarkSource... sources) {
        // Only the first source is used; executing with no source at all throws
        // ArrayIndexOutOfBoundsException.
        Bitmap background = sources[0].getBackground();
        String text = sources[0].getText();
        Bitmap watermark = sources[0].getWatermark();
        String markedStr;

        // An image watermark is carried as its string form, so both kinds go through the same
        // encoding.
        if (watermark != null) {   //add img
            text = ImageUtils.bitmapToString(watermark);
        }

        if (text == null) {
            // Runs on the worker thread. The message is reported from onPostExecute.
            failureMessage = "No input text or image! please load an image or a text in your WatermarkBuilder!";
            return null;
        }
        markedStr = StringUtils.stringToBinary(text);

        // The frame digits depend only on the kind: image and text payloads get different prefixes
        // and suffixes around the same encoded body.
        int[] storing = watermark != null ? StringUtils.
                stringToIntArray("1122" + markedStr + "3344")
                :
                StringUtils.
                        stringToIntArray("3322" + markedStr + "5544");


        Bitmap mutableBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        int[] backgroundPixels = ImageUtils.getPixels(background);
        // Each pixel gives four values that can carry digits, so capacity is four digits per
        // pixel: 100 pixels hold 400 digits, and a 401-digit payload fails here.
        if (storing.length > backgroundPixels.length * 4) {
            failureMessage = "The Pixels in background are too small to put the watermark in, the data has been lost!" +
                    " Please make sure the maxImageSize is bigger enough!";
            return null;
        }

        if (backgroundPixels.length < 5000) {
            double[] doubleArr = StringUtils.stringToDoubleArray(ImageUtils.pixelsToString(backgroundPixels));

            TransformUtils.forwardTransform(doubleArr);
            // Digits are added to the first storing.length transform values in order; the rest are
            // left unchanged.
            for (int j = 0; j < storing.length; j++) {
                doubleArr[j] += storing[j];
            }
            TransformUtils.inverseTransform(doubleArr);


            // Four consecutive values form one pixel and are passed to Color.argb as alpha, red,
            // green and blue.
            for (int i = 0; i < backgroundPixels.length; i++) {
                backgroundPixels[i] = Color.argb(channel(doubleArr[i * 4]), channel(doubleArr[i * 4 + 1]), channel(doubleArr[i * 4 + 2]), channel(doubleArr[i * 4 + 3]));
            }

        } else {
            // For 12,000 pixels, ceil(2.4) gives 3 rounds covering 5000, 5000 and 2000 pixels.
            int round = (int) Math.ceil(backgroundPixels.length / 5000d);

            for (int i = 0; i < round; i++) {
                int pixelsLength = Math.min(backgroundPixels.length - i * 5000, 5000);
                int[] pixels = new int[pixelsLength];

                System.arraycopy(backgroundPixels, i * 5000, pixels, 0, pixelsLength);
                double[] doubleArr = StringUtils.stringToDoubleArray(ImageUtils.pixelsToString(pixels));

                TransformUtils.forwardTransform(doubleArr);

                // Chunk i holds the payload digits from i * 5000 * 4 on, one per channel value.
                for (int j = 0; j < doubleArr.length && i * 20000 + j < storing.length; j++) {
                    doubleArr[j] += storing[i * 20000 + j];
                }
                TransformUtils.inverseTransform(doubleArr);

                for (int j = 0; j < pixels.length; j++) {
                    pixels[j] = Color.argb(channel(doubleArr[j * 4]), channel(doubleArr[j * 4 + 1]), channel(doubleArr[j * 4 + 2]), channel(doubleArr[j * 4 + 3]));
                }

                System.arraycopy(pixels, 0, backgroundPixels, i * 5000, pixels.length);
            }
        }

        // The stride equals the width, so the whole array fills the new bitmap row by row from the
        // top-left corner.
        mutableBitmap.setPixels(backgroundPixels, 0, background.getWidth(), 0, 0, background.getWidth(), background.getHeight());

        return mutableBitmap;
    }

    /**
     * A value of the inverse transform as a channel. The payload can carry it past 0 to 255, and
     * Color.argb would then spill it into the next channel of the pixel.
     */
    private static int channel(double value) {
        // The cast truncates toward zero before clamping: 262.7 gives 255, 12.9 gives 12 and -3.4
        // gives 0.
        return Math.max(0, Math.min(255, (int) value));
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result is reported here as a failure, using any message set in
        // doInBackground.
        if (callback != null) {
            if (bitmap != null) {
                callback.onSuccess(bitmap);
            } else {
                callback.onFailure(failureMessage != null ? failureMessage : "created watermark failed!");
            }
        }

        super.onPostExecute(bitmap);
    }
}
