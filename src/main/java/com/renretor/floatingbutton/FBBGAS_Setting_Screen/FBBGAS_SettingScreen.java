/*
 * Settings screen that loads each switch, seek bar, color bar and action list from shared
 * preferences and writes user changes back through one shared editor. Most changes also store a
 * "which" and "setting_sub" pair and broadcast "styling_navbar", so a receiver can read from the
 * same preferences which setting changed. Tapping a theme row hides the settings view and shows a
 * three-page pager of theme fragments, and back reverses that. The image and gradient pages signal
 * each other through this activity, which keeps references to both once they are attached.
 */
package com.renretor.floatingbutton.FBBGAS_Setting_Screen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Item_Getter;
import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Recycler_Adapter_Back_Btn;
import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Recycler_Adapter_Home_Btn;
import com.renretor.floatingbutton.FBBGAS_Fragment_container.FBBGAS_Background_Icons_Theme;
import com.renretor.floatingbutton.FBBGAS_Fragment_container.FBBGAS_Background_image_Fragment;
import com.renretor.floatingbutton.FBBGAS_Fragment_container.FBBGAS_Gradient_Theme_Fragment;
import com.renretor.floatingbutton.FBBGAS_Util.AppUtil;
import com.renretor.floatingbutton.FBBGAS_Util.Prefs;
import com.renretor.floatingbutton.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.util.ArrayList;
import java.util.Arrays;

public class FBBGAS_SettingScreen extends AppCompatActivity implements FBBGAS_Background_image_Fragment.image_gradient, FBBGAS_Gradient_Theme_Fragment.gradient_image {

