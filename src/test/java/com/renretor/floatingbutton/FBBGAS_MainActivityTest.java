/*
 * Checks how the launcher activity branches on the two grants. With the overlay allowed and the
 * accessibility service enabled, it starts the settings screen and finishes. Without the overlay
 * permission it shows a dialog whose buttons either open the system overlay screen for a result or
 * finish. With only the overlay allowed it stays open, and its start button leads through a dialog
 * to the accessibility settings. It also starts the keep-alive foreground service, whose
 * notification reopens the launcher.
 */
package com.renretor.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_SettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FBBGAS_MainActivityTest {

    @Test
    public void withOverlayAllowedAndTheServiceEnabledItOpensTheSettings() {
        // The grants must be in place before setupActivity, since the checks run while the
        // activity is created.
        AndroidHost.allowOverlayAndAccessibility();
        FBBGAS_MainActivity activity = Robolectric.setupActivity(FBBGAS_MainActivity.class);
        assertEquals(FBBGAS_SettingScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheOverlayPermissionItAsksForIt() {
        FBBGAS_MainActivity activity = Robolectric.setupActivity(FBBGAS_MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Overlay Permission", shadowOf(dialog.getWindow()).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the click posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // The positive button keeps the activity open; the negative one, below, finishes it.
        assertFalse(activity.isFinishing());

        // A fresh activity is built to test the other button of the same dialog.
        activity = Robolectric.setupActivity(FBBGAS_MainActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheServiceNotEnabledItStaysAndItsButtonLeadsToTheAccessibilitySettings() {
        ShadowSettings.setCanDrawOverlays(true);
        FBBGAS_MainActivity activity = Robolectric.setupActivity(FBBGAS_MainActivity.class);
        // A missing accessibility service alone shows no dialog at start; the dialog comes only
        // after the button click.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.b_start_stop_service).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void itStartsTheKeepAliveServiceInTheForeground() {
        Robolectric.setupActivity(FBBGAS_MainActivity.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FBBGAS_OverlayShowingService.class.getName(), started.getComponent().getClassName());

        // The intent the activity started is replayed into a built service: create, then a start
        // command with flags 0 and start id 1.
        FBBGAS_OverlayShowingService service = Robolectric.buildService(FBBGAS_OverlayShowingService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification uses channel bck btn and is posted under id 1074, and
        // tapping it opens the launcher activity again.
        assertEquals("bck btn", notification.getChannelId());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(notification, shadowOf(manager).getNotification(1074));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FBBGAS_MainActivity.class.getName(), tap.getComponent().getClassName());
    }
}
