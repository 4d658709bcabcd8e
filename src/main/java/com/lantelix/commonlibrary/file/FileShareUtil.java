/*
 * Every share builds a send intent, sets a MIME type guessed from the file extension, grants read
 * access to FileProvider URIs and starts it through choose, which wraps it in a chooser flagged
 * for a new task. sendFile is the same call as shareFile under a second name.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files through the app's FileProvider, and text, with the system's share sheet.
 */
public class FileShareUtil {

    public static void shareFile(Context context, String path, String authority) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, authority, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        choose(context, intent);
    }

    public static void sendFile(Context context, String path, String authority) {
        shareFile(context, path, authority);
    }

    /**
     * Uses the provider named after the app's package, "<package>.fileprovider".
     */
    public static void shareFiles(Context context, List<String> paths) {
        String authority = context.getPackageName() + ".fileprovider";
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileProvider.getUriForFile(context, authority, new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(paths.isEmpty() ? "*/*" : mimeType(paths.get(0)));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        choose(context, intent);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        choose(context, intent);
    }

    private static String mimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString()).toLowerCase());
        return type == null ? "*/*" : type;
    }

    private static void choose(Context context, Intent intent) {
        // A null title leaves the system's default; NEW_TASK lets an application context start the
        // chooser.
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
