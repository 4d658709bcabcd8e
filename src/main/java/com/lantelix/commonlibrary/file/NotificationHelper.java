/*
 * Keeps one notification builder and one manager in a lazily created singleton. showNotification
 * creates them on first use, and creates the channel as well on API 26 and above. updateProgress
 * changes the text of the same notification. cancelNotification removes it and drops both, so the
 * next showNotification starts fresh. updateProgress must come after showNotification and before
 * cancel, since it uses both fields directly.
 */
package com.lantelix.commonlibrary.file;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private static NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) instance = new NotificationHelper();
        return instance;
    }

    NotificationCompat.Builder builder;
    NotificationManager notificationManager;

    /**
     * Clearing both fields lets a later show build a new builder with a new title, icon and
     * channel.
     */
    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
        builder = null;
        notificationManager = null;
    }

    /**
     * Reuses the builder, so the title, icon and ongoing flag from showNotification stay and only
     * the text changes.
     */
    public void updateProgress(int notificationId, String content) {
        builder.setContentText(content);
        notificationManager.notify(notificationId, builder.build());
    }

    public void showNotification(Context context, int notificationId, int smallIcon, String channelId, String channelName, String title, String content) {
        // The channel is created only when the manager is first obtained, so a different channelId
        // gets no channel until cancel resets the manager.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            //创建NotificationChannel
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // An existing builder is reused as it is, so the title and content arguments are ignored
        // until cancel clears it.
        if(builder == null){
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(smallIcon);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon));
            // An ongoing notification cannot be swiped away by the user and has to be cancelled in
            // code.
            builder.setOngoing(true);
        }

        notificationManager.notify(notificationId, builder.build());
    }
}
