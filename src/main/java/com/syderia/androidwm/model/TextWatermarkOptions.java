/*
 * Options for a text watermark, set by chained calls because each setter returns this, for example
 * new TextWatermarkOptions("demo").setAlpha(80).setRotationZ(45). Values that are not set keep the
 * field defaults: alpha 50, text size 20, black filled text, gravity 0, and a white shadow color
 * with zero radius and offsets. The 3D angles live in one Rotation3D, which the setRotation
 * methods change in place and getRotationAngles returns as is, while getRotation reads a separate
 * int.
 */
package com.syderia.androidwm.model;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 文字水印- 选项
 */

public class TextWatermarkOptions {

    private int alpha = 50;
    private String text;
    private double textSize = 20;
    private int color = Color.BLACK;
    private int rotation = 0;
    private Paint.Style style = Paint.Style.FILL;
    private int gravity = 0;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor = Color.WHITE;
    /**
     * Shared with callers of getRotationAngles, so changes made through that object show up here
     * too.
     */
    private Rotation3D rotationAngles = new Rotation3D(0, 0, 0);

    public TextWatermarkOptions(String text) {
        this.text = text;
    }

    public int getRotation() {
        return rotation;
    }

    public TextWatermarkOptions setRotationX(double x) {
        rotationAngles.setX(x);
        return this;
    }

    /**
     * Radius, offsets and color are set together; no setter changes a single shadow value alone.
     */
    public TextWatermarkOptions setShadow(float radius, float dx, float dy, int color) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
        return this;
    }

    public TextWatermarkOptions setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public Rotation3D getRotationAngles() {
        return rotationAngles;
    }

    public TextWatermarkOptions setRotationY(double y) {
        rotationAngles.setY(y);
        return this;
    }

    public TextWatermarkOptions setColor(int color) {
        this.color = color;
        return this;
    }


    public TextWatermarkOptions setRotationZ(double z) {
        rotationAngles.setZ(z);
        return this;
    }

    public String getText() {
        return text;
    }

    public int getAlpha() {
        return alpha;
    }

    public TextWatermarkOptions setTextSize(double textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getGravity() {
        return gravity;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public double getTextSize() {
        return textSize;
    }

    public Paint.Style getStyle() {
        return style;
    }
}
