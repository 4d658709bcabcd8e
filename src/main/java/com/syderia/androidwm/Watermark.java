package com.syderia.androidwm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.syderia.androidwm.model.TextWatermarkOptions;

/**
 * A copy of the background with the text drawn over it. Position x and y (rotation angles x and y
 * of the options) are fractions of the width and height; rotation z is the text angle in degrees;
 * the text size is in units of 1/360 of the picture width.
 */
public class Watermark {
    private final Bitmap outputImage;

    Watermark(Bitmap background, TextWatermarkOptions options, boolean tileMode) {
        // Drawing goes on a mutable ARGB_8888 copy, since Canvas needs a mutable bitmap, and the
        // background is left untouched.
        this.outputImage = background.copy(Bitmap.Config.ARGB_8888, true);
        // Null options or empty text give a plain copy.
        if (options != null && options.getText() != null && !options.getText().isEmpty()) {
            draw(new Canvas(outputImage), options, tileMode);
        }
    }

    private void draw(Canvas canvas, TextWatermarkOptions options, boolean tileMode) {
        int width = outputImage.getWidth();
        int height = outputImage.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(options.getColor());
        // setAlpha comes after setColor, because setColor also sets the alpha from the colour.
        paint.setAlpha(options.getAlpha());
        paint.setStyle(options.getStyle());
        // Example: size 18 on a 720 px wide picture gives 36 px.
        paint.setTextSize((float) (options.getTextSize() * width / 360.0));
        if (options.getShadowRadius() > 0) {
            paint.setShadowLayer(options.getShadowRadius(), options.getShadowDx(), options.getShadowDy(),
                    options.getShadowColor());
        }
        String text = options.getText();
        float x = (float) (options.getRotationAngles().getX() * width);
        float y = (float) (options.getRotationAngles().getY() * height);
        canvas.save();
        // The rotation is about the picture centre, so x and y are measured in the rotated frame.
        canvas.rotate((float) options.getRotationAngles().getZ(), width / 2f, height / 2f);
        if (tileMode) {
            // The rotated canvas must still cover the corners, so the tiles span the diagonal.
            float textWidth = Math.max(paint.measureText(text), 1f);
            // Rows are two font spacings apart. The floor of 1 keeps both loops advancing for
            // zero-size text.
            float lineHeight = Math.max(paint.getFontSpacing(), 1f) * 2;
            float diagonal = (float) Math.hypot(width, height);
            // Example: 300x400 gives a diagonal of 500, left -100 and top -50, a square that
            // covers the picture at any angle.
            float left = (width - diagonal) / 2f;
            float top = (height - diagonal) / 2f;
            for (float row = top + y; row < top + diagonal + lineHeight; row += lineHeight) {
                for (float col = left + x; col < left + diagonal; col += textWidth) {
                    canvas.drawText(text, col, row, paint);
                }
            }
        } else {
            // ascent is negative, so subtracting it puts the top of the text at y rather than its
            // baseline.
            canvas.drawText(text, x, y - paint.ascent(), paint);
        }
        canvas.restore();
    }

    public void setToImageView(ImageView imageView) {
        imageView.setImageBitmap(outputImage);
    }

    public Bitmap getOutputImage() {
        return outputImage;
    }
}
