package com.renretor.floatingbutton;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renretor.floatingbutton.FBBGAS_Util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Android's part, for the start and the tests: what the system does once the user allows the app. */
public class AndroidHost {

    /** The user allowed the overlay and enabled the app's accessibility service, as registered in the manifest. */
    public static void allowOverlayAndAccessibility() {
        // Robolectric starts with the overlay permission off and no accessibility service enabled,
        // so both are granted here.
        Context context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Intent bind = new Intent("android.accessibilityservice.AccessibilityService").setPackage(context.getPackageName());
        // get(0) throws when the manifest registers no service for the accessibility action; the
        // first match is the one enabled.
        ResolveInfo registered = context.getPackageManager().queryIntentServices(bind, 0).get(0);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // The info has no public setter for its resolve info, so the field is set directly and the
        // enabled entry names the app's own service.
        ReflectionHelpers.setField(info, "mResolveInfo", registered);
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    /** The system binds the enabled accessibility service and tells it that it is connected. */
    public static FBBGAS_FloatingAccessibilityService connectService() {
        FBBGAS_FloatingAccessibilityService service = Robolectric.setupService(FBBGAS_FloatingAccessibilityService.class);
        // setupService only creates the service, so the connect call the system would make is made
        // here, then posted work is run.
        service.onServiceConnected();
        ShadowLooper.idleMainLooper();
        return service;
    }

    /** The app's preferences, as the settings screen and the service share them. */
    public static SharedPreferences prefs() {
        return Prefs.get(RuntimeEnvironment.getApplication());
    }

    /** A finger on a view: down at (x, y), held for holdMillis, moved to (toX, toY), then up there. */
    public static void press(View view, float x, float y, long holdMillis, float toX, float toY) {
        // Every event carries this down time, so all three form one gesture.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper's clock is advanced so posted timers fire, and the thread also sleeps.
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(holdMillis); // the service times presses by the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // With no move a press stays a tap or long press; a move turns it into a drag.
        if (toX != x || toY != y)
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The texts that a view tree shows, one a line. */
    public static String texts(View view) {
        // A hidden view hides its whole subtree, so its children are not walked.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder out = new StringBuilder();
        // Empty texts are skipped; switches and toggles are prefixed with their checked state.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[on] " : "[off] ") : "")
                    .append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
