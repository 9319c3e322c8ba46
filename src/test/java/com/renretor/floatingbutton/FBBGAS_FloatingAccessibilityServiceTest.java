/*
 * Drives the floating accessibility service through AndroidHost. Each test first writes its
 * settings into the shared preferences, because the service reads them when it connects. It then
 * connects the service and presses its back view, sends a broadcast or destroys it. Finally it
 * checks the global actions recorded by Robolectric's shadow, the vibrator, the window layout
 * params and the windows held by the window manager. Two clocks are in play: the main looper's
 * clock is advanced by hand, while press also sleeps on the wall clock.
 */
package com.renretor.floatingbutton;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FBBGAS_FloatingAccessibilityServiceTest {

    @Test
    public void tapPerformsBackAfterTheDoubleTapWaitAndVibrates() {
        // The settings map directly onto the view: size_progress 150 becomes a width of 150, and
        // opacity_progress 51 becomes alpha 51/255 = 0.2, as the asserts below check.
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putBoolean("isCheckedVibrate", true)
                .putInt("size_progress", 150).putInt("opacity_progress", 51).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        assertTrue(service.main_fl.isAttachedToWindow());
        assertEquals(150, service.main_fl.getLayoutParams().width);
        assertEquals(0.2f, service.main_fl.getAlpha(), 0.001f);

        // A plain tap, down and up at (20, 20) with no hold and no move.
        AndroidHost.press(service.back_ll, 20, 20, 0, 20, 20);
        // At 100 ms of looper time no action has run yet, and by 200 ms BACK has. So a single tap
        // is held back for somewhere between 100 and 200 ms while a second tap could still come.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // With isCheckedVibrate on, the tap also vibrates for 200 ms.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void doubleTapRunsTheDoubleTapActionInsteadOfBack() {
        // double_click 11 selects HOME, as the assert below shows; two taps in a row must give
        // HOME alone, with no BACK from the first tap.
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putInt("double_click", 11).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();

        AndroidHost.press(service.back_ll, 20, 20, 0, 20, 20);
        AndroidHost.press(service.back_ll, 20, 20, 0, 20, 20);
        // 500 ms lets any pending single-tap wait run out, so a stray BACK would appear in the
        // list.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(GLOBAL_ACTION_HOME), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void dragMovesTheButtonAndReleaseSlidesItToTheNearerEdge() throws InterruptedException {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putBoolean("isCheckedPortrait", true).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.main_fl.getLayoutParams();
        int[] location = new int[2];
        service.main_ll.getLocationOnScreen(location);

        // Down at (20, 20), held 50 ms, then moved to (100, 90) and released. The 70 pixel move in
        // y must shift params.y to the button's screen y plus 70.
        AndroidHost.press(service.back_ll, 20, 20, 50, 100, 90);
        assertEquals(location[1] + 70, params.y);
        // A drag performs no global action.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
        // the slide runs on a thread of its own, a step a millisecond, each posted to the main thread
        for (int i = 0; i < 200 && params.x != 0; i++) {
            // The loop stops once x reaches 0, or after 200 rounds of at least 5 ms each, so a
            // slide that never ends fails the assert instead of hanging.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, params.x);
    }

    @Test
    public void noButtonWhileTheButtonIsSwitchedOff() {
        // Without isCheckedMain the service connects but creates no button at all.
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        assertNull(service.main_fl);
        // The styling_navbar broadcast, with which set to Main, makes the already running service
        // reread the switch and attach the button.
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putString("which", "Main").commit();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("styling_navbar"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.main_fl.isAttachedToWindow());
    }

    @Test
    public void theButtonsWindowsGoWithTheService() {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertEquals(2, wm.getViews().size()); // the button and its top-left anchor

        // Destroying the service must remove both views it added.
        service.onDestroy();
        assertTrue(wm.getViews().isEmpty());
    }
}
