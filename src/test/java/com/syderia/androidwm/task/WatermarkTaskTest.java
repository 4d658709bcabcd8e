package com.syderia.androidwm.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.syderia.androidwm.model.WatermarkSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTaskTest {

    /**
     * The text goes into the picture, so two texts on one background give two pictures, and a
     * long one leaves the opaque background opaque: on a small picture, and on one that is
     * transformed in parts.
     */
    @Test
    public void theTextIsEmbeddedInThePicture() {
        for (int side : new int[]{40, 80}) {
            Bitmap background = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            background.eraseColor(Color.rgb(120, 160, 200));
            Bitmap marked = new WatermarkTask(null).doInBackground(new WatermarkSource(background, "Scanned on 2026-12-18 by the office"));
            Bitmap other = new WatermarkTask(null).doInBackground(new WatermarkSource(background, "扫描"));

            assertFalse(marked.sameAs(other));
            assertEquals(255, Color.alpha(marked.getPixel(0, 0)));
        }
    }
}
