/*
 * Builds the single ongoing notification that the overlay service needs to run in the foreground.
 * The constructor registers the notification channel on Android O and later, and getNotification
 * builds against that channel. Tapping the notification reopens FBBGAS_MainActivity. The system
 * notification manager is fetched lazily and reused.
 */
package com.renretor.floatingbutton;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class FBBGAS_Notifications extends ContextWrapper {

    private NotificationManager mManager;
    private static final int NOTIFICATION_ID = 1074;
    private static final String CHANNEL_ID = "bck btn";
    private static final String CHANNEL_NAME = "Floatingback_Notification";

    public FBBGAS_Notifications(Context base) {
        super(base);
        // The channel must exist before a notification is posted on it on O and later; creating it
        // again with the same id is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(false);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * The content intent uses NEW_TASK and CLEAR_TOP so that the tap brings an existing
     * FBBGAS_MainActivity to the top of its task. FLAG_UPDATE_CURRENT keeps one PendingIntent for
     * request code 0 and refreshes its extras.
     */
    public Notification getNotification() {
        Intent clickIntent = new Intent(this, FBBGAS_MainActivity.class);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clickIntent.putExtra("NotiClick", true);
        PendingIntent.getActivity(this, 0, clickIntent, PendingIntent.FLAG_ONE_SHOT);
        Intent resultIntent = new Intent(this, FBBGAS_MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(this, 0 /* Request code */, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
    }

    public void clear() {
        // This removes every notification this app has posted, not only the one with
        // NOTIFICATION_ID.
        getNotificationManager().cancelAll();
    }

    public NotificationManager getNotificationManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * startForeground needs a non-zero id, which this fixed value gives.
     */
    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

}
