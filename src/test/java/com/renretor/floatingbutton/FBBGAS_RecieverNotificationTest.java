/*
 * Tests the notification with id 777 that the service posts when isCheckedNotification is on. Its
 * body opens the settings screen, and its first action toggles the floating button between GONE
 * and VISIBLE. tapAction checks that action's title before each send, so the title is also seen to
 * flip from hide to show and back. If the setting is turned off after the service connects, hide
 * leaves the button visible.
 */
package com.renretor.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FBBGAS_RecieverNotificationTest {

    private static void tapAction(String title) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(777);
        assertEquals(title, notification.actions[0].title.toString());
        // Sending the PendingIntent and then idling the main looper lets the receiver run before
        // the caller asserts.
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theNotificationHidesAndShowsTheButton() throws Exception {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putBoolean("isCheckedNotification", true).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(FBBGAS_SettingScreen.class.getName(),
                shadowOf(shadowOf(manager).getNotification(777).contentIntent).getSavedIntent().getComponent().getClassName());

        tapAction("hide");
        assertEquals(View.GONE, service.main_fl.getVisibility());
        tapAction("show");
        assertEquals(View.VISIBLE, service.main_fl.getVisibility());
        // A third tap proves the title went back to hide after show.
        tapAction("hide");
    }

    @Test
    public void hideDoesNothingWithTheNotificationSettingOff() throws Exception {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putBoolean("isCheckedNotification", true).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        // The setting is switched off only after the notification was posted, so the test shows it
        // is read when the action arrives.
        AndroidHost.prefs().edit().putBoolean("isCheckedNotification", false).commit();

        tapAction("hide");
        assertEquals(View.VISIBLE, service.main_fl.getVisibility());
    }
}
