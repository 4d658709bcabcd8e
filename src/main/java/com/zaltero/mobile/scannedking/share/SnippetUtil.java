/*
 * Cuts an excerpt around the first occurrence of keyWord with up to five characters on each side,
 * marks trimmed ends with "..." and removes newlines.
 */
package com.zaltero.mobile.scannedking.share;

public class SnippetUtil {
    public static String snippetAround(String results, String keyWord) {
        int index = results.indexOf(keyWord);
        // Example: "abcdefghijKEYxyz" with "KEY" at 10 gives begin 5 and end 16, hence
        // "...fghijKEYxyz".
        int beginOffset = index < 5 ? 0 : index - 5;
        int endOffset = results.length() <= index + keyWord.length() + 5 ? results
                .length() : index + keyWord.length() + 5;
        CharSequence snippet = results.substring(beginOffset, endOffset);
        if (beginOffset > 0) {
            snippet = "..." + snippet;
        }
        if (endOffset < results.length()) {
            snippet = (String) snippet + "...";
        }

        snippet = ((String) snippet).contains("\n")?((String) snippet).replace("\n",""):snippet;

        return (String) snippet;
    }
}
