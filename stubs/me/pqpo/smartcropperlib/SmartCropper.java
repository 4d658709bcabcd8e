// A small working replacement for the SmartCropper library (which finds a page by native code):
// scan finds the page's four corners in a bitmap, crop cuts that quadrilateral out as a rectangle.
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {
    /** Longest side of the reduced copy that scan looks at. */
    private static final int SCAN_SIZE = 256;

    /**
     * The page's corners in the order top-left, top-right, bottom-right, bottom-left. The page is
     * the part that differs from the background, which is the colour class (split at the Otsu
     * threshold of the grey levels) that most of the border pixels belong to; its corners are
     * the page's extreme points along the two diagonals. Without a page the whole bitmap's corners
     * are given.
     */
    public static Point[] scan(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(1f, (float) SCAN_SIZE / Math.max(width, height));
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);

        int[] grey = new int[pixels.length];
        int[] histogram = new int[256];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            histogram[grey[i]]++;
        }
        int threshold = otsuThreshold(histogram, pixels.length);

        int brightBorder = 0;
        int border = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    border++;
                    if (grey[y * w + x] > threshold) {
                        brightBorder++;
                    }
                }
            }
        }
        boolean brightBackground = brightBorder * 2 > border;

        int minSum = Integer.MAX_VALUE, maxSum = Integer.MIN_VALUE;
        int minDiff = Integer.MAX_VALUE, maxDiff = Integer.MIN_VALUE;
        Point topLeft = null, topRight = null, bottomRight = null, bottomLeft = null;
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if ((grey[y * w + x] > threshold) == brightBackground) {
                    continue;
                }
                count++;
                if (x + y < minSum) {
                    minSum = x + y;
                    topLeft = new Point(x, y);
                }
                if (x + y > maxSum) {
                    maxSum = x + y;
                    bottomRight = new Point(x, y);
                }
                if (x - y > maxDiff) {
                    maxDiff = x - y;
                    topRight = new Point(x, y);
                }
                if (x - y < minDiff) {
                    minDiff = x - y;
                    bottomLeft = new Point(x, y);
                }
            }
        }
        // A page smaller than a twentieth of the picture is taken as noise.
        if (count * 20 < pixels.length) {
            return new Point[]{new Point(0, 0), new Point(width, 0), new Point(width, height), new Point(0, height)};
        }
        Point[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (Point corner : corners) {
            corner.set(Math.min(width, Math.round(corner.x / scale)), Math.min(height, Math.round(corner.y / scale)));
        }
        return corners;
    }

    /**
     * Cuts out the quadrilateral given by points (top-left, top-right, bottom-right, bottom-left) and
     * straightens it into a rectangle as wide and high as its longer opposite sides.
     */
    public static Bitmap crop(Bitmap bitmap, Point[] points) {
        int width = Math.max(1, Math.round(Math.max(distance(points[0], points[1]), distance(points[3], points[2]))));
        int height = Math.max(1, Math.round(Math.max(distance(points[0], points[3]), distance(points[1], points[2]))));
        float[] source = {points[0].x, points[0].y, points[1].x, points[1].y,
                points[2].x, points[2].y, points[3].x, points[3].y};
        float[] target = {0, 0, width, 0, width, height, 0, height};
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(source, 0, target, 0, 4);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static float distance(Point a, Point b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /** The grey level that best splits the histogram into two classes (Otsu's method). */
    private static int otsuThreshold(int[] histogram, int total) {
        long sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (long) i * histogram[i];
        }
        long sumBelow = 0;
        int countBelow = 0;
        double best = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            countBelow += histogram[t];
            if (countBelow == 0) {
                continue;
            }
            int countAbove = total - countBelow;
            if (countAbove == 0) {
                break;
            }
            sumBelow += (long) t * histogram[t];
            double meanBelow = (double) sumBelow / countBelow;
            double meanAbove = (double) (sumAll - sumBelow) / countAbove;
            double between = (double) countBelow * countAbove * (meanBelow - meanAbove) * (meanBelow - meanAbove);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }
}
