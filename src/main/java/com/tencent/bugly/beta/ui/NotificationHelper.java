/*
 * Posts a notification whose tap reopens the given fragment. The fragment is parked in
 * BetaDialogManager.activeFragments under its hash code, and that same number is the intent extra,
 * the PendingIntent request code and the notification id.
 */
package com.tencent.bugly.beta.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Upgrade notifications, for when no dialog can be shown. A tap opens BetaActivity with the
 * fragment.
 */
public class NotificationHelper {
    public static final NotificationHelper instance = new NotificationHelper();

    public void showUpgradeNotification(Context context, BetaFragment fragment) {
        // Using one key for all three means a second call for the same fragment replaces its
        // earlier notification and intent rather than adding another.
        int key = fragment.hashCode();
        BetaDialogManager.activeFragments.put(key, fragment);
        Intent intent = new Intent(context, BetaActivity.class);
        intent.putExtra("frag", key);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Reuses the app's own icon and label; auto-cancel removes the notification once it is
        // tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("有新版本可以升级")
                .setContentIntent(PendingIntent.getActivity(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(key, notification);
    }
}
