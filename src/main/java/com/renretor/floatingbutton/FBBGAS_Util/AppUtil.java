/*
 * Posts or cancels one ongoing, high-priority notification whose single action button switches
 * between "show" and "hide" according to the stored "hide" preference, and gives a static click
 * debounce. On Android O and later, notificationManager first registers the channel, then builds
 * two broadcast PendingIntents aimed at FBBGAS_RecieverNotification, and attaches only one of
 * them. Tapping the notification body opens FBBGAS_SettingScreen.
 */
package com.renretor.floatingbutton.FBBGAS_Util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_RecieverNotification;
import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_SettingScreen;
import com.renretor.floatingbutton.R;

public class AppUtil {
    /**
     * Reassigned from Prefs.get on every notificationManager call, so it holds the preferences of
     * the latest context passed in.
     */
    public static SharedPreferences sharedPreferences;

    public static void notificationManager(Context context, Boolean show) {
        sharedPreferences = Prefs.get(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        Intent napIntent = new Intent("show_navbar");
        napIntent.putExtra("show", "show");
        napIntent.setClass(context, FBBGAS_RecieverNotification.class);
        // The two broadcasts differ in both action and request code (1234 vs 123), so they stay
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // matching one.
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 1234, napIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent engageIntent = new Intent("hide_navbar");
        engageIntent.putExtra("hide", "hide");
        engageIntent.setClass(context, FBBGAS_RecieverNotification.class);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 123, engageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, FBBGAS_SettingScreen.class), 0))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setOngoing(true);

        // A missing "hide" key reads as false, so by default the button offers "hide". Once the
        // stored value is true, it offers "show" instead.
        if (sharedPreferences.getBoolean("hide", false)) {
            builder.addAction(0, "show", pendingIntent1);
            builder.setContentText("Show floating back button");
        } else {
            builder.addAction(1, "hide", pendingIntent2);
            builder.setContentText("Hide floating back button");
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notify and cancel calls both use id 777, so show=false removes exactly the
        // notification that show=true posted. The builder is still built first.
        if (show)
            notificationManager.notify(777, builder.build());
        else
            notificationManager.cancel(777);
    }

    /**
     * The SDK check is repeated here, so callers on older versions can call this method without
     * guarding it.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(Constants.CHANNEL_ID, context.getString(R.string.channel_name), importance);
            notificationChannel.setDescription("Channel is for back button notification");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Starts true so the very first isClickable call succeeds.
     */
    private static boolean clicked = true;

    // Debounces clicks: returns true at most once per second.
    public static boolean isClickable() {
        if (!clicked)
            return false;
        clicked = false;
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. For example, calls at 0 s and 0.5 s return true and then
        // false, and a call after 1 s returns true again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clicked = true;
            }
        }, 1000);
        return true;
    }
}
