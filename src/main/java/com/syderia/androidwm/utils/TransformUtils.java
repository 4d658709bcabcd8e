package com.syderia.androidwm.utils;

/**
 * Orthonormal discrete cosine transform, in place: forwardTransform is the DCT-II and
 * inverseTransform the DCT-III, so one undoes the other.
 */
public class TransformUtils {

    public static void forwardTransform(double[] values) {
        transform(values, true);
    }

    public static void inverseTransform(double[] values) {
        transform(values, false);
    }

    /**
     * Both directions use the basis cos(pi * (2i + 1) * k / 2n), read from a table at
     * ((2i + 1) * k) mod 4n.
     */
    private static void transform(double[] values, boolean forward) {
        int n = values.length;
        // The table covers one full cosine period of 4n steps, so any (2i + 1) * k reduced mod 4n
        // indexes it.
        double[] table = new double[4 * n];
        for (int j = 0; j < table.length; j++) {
            table[j] = Math.cos(Math.PI * j / (2.0 * n));
        }
        double[] result = new double[n];
        for (int k = 0; k < n; k++) {
            // Orthonormal weights: sqrt(1/n) for k = 0, sqrt(2/n) otherwise, e.g. 0.5 and about
            // 0.707 for n = 4.
            double scale = k == 0 ? Math.sqrt(1.0 / n) : Math.sqrt(2.0 / n);
            double weighted = values[k] * scale;
            double sum = 0;
            // At i = 0 the index is k; each further i adds 2k, wrapped below 4n.
            int index = k % (4 * n);
            int step = (2 * k) % (4 * n);
            for (int i = 0; i < n; i++) {
                if (forward) {
                    sum += values[i] * table[index];
                } else {
                    // The inverse spreads each coefficient over every output, so result
                    // accumulates across all k.
                    result[i] += weighted * table[index];
                }
                index += step;
                if (index >= 4 * n) {
                    index -= 4 * n;
                }
            }
            if (forward) {
                result[k] = sum * scale;
            }
        }
        // Results are copied back only at the end, since every output reads every input. An empty
        // array stays empty.
        System.arraycopy(result, 0, values, 0, n);
    }
}
