package com.syderia.androidwm.utils;

/**
 * String conversions for WatermarkTask's payload.
 */
public class StringUtils {

    /**
     * Each character as 16 binary digits, e.g. "A" gives "0000000001000001".
     */
    public static String stringToBinary(String text) {
        StringBuilder builder = new StringBuilder(text.length() * 16);
        for (char c : text.toCharArray()) {
            String bits = Integer.toBinaryString(c);
            // A char has at most 16 bits, so the padding always fits; 'A' is 7 bits and gets 9
            // zeros.
            for (int i = bits.length(); i < 16; i++) {
                builder.append('0');
            }
            builder.append(bits);
        }
        return builder.toString();
    }

    /**
     * One int per digit character, e.g. "1122" gives {1, 1, 2, 2}.
     */
    public static int[] stringToIntArray(String digits) {
        int[] values = new int[digits.length()];
        for (int i = 0; i < values.length; i++) {
            // Character.digit gives -1 for any character that is not a decimal digit.
            values[i] = Character.digit(digits.charAt(i), 10);
        }
        return values;
    }

    /**
     * The numbers of a space-separated string such as ImageUtils.pixelsToString gives.
     */
    public static double[] stringToDoubleArray(String numbers) {
        String trimmed = numbers.trim();
        if (trimmed.isEmpty()) {
            return new double[0];
        }
        // Runs of whitespace count as one separator. parseDouble throws NumberFormatException on
        // any part that is not a number.
        String[] parts = trimmed.split("\\s+");
        double[] values = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Double.parseDouble(parts[i]);
        }
        return values;
    }
}
