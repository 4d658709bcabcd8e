/*
 * Mutable x, y and z rotation angles whose setters return this so that calls chain; for example,
 * new Rotation3D(0, 0, 0).setX(30).setZ(45) leaves y at 0.
 */
package com.syderia.androidwm.model;

public class Rotation3D {
    private double x;
    private double y;
    private double z;

    public Rotation3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public Rotation3D setX(double x) {
        this.x = x;
        return this;
    }

    public double getY() {
        return y;
    }

    public Rotation3D setY(double y) {
        this.y = y;
        return this;
    }

    public double getZ() {
        return z;
    }

    public Rotation3D setZ(double z) {
        this.z = z;
        return this;
    }
}
