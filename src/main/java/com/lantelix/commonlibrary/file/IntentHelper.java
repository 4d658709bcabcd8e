package com.lantelix.commonlibrary.file;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a link, a file pick or an app to the system. Each start is skipped, with a log, when no
 * installed app can take it.
 */
public class IntentHelper {

    public static void openUrl(Context context, String url) {
        // Uri.parse does no checking. A link that no installed app can view is caught in start and
        // only logged.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a deep link that another app handles.
     */
    public static void openApp(Context context, String link) {
        openUrl(context, link);
    }

    /**
     * The product page of the JD app (the callers check it is installed).
     */
    public static void openJdSku(Context context, long skuId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://item.m.jd.com/product/" + skuId + ".html"));
        // Pinned to one package, so no browser or other app takes the link. Without that package,
        // start returns false.
        intent.setPackage("com.jingdong.app.mall");
        start(context, intent);
    }

    public static void openFileChooser(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser asks for a source every time. The pick comes back to the activity's
            // onActivityResult under requestCode.
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This app's page in an app market; false when no market is installed.
     */
    public static boolean openAppMarket(Context context) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void openMailApp(Context context) {
        // Opens an email app's main screen, not a compose screen.
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL));
    }

    private static boolean start(Context context, Intent intent) {
        // From a non-Activity context, such as the application, startActivity throws unless the
        // intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
