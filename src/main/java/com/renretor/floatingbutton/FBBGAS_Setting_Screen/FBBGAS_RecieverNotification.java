/*
 * Handles "hide_navbar" and "show_navbar" broadcasts by saving the requested visibility and its
 * setting source in the app's shared preferences, then sending a "styling_navbar" broadcast.
 * onReceive loads the preferences and sets the isHide field before calling startBcstRing, which
 * relies on both.
 */
package com.renretor.floatingbutton.FBBGAS_Setting_Screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.renretor.floatingbutton.FBBGAS_Util.AppUtil;
import com.renretor.floatingbutton.FBBGAS_Util.Constants;

public class FBBGAS_RecieverNotification extends BroadcastReceiver {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Intent styling_navbar;

    private boolean isHide;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("NotificationService", "" + intent.getAction());
        String msg_for_me = intent.getAction();
        sharedPreferences = context.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);

        // Hide acts only when "isCheckedNotification" is stored as true, while show always acts;
        // any other action does nothing.
        if ("hide_navbar".equals(msg_for_me)) {
            if (sharedPreferences.getBoolean("isCheckedNotification", false)) {
                isHide = true;
                startBcstRing(context);
            }
        } else if ("show_navbar".equals(msg_for_me)) {
            isHide = false;
            startBcstRing(context);
        }
    }


    private void startBcstRing(Context context) {
        editor = sharedPreferences.edit();
        editor.putString("which", "Setting");
        editor.putString("setting_sub", "Option_notification");
        editor.putString("noty", "noty");
        editor.putBoolean("hide", isHide);
        styling_navbar = new Intent("styling_navbar");
        // apply updates the in-memory preferences at once, so receivers of the broadcast read the
        // new values.
        editor.apply();
        context.sendBroadcast(styling_navbar);

        // Called first with false, then with true.
        AppUtil.notificationManager(context, false);
        AppUtil.notificationManager(context, true);

    }

}
