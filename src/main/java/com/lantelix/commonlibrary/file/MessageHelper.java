/*
 * Shows short toasts through the application context. A null context shows nothing, and the
 * resource-id overload resolves the string before it delegates to the text one.
 */
package com.lantelix.commonlibrary.file;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showMessage and show are the same toast under the names their callers use.
 */
public class MessageHelper {

    public static void showToast(Context context, String message) {
        if (context != null) {
            // Built on the application context, so the toast does not keep the passed activity.
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }
}
