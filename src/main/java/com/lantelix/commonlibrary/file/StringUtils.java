/*
 * Small string checks, for emptiness and for email and mainland mobile formats through precompiled
 * patterns, plus copying plain text to the system clipboard. The format checks return false for
 * null instead of throwing.
 */
package com.lantelix.commonlibrary.file;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Characters a nickname may not hold: punctuation and symbols, ASCII and full-width.
     */
    public static final String ILLEGAL_CHARS_PATTERN =
            "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\\"]";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * The digit 1, then 3 to 9, then nine more digits, eleven in all, so a +86 prefix or spaces
     * fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        // There is no trimming, so a string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * An eleven-digit mainland mobile number.
     */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return isPhone(s);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