    SharedPreferences sharedPreferences;
    /**
     * One editor serves every listener, so values put by the seek bars and color bars are only
     * saved when a later commit, normally the one in sendToService, runs.
     */
    SharedPreferences.Editor editor;
    TextView toolbartitle;
    View settings;
    ViewPager themepager;
    String[] titles;
    /**
     * Both fragment references stay null until the pager attaches those pages and onAttachFragment
     * stores them.
     */
    FBBGAS_Background_image_Fragment imageFragment;
    FBBGAS_Gradient_Theme_Fragment gradientFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbbgas_activity_setting_screen);
        sharedPreferences = Prefs.get(this);
        editor = sharedPreferences.edit();
        toolbartitle = findViewById(R.id.toolbartitle);
        settings = findViewById(R.id.settings);
        themepager = findViewById(R.id.themepager);

        // Each helper sets the stored value before attaching its listener, so restoring state at
        // startup writes nothing and sends no broadcast.
        settingSwitch(R.id.switchmain, "isCheckedMain");
        settingSwitch(R.id.switchvibrate, "isCheckedVibrate");
        settingSwitch(R.id.switchnotification, "isCheckedNotification");
        settingSwitch(R.id.switchportrait, "isCheckedPortrait");
        settingSwitch(R.id.switchlandscape, "isCheckedLandscape");
        // The numeric argument is the default used when nothing is stored: a size of 100 and an
        // opacity of 255.
        settingSeekBar(R.id.seeksize, "size_progress", 100, "Appearance_back_btn_size");
        settingSeekBar(R.id.seekopacity, "opacity_progress", 255, "HideOption_opacity");
        settingColorBar(R.id.seeknavbarcolor, "colornavbar2131361947", "Appearance_navbar_color");
        settingColorBar(R.id.seekiconcolor, "colornavbar2131361946", "Appearance_icon_color");

        // The same list instance is passed to both adapters below.
        ArrayList<String> actions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.actions)));
        RecyclerView recyclerlongpress = findViewById(R.id.recyclerlongpress);
        recyclerlongpress.setLayoutManager(new LinearLayoutManager(this));
        recyclerlongpress.setAdapter(new FBBGAS_Recycler_Adapter_Back_Btn(this, actions, actionSaver("back_pos")));
        RecyclerView recyclerdoubletap = findViewById(R.id.recyclerdoubletap);
        recyclerdoubletap.setLayoutManager(new LinearLayoutManager(this));
        recyclerdoubletap.setAdapter(new FBBGAS_Recycler_Adapter_Home_Btn(this, actions, actionSaver("double_click")));

        titles = new String[]{getString(R.string.theme_icons), getString(R.string.theme_image), getString(R.string.theme_gradient)};
        // all three pages stay alive: the image and gradient pages tell each other through this activity
        themepager.setOffscreenPageLimit(2);
        themepager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return FBBGAS_Background_Icons_Theme.newInstance(position, titles[position]);
                else if (position == 1)
                    return FBBGAS_Background_image_Fragment.newInstance(position, titles[position]);
                // Position 2, the last of the three pages, gets the gradient fragment.
                return FBBGAS_Gradient_Theme_Fragment.newInstance(position, titles[position]);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public void finishUpdate(@NonNull ViewGroup container) {
                super.finishUpdate(container);
                // the pages set their own titles when their views are made; the title is the current page's
                toolbartitle.setText(titles[themepager.getCurrentItem()]);
            }
        });
        themeRow(R.id.themeicons, 0);
        themeRow(R.id.themeimage, 1);
        themeRow(R.id.themegradient, 2);
        findViewById(R.id.actionbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds a switch to a boolean preference that defaults to false and commits each change at
     * once.
     */
    private void settingSwitch(int id, final String key) {
        Switch settingSwitch = findViewById(id);
        settingSwitch.setChecked(sharedPreferences.getBoolean(key, false));
        settingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                editor.putBoolean(key, isChecked);
                editor.commit();
                // Only the main switch broadcasts, with an empty sub-setting; the notification
                // switch calls AppUtil instead, and the other switches are only stored.
                if (key.equals("isCheckedMain"))
                    sendToService("Main", "");
                else if (key.equals("isCheckedNotification"))
                    AppUtil.notificationManager(FBBGAS_SettingScreen.this, isChecked);
            }
        });
    }

    /**
     * Binds a seek bar to an int preference; every progress step, by the user or by code, stores
     * the value and broadcasts.
     */
    private void settingSeekBar(int id, final String key, int defValue, final String setting_sub) {
        SeekBar seekBar = findViewById(id);
        seekBar.setProgress(sharedPreferences.getInt(key, defValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // No commit here because sendToService on the next line commits this value
                // together with the "which" pair.
                editor.putInt(key, progress);
                sendToService("Setting", setting_sub);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Restores the color bar from the stored position under key + "_pos" (range 0 to 100), while
     * the chosen color itself is stored under key.
     */
    private void settingColorBar(int id, final String key, final String setting_sub) {
        ColorSeekBar colorSeekBar = findViewById(id);
        colorSeekBar.setMaxPosition(100);
        colorSeekBar.setColorBarPosition(sharedPreferences.getInt(key + "_pos", 0));
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int pos, int value, int c) {
                // Both values go into the shared editor and are saved by the commit inside
                // sendToService.
                editor.putInt(key, c);
                editor.putInt(key + "_pos", pos);
                sendToService("Setting", setting_sub);
            }
        });
    }

    /**
     * Builds the callback an action adapter calls with the chosen list position, which is
     * committed under the given key, such as "back_pos" for the long-press list.
     */
    private FBBGAS_Item_Getter actionSaver(final String key) {
        return new FBBGAS_Item_Getter() {
            @Override
            public void itemgetter(int position) {
                editor.putInt(key, position);
                editor.commit();
            }
        };
    }

    /**
     * Switches from the settings view to the pager on the given page without a scroll animation,
     * and swaps the toolbar buttons to match.
     */
    private void themeRow(int id, final int page) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.setVisibility(View.GONE);
                themepager.setVisibility(View.VISIBLE);
                themepager.setCurrentItem(page, false);
                toolbartitle.setText(titles[page]);
                findViewById(R.id.actionbackbtn).setVisibility(View.VISIBLE);
                findViewById(R.id.threedotsmainscreen).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * The two strings are committed before the broadcast is sent, so a receiver that reads the
     * preferences on receipt sees them together with any value put just before.
     */
    public void sendToService(String which, String setting_sub) {
        editor.putString("which", which);
        editor.putString("setting_sub", setting_sub);
        editor.commit();
        sendBroadcast(new Intent("styling_navbar"));
    }

    /**
     * While the pager is showing, back only returns to the settings view and restores its title
     * and toolbar buttons; otherwise the activity handles back as usual.
     */
    @Override
    public void onBackPressed() {
        if (themepager.getVisibility() == View.VISIBLE) {
            themepager.setVisibility(View.GONE);
            settings.setVisibility(View.VISIBLE);
            toolbartitle.setText(R.string.settings);
            findViewById(R.id.actionbackbtn).setVisibility(View.GONE);
            findViewById(R.id.threedotsmainscreen).setVisibility(View.VISIBLE);
        } else
            super.onBackPressed();
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FBBGAS_Background_image_Fragment)
            imageFragment = (FBBGAS_Background_image_Fragment) fragment;
        else if (fragment instanceof FBBGAS_Gradient_Theme_Fragment)
            gradientFragment = (FBBGAS_Gradient_Theme_Fragment) fragment;
    }

    /**
     * Hands the image page's toggle state to the gradient page.
     */
    @Override
    public void image_gradient(boolean isCheckedImage) {
        gradientFragment.image_gradient_fragment(isCheckedImage);
    }

    /**
     * Hands the gradient page's toggle state to the image page.
     */
    @Override
    public void gradient_image(boolean isCheckedGradient) {
        imageFragment.gradient_image_fragment(isCheckedGradient);
    }
}
