/*
 * Converts text one character at a time. Each Chinese character becomes its first toneless
 * lower-case pinyin reading from pinyin4j, any other character is copied as is, and readings are
 * joined with no separator. Null text gives null.
 */
package com.lantelix.commonlibrary.file;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese characters to toneless lower-case pinyin through pinyin4j; other characters are kept.
 */
public class PinyinHelper {

    public static String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                // Fully qualified because this class is also named PinyinHelper. The result is
                // null for a character pinyin4j has no reading for, such as a digit.
                readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A character with several readings keeps only the first, so "a中1" becomes "azhong1".
            builder.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
