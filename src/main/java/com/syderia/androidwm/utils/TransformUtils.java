package com.syderia.androidwm.utils;

/**
 * Orthonormal discrete cosine transform, in place: forwardTransform is the DCT-II and
 * inverseTransform the DCT-III, so one undoes the other.
 */
public class TransformUtils {

    public static void forwardTransform(double[] values) {
        int n = values.length;
        if (n == 0) {
            return;
        }
        double[] table = cosTable(n);
        double[] result = new double[n];
        for (int k = 0; k < n; k++) {
            double sum = 0;
            // cos(pi * (2i + 1) * k / 2n) read from the table at ((2i + 1) * k) mod 4n.
            int index = k % (4 * n);
            int step = (2 * k) % (4 * n);
            for (int i = 0; i < n; i++) {
                sum += values[i] * table[index];
                index += step;
                if (index >= 4 * n) {
                    index -= 4 * n;
                }
            }
            result[k] = sum * scale(k, n);
        }
        System.arraycopy(result, 0, values, 0, n);
    }

    public static void inverseTransform(double[] values) {
        int n = values.length;
        if (n == 0) {
            return;
        }
        double[] table = cosTable(n);
        double[] result = new double[n];
        for (int k = 0; k < n; k++) {
            double weighted = values[k] * scale(k, n);
            int index = k % (4 * n);
            int step = (2 * k) % (4 * n);
            for (int i = 0; i < n; i++) {
                result[i] += weighted * table[index];
                index += step;
                if (index >= 4 * n) {
                    index -= 4 * n;
                }
            }
        }
        System.arraycopy(result, 0, values, 0, n);
    }

    private static double[] cosTable(int n) {
        double[] table = new double[4 * n];
        for (int j = 0; j < table.length; j++) {
            table[j] = Math.cos(Math.PI * j / (2.0 * n));
        }
        return table;
    }

    private static double scale(int k, int n) {
        return k == 0 ? Math.sqrt(1.0 / n) : Math.sqrt(2.0 / n);
    }
}
