/*
 * Exercises the settings activity against a connected service. Each test switches the button on,
 * connects the service and opens the screen, then works the seek bars, switches, radio lists and
 * theme pages. It checks each change on the live overlay views or in the shared preferences.
 * Changes reach the service through the main looper, so idle() advances it 50 ms after most steps.
 * Theme pages open inside the same activity: they set the toolbar title and show a back arrow, and
 * onBackPressed returns to the main settings.
 */
package com.renretor.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_SettingScreen;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FBBGAS_SettingScreenTest {

    private FBBGAS_FloatingAccessibilityService service;
    private FBBGAS_SettingScreen screen;

    /**
     * The preference is written before connecting, since the service reads it then; the screen is
     * opened last, so it shows the button's current state.
     */
    private void openWithTheButtonOn() {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).commit();
        service = AndroidHost.connectService();
        screen = Robolectric.setupActivity(FBBGAS_SettingScreen.class);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** Opens a theme page from its row, with its title in the toolbar. */
    private void openPage(int row, String title) {
        screen.findViewById(row).performClick();
        idle();
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.actionbackbtn).getVisibility());
    }

    /**
     * Finds the row by adapter position, so the row must already be laid out; a row not laid out
     * gives null here.
     */
    private void clickItem(int recycler, int position, int target) {
        RecyclerView list = screen.findViewById(recycler);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(target).performClick();
        idle();
    }

    @Test
    public void itsControlsChangeTheButtonAndShowTheSavedValues() {
        AndroidHost.prefs().edit().putInt("opacity_progress", 128).putBoolean("isCheckedVibrate", true).commit();
        openWithTheButtonOn();
        assertEquals(128, ((SeekBar) screen.findViewById(R.id.seekopacity)).getProgress());
        // No size_progress was saved, so the size bar shows its default of 100.
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seeksize)).getProgress());
        assertTrue(((Switch) screen.findViewById(R.id.switchvibrate)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.threedotsmainscreen).getVisibility());

        ((SeekBar) screen.findViewById(R.id.seeksize)).setProgress(180);
        idle();
        // The size progress is used as the width in pixels: 180 gives 180.
        assertEquals(180, service.main_fl.getLayoutParams().width);
        ((SeekBar) screen.findViewById(R.id.seekopacity)).setProgress(51);
        idle();
        // An opacity of 51 out of 255 gives alpha 0.2.
        assertEquals(0.2f, service.main_fl.getAlpha(), 0.001f);
        ((ColorSeekBar) screen.findViewById(R.id.seeknavbarcolor)).setColorBarPosition(50);
        idle();
        // The background's solid colour must equal the value stored under this key; 0 is only the
        // fallback of the read.
        int navbarColor = AndroidHost.prefs().getInt("colornavbar2131361947", 0);
        assertEquals(navbarColor, ((GradientDrawable) service.bg_imageview.getBackground()).getColor().getDefaultColor());
        ((ColorSeekBar) screen.findViewById(R.id.seekiconcolor)).setColorBarPosition(30);
        idle();
        // The icon colour reaches the button as a PorterDuff colour filter with the stored value.
        assertEquals(AndroidHost.prefs().getInt("colornavbar2131361946", 0), ((PorterDuffColorFilter) service.imgOverLayButton.getColorFilter()).getColor());

        ((Switch) screen.findViewById(R.id.switchnotification)).performClick();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted on the first click and removed on the second, with no idle
        // needed in between.
        assertEquals(1, shadowOf(manager).size());
        ((Switch) screen.findViewById(R.id.switchnotification)).performClick();
        assertEquals(0, shadowOf(manager).size());

        ((Switch) screen.findViewById(R.id.switchmain)).performClick();
        idle();
        // Switching the button off stores false and detaches the view: its window token becomes
        // null, while the field still holds it.
        assertFalse(AndroidHost.prefs().getBoolean("isCheckedMain", true));
        assertNull(service.main_fl.getWindowToken());
    }

    @Test
    public void theActionsChosenRunOnLongPressAndDoubleTap() {
        openWithTheButtonOn();
        // Position 1 of the long-press list and position 12 of the double-tap list; the checks
        // below show they give the system settings and RECENTS.
        clickItem(R.id.recyclerlongpress, 1, R.id.selectll);
        clickItem(R.id.recyclerdoubletap, 12, R.id.selectll);
        assertTrue(((RadioButton) ((RecyclerView) screen.findViewById(R.id.recyclerlongpress))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_radio)).isChecked());

        // A 700 ms hold is a long press, which starts exactly one activity, as the next two
        // asserts check.
        AndroidHost.press(service.back_ll, 20, 20, 700, 20, 20);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AndroidHost.press(service.back_ll, 20, 20, 0, 20, 20);
        AndroidHost.press(service.back_ll, 20, 20, 0, 20, 20);
        // 500 ms lets the two taps resolve as a double tap rather than two single taps.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void theIconsPageSetsTheBackIconAndItsBackground() {
        openWithTheButtonOn();
        openPage(R.id.themeicons, "Icons");
        // The third icon, at position 2, puts ic_back_3 on the button; the second background, at
        // position 1, puts bg_2 behind it.
        clickItem(R.id.iconsrecycler, 2, R.id.back_icon_holder);
        assertEquals(R.drawable.ic_back_3, shadowOf(service.imgOverLayButton.getDrawable()).getCreatedFromResId());
        clickItem(R.id.iconsbgrecycler, 1, R.id.back_icon_holder_bg);
        assertEquals(R.drawable.bg_2, shadowOf(service.bg_imageview.getDrawable()).getCreatedFromResId());

        // Back from a page shows the main settings again, with title Settings and the arrow
        // hidden.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.settings).getVisibility());
        assertEquals("Settings", ((TextView) screen.findViewById(R.id.toolbartitle)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.actionbackbtn).getVisibility());
    }

    @Test
    public void theImagePickedShowsBehindTheButton() {
        openWithTheButtonOn();
        openPage(R.id.themeimage, "Background Image");
        // Image mode is switched on before a picture is picked; the picked picture arrives as a
        // bitmap 80 pixels wide.
        screen.findViewById(R.id.imagetoggle).performClick();
        clickItem(R.id.recyclerBg, 1, R.id.llimageholder);
        assertEquals(80, ((BitmapDrawable) service.bg_imageview.getDrawable()).getBitmap().getWidth());

        // A second click turns image mode off and clears the drawable behind the button.
        screen.findViewById(R.id.imagetoggle).performClick();
        idle();
        assertNull(service.bg_imageview.getDrawable());
    }

    @Test
    public void theGradientSetIsDrawnAndTheImageTurnsItOff() {
        openWithTheButtonOn();
        openPage(R.id.themegradient, "Background Gradient");
        screen.findViewById(R.id.gradienttoggle).performClick();
        idle();
        ((ColorSeekBar) screen.findViewById(R.id.dseektwo)).setColorBarPosition(60);
        // The set button applies the pair, and the gradient's first and second colours must equal
        // the stored colorone and colortwo.
        screen.findViewById(R.id.dsetbtn).performClick();
        idle();
        GradientDrawable gradient = (GradientDrawable) service.bg_imageview.getDrawable();
        assertEquals(AndroidHost.prefs().getInt("colortwo", 0), gradient.getColors()[1]);
        assertEquals(AndroidHost.prefs().getInt("colorone", 0), gradient.getColors()[0]);

        screen.onBackPressed();
        openPage(R.id.themeimage, "Background Image");
        // Turning the image on switches the gradient off: isCheckedGradient is stored as false,
        // and the gradient toggle shows unchecked when its page opens again.
        screen.findViewById(R.id.imagetoggle).performClick();
        idle();
        assertFalse(AndroidHost.prefs().getBoolean("isCheckedGradient", true));
        screen.onBackPressed();
        openPage(R.id.themegradient, "Background Gradient");
        assertFalse(((ToggleButton) screen.findViewById(R.id.gradienttoggle)).isChecked());
    }
}
