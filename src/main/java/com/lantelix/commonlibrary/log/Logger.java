/*
 * Writes error messages to the Android log under a tag and can be switched off for the whole
 * process. Long text is cut into 3500-character pieces, and each piece gets an indexed tag.
 * splitChunks also strips newlines and replaces null or empty input with a readable marker.
 */
package com.lantelix.commonlibrary.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static boolean enabled = true;

    private static String join(Object... objects) {
        StringBuilder builder = new StringBuilder();
        for (Object s : objects) {
            builder.append(s);
        }
        return builder.toString();
    }

    // Removes line breaks and cuts the text into pieces of chunkSize characters plus the remainder
    public static List<String> splitChunks(String s, int chunkSize) {
        List<String> list = new ArrayList<>();
        String remaining;
        if (chunkSize <= 0)
            chunkSize = 0;
        if (s == null) {
            remaining = "null";
        } else if (s.length() != 0) {
            remaining = s.replaceAll("\n","");
            int start = 0;
            int end = start + chunkSize;
            // Example with the text "abcdefgh" and a chunkSize of 3: the loop takes 0-3 and then
            // 3-6, and stops when end is 9, past the length of 8. The remainder from 6 to 8 is
            // then added, giving "abc", "def" and "gh". With 6 characters the remainder is empty
            // and is not added.
            while (end - remaining.length() <= 0) {
                String chunk = remaining.substring(start, end);
                start = end;
                end = start + chunkSize;
                list.add(chunk);
            }
            remaining = remaining.substring(start, remaining.length());
            if (remaining.length() <= 0) {
                return list;
            }
        } else {
            remaining = "[empty string,length 0]";
        }
        list.add(remaining);
        return list;
    }

    public static void logError(String log) {
        logErrorWithTag("DocCapture", log);
    }

    public static void logErrorWithTag(String tag, String log) {
        if (enabled) {
            List<String> logs = splitChunks(log, 3500);
            // A single piece keeps the plain tag. Several pieces are tagged tag[0], tag[1] and so
            // on, so they can be put back in order.
            if (logs.size() == 1) {
                Log.e(tag, logs.get(0));
            } else {
                for (int i = 0, size = logs.size(); i < size; i++) {
                    Log.e(tag + "[" + i + "]", logs.get(i));
                }
            }
        }
    }

    public static void setEnabled(boolean debugMode) {
        Logger.enabled = debugMode;
        // This notice is still written after disabling, because it calls Log.w directly instead of
        // checking enabled.
        if (!debugMode)
            Log.w("LOG", join("log closed..."));
    }
}
