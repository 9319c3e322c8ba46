/*
 * A fragment that shows two three-column grids: icon drawables named ic_back_1 to ic_back_23 and
 * background drawables named bg_1 to bg_6, both resolved by name at run time. Choosing from either
 * grid, or flipping the custom toggle, writes "which" = "Theme" and a "theme_sub" value to shared
 * preferences, commits, and then broadcasts an Intent with the action "styling_navbar". The
 * broadcast carries no extras, so receivers must read the settings from preferences. onViewCreated
 * must open the preferences editor before init runs, because the grid callbacks and sendToService
 * all write through that one editor.
 */
package com.renretor.floatingbutton.FBBGAS_Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Icon_Background_Image;
import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Icons__bg_Adapter;
import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Item_Getter;
import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;

import java.util.ArrayList;

public class FBBGAS_Background_Icons_Theme extends Fragment implements View.OnClickListener {


    RecyclerView iconsrecycler, iconsbgrecycler;
    ToggleButton toggle_custom;

    FBBGAS_Icons__bg_Adapter floatingbackIcons__bg_adapter;
    FBBGAS_Icon_Background_Image floatingbackIcon_background_image;
    ArrayList<FBBGAS_Icons__bg_Adapter.Icon_Model> icon_modelList, icon_modelList_bg;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    private String themebg_sub;
    private boolean isCheckedCustom;
    private Intent styling_navbar;


    View view;


    /**
     * Puts the page and title into the argument bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static FBBGAS_Background_Icons_Theme newInstance(int page, String title) {
        FBBGAS_Background_Icons_Theme fragmentFirst = new FBBGAS_Background_Icons_Theme();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someString", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fbbgas_layout_icons_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The editor is created before init because the listeners set up there use it; creating it
        // afterwards would leave it null on the first tap.
        sharedPreferences = view.getContext().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        init(view);

    }

    private void init(@NonNull View view) {
        iconsrecycler = view.findViewById(R.id.iconsrecycler);
        iconsbgrecycler = view.findViewById(R.id.iconsbgrecycler);
        toggle_custom = view.findViewById(R.id.toggle_custom);

        toggle_custom.setOnClickListener(this);

        icon_modelList = new ArrayList<>();
        icon_modelList_bg = new ArrayList<>();


        // For example, i = 5 gives "ic_back_5". getIdentifier returns 0 when no drawable has that
        // name, and that 0 is still added as a model.
        for (int i = 1; i <= 23; i++) {
            String imageurl = "ic_back_" + i;
            // Below KitKat nothing is added, so both grids stay empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                icon_modelList.add(new FBBGAS_Icons__bg_Adapter.Icon_Model(getResources().getIdentifier(imageurl, "drawable", getContext().getPackageName()), 0, 0));
            }
        }

        // The backgrounds use the one-argument Icon_Model constructor, unlike the icons above.
        for (int i = 1; i <= 6; i++) {
            String imageurl = "bg_" + i;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                icon_modelList_bg.add(new FBBGAS_Icons__bg_Adapter.Icon_Model(getResources().getIdentifier(imageurl, "drawable", getContext().getPackageName())));
            }
        }

        initrecycler();
        // The toggle is restored from "CustomCheck" (default false). setChecked does not fire the
        // click listener, so restoring it sends no broadcast.
        toggle_custom.setChecked(sharedPreferences.getBoolean("CustomCheck", false));
    }

    private void initrecycler() {
        // The position argument is not used here. A tap only sets theme_sub to "Bg_Icon" and
        // broadcasts.
        floatingbackIcons__bg_adapter = new FBBGAS_Icons__bg_Adapter(getContext(), icon_modelList, new FBBGAS_Item_Getter() {
            @Override
            public void itemgetter(int position) {
                themebg_sub = "Bg_Icon";
                sendToService();

            }
        });

        // The two flags cleared here are staged on the shared editor and become persistent only
        // through the commit inside sendToService.
        floatingbackIcon_background_image = new FBBGAS_Icon_Background_Image(getContext(), icon_modelList_bg, new FBBGAS_Item_Getter() {
            @Override
            public void itemgetter(int position) {
                themebg_sub = "Bg_Icon_background";
                editor.putBoolean("isCheckedImage", false);
                editor.putBoolean("isCheckedGradient", false);
                sendToService();

            }
        });

        // With three columns, the 23 icons fill 8 rows: 7 full rows plus 2 icons in the last, and
        // the 6 backgrounds fill exactly 2 rows.
        iconsbgrecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        iconsbgrecycler.setAdapter(floatingbackIcon_background_image);
        iconsrecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        iconsrecycler.setAdapter(floatingbackIcons__bg_adapter);
    }

    /**
     * commit() writes synchronously, so "which" and "theme_sub" are on disk before the broadcast
     * goes out. It also flushes any values other callers staged on the editor.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @Override
    public void onClick(View view) {
        // Both branches store "CustomCheck" equal to the toggle's new state, rebind the icon grid
        // after the commit, and then broadcast. On versions before Jelly Bean a click does
        // nothing.
        switch (view.getId()) {
            case R.id.toggle_custom:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (toggle_custom.isChecked()) {
                        isCheckedCustom = true;
                        editor.putBoolean("CustomCheck", true);
                        editor.commit();
                        floatingbackIcons__bg_adapter.notifyDataSetChanged();
                        sendToService();
                    } else {
                        isCheckedCustom = false;
                        editor.putBoolean("CustomCheck", false);
                        editor.commit();
                        floatingbackIcons__bg_adapter.notifyDataSetChanged();
                        sendToService();
                    }
                }
                break;


        }
    }

    /**
     * Returns true unconditionally and changes no state.
     */
    public boolean BackPressed() {
        return true;
    }
}
