/*
 * Lets the user build a three-colour gradient on a preview image, saves it to shared preferences
 * and announces each change with a "styling_navbar" broadcast. onViewCreated reads the saved
 * colours, seek-bar positions and gradient type, paints the preview through color_gradient, and 10
 * ms later wires three ColorSeekBars whose listeners repaint the preview on every change. The set
 * button stores the current values. The gradient toggle flips the shared "isCheckedGradient" flag,
 * clears "isCheckedImage", tells the host activity through gradient_image, and broadcasts. The
 * host must implement gradient_image, and the preferences and editor must exist before any click
 * handler or posted task runs.
 */
package com.renretor.floatingbutton.FBBGAS_Fragment_container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

/**
 * The gradient toggle is the only view routed through this class's onClick; the shape toggle and
 * set button have their own anonymous listeners.
 */
public class FBBGAS_Gradient_Theme_Fragment extends Fragment implements View.OnClickListener {

    private static final int CONTENT_VIEW_ID = 10101010;
    View view;

    /**
     * Current ARGB colours of the three gradient stops, updated by the seek bars and written to
     * preferences by the set button.
     */
    int colorone, colortwo, colorthree;
    /**
     * True selects a linear gradient and false a radial one; sendToService saves it as
     * "linear_grad" on every broadcast.
     */
    boolean on = true;
    int shapetype;
    /**
     * Seek-bar positions on the 0 to 100 scale set in colorseekbars, saved so each bar reopens
     * where it was left.
     */
    int onepos, twopos, threepos;
    TextView setbtn;
    ToggleButton gradientshape;
    int page;
    ColorSeekBar dseekone, seektwo, seekthree;
    GradientDrawable gradientDrawable;
    ImageView includenavgrad;
    //prefrences
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Intent styling_navbar;
    private ToggleButton gradienttoggle;
    private boolean isCheckedGradient;
    String title;
    Context mContext;
    String themebg_sub;

    FrameLayout toggleofffound;
 

    public FBBGAS_Gradient_Theme_Fragment() {
        // Required empty public constructor
    }

    /**
     * Puts the page index and title into the arguments bundle under the keys "someInt" and
     * "someString".
     */
    public static FBBGAS_Gradient_Theme_Fragment newInstance(int page, String title) {
        FBBGAS_Gradient_Theme_Fragment fbbgas_gradient_theme_fragment = new FBBGAS_Gradient_Theme_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someString", title);
        fbbgas_gradient_theme_fragment.setArguments(args);
        return fbbgas_gradient_theme_fragment;
    }

    /**
     * Only logs the back-stack count; it changes no state.
     */
    public void onBackPressed() {
        Log.v("backstackcount", "" + getFragmentManager().getBackStackEntryCount());

    }

    //connect activity to interface
    @Override
    public void onAttach(@NonNull Context context) {
        // Any host that does not implement gradient_image makes attach fail, so listener is
        // non-null from attach until detach.
        super.onAttach(context);
        if (context instanceof gradient_image) {
            listener = (gradient_image) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to an activity that has gone.
        listener = null;
    }

    /**
     * Tells the host whether the gradient background is on after each click on the gradient
     * toggle.
     */
    public interface gradient_image {
        void gradient_image(boolean isCheckedGradient);
    }


    gradient_image listener;

    /**
     * Given true, it turns the saved flag off and commits; given false, it does nothing. It needs
     * the editor that initialization creates.
     */
    public void image_gradient_fragment(boolean isCheckedGradient) {
        if (isCheckedGradient) {
            this.isCheckedGradient = false;
            editor.putBoolean("isCheckedGradient", this.isCheckedGradient);
            editor.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fbbgas_layout_gradient_theme, container, false);
        return view;
    }

 

    @SuppressLint({"NewApi", "ClickableViewAccessibility", "UseSwitchCompatOrMaterialCode"})
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Order matters: initialization reads preferences through mContext, and initlayoutparams
        // uses those preferences and the gradientDrawable created just before.
        super.onViewCreated(view, savedInstanceState);
        mContext=view.getContext();
        gradientDrawable = new GradientDrawable();
        settingToolBar("Background Gradient");
        initialization(view);
        initlayoutparams(view);
    }

    /**
     * Reaches into the activity's own layout, so the host must contain the toolbar title, back
     * button and menu views with these ids.
     */
    private void settingToolBar(String title) {
        TextView tv_title = getActivity().findViewById(R.id.toolbartitle);
        tv_title.setText(title);
        getActivity().findViewById(R.id.actionbackbtn).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.threedotsmainscreen).setVisibility(View.INVISIBLE);

    }


    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private void initialization(View v) {

        sharedPreferences = this.mContext.getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        gradienttoggle = v.findViewById(R.id.gradienttoggle);
        gradienttoggle.setVisibility(View.VISIBLE);
        gradienttoggle.setOnClickListener(this);

        setbtn = v.findViewById(R.id.dsetbtn);
        dseekone = v.findViewById(R.id.dseekone);
        seektwo = v.findViewById(R.id.dseektwo);
        seekthree = v.findViewById(R.id.dseekthree);
        gradientshape = v.findViewById(R.id.gradientshape);
        toggleofffound = v.findViewById(R.id.toggleofffound_gradient);

        // Checked means linear and unchecked means radial. The preview repaints at once with the
        // current colours, but the type is only persisted when the set button is pressed.
        gradientshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                on = ((ToggleButton) v).isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (on) {
                        shapetype = GradientDrawable.LINEAR_GRADIENT;
                        color_gradient(colorone, colortwo, colorthree);
                    } else {
                        shapetype = GradientDrawable.RADIAL_GRADIENT;
                        color_gradient(colorone, colortwo, colorthree);
                    }
                }
            }
        });

        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // apply queues these writes in the background; sendToService then adds the mode
                // keys to the same editor and commits before broadcasting.
                editor.putInt("colorone", colorone);
                editor.putInt("colortwo", colortwo);
                editor.putInt("colorthree", colorthree);
                editor.putInt("shapetype", shapetype);
                editor.putInt("onepos", onepos);
                editor.putInt("twopos", twopos);
                editor.putInt("threepos", threepos);
                editor.apply();
                Log.v("colorone", "" + colorone);

                themebg_sub = "Bg_Gradient";
                sendToService();
            }
        });

    }

    /**
     * The stop order follows the arguments, and the type comes from the shapetype field, not a
     * parameter. Radius 60 is used only by the radial type. includenavgrad must be looked up
     * before the first call, which initlayoutparams does.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void color_gradient(int colorone, int colortwo, int colorthree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(new int[]{colorone, colortwo, colorthree});
            gradientDrawable.setGradientType(shapetype);
            gradientDrawable.setGradientRadius(60);
            gradientDrawable.setShape(GradientDrawable.OVAL);
            includenavgrad.setBackground(gradientDrawable);
        }
    }

    private void initlayoutparams(View v) {

        // Looked up here, before the first color_gradient call below needs it as the paint target.
        includenavgrad = v.findViewById(R.id.includenavgrad);

        // These defaults apply only when no colour has been saved yet.
        colorone = sharedPreferences.getInt("colorone", -168541386);
        colortwo = sharedPreferences.getInt("colortwo", -173725020);
        colorthree = sharedPreferences.getInt("colorthree", -179156556);
        shapetype = sharedPreferences.getInt("shapetype", GradientDrawable.LINEAR_GRADIENT);

        // With nothing saved, the three bars start at 0, 10 and 20 out of 100.
        onepos = sharedPreferences.getInt("onepos", 0);
        twopos = sharedPreferences.getInt("twopos", 10);
        threepos = sharedPreferences.getInt("threepos", 20);
        Log.v("colorone", "" + colorone);

        color_gradient(colorone, colortwo, colorthree);

        // Seek-bar setup and toggle restore run on the main thread 10 ms after this method
        // returns. setChecked does not invoke the toggles' click listeners, so restoring them
        // sends no broadcast. The shape toggle is restored from "linear_grad", while shapetype
        // comes from its own key.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                colorseekbars();
                 gradientshape.setChecked(sharedPreferences.getBoolean("linear_grad", true));
                 gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient",false));

            }
        }, 10);
    }

    private void colorseekbars() {

        dseekone.setMaxPosition(100);
        dseekone.setAlphaBarPosition(10);
        dseekone.setShowAlphaBar(true);
        dseekone.setBarHeight(5);
        dseekone.setThumbHeight(30);
        dseekone.setBarMargin(10);
        // The listener is attached before setColorBarPosition, so the saved position is applied
        // with the listener already in place.
        dseekone.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int pos, int value, int c) {
                // Each change replaces one stop's colour and position, then repaints using the
                // other two stops unchanged; the same pattern repeats for the second and third
                // bars.
                colorone = c;
                onepos = pos;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        dseekone.setColorBarPosition(onepos);

        seektwo.setMaxPosition(100);
        seektwo.setAlphaBarPosition(10);
        seektwo.setShowAlphaBar(true);
        seektwo.setBarHeight(5);
        seektwo.setThumbHeight(30);
        seektwo.setBarMargin(10);
        seektwo.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int pos, int value, int c) {
                colortwo = c;
                twopos = pos;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        seektwo.setColorBarPosition(twopos);

        seekthree.setMaxPosition(100);
        seekthree.setAlphaBarPosition(10);
        seekthree.setShowAlphaBar(true);
        seekthree.setBarHeight(5);
        seekthree.setThumbHeight(30);
        seekthree.setBarMargin(10);
        seekthree.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int pos, int value, int c) {
                colorthree = c;
                threepos = pos;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
        seekthree.setColorBarPosition(threepos);
    }

    public void sendToService() {
        // The intent carries only its action, so receivers must read the details from preferences.
        // commit writes "which", "theme_sub" and "linear_grad" synchronously before the broadcast
        // goes out.
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.putBoolean("linear_grad", on);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.gradienttoggle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Turning on hides the toggleofffound overlay and clears the image option; turning
                // off shows the overlay again.
                if (gradienttoggle.isChecked()) {
                    isCheckedGradient = true;
                    toggleofffound.setVisibility(View.GONE);
                    resetingToggles();
                } else {
                    toggleofffound.setVisibility(View.VISIBLE);
                    isCheckedGradient = false;
                }
                // Both branches then notify the host, store the flag with "icon_background" set to
                // -1, and broadcast the gradient mode.
                listener.gradient_image(isCheckedGradient);
                editor.putBoolean("isCheckedGradient", isCheckedGradient);
                editor.putInt("icon_background", -1);
                editor.commit();
                themebg_sub = "Bg_Gradient";
                sendToService();

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posted with zero delay, so it runs after the current main-thread message. It brings the
        // toggle and overlay back in line with the saved flag whenever visibility changes.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
               gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient",false));

                if (!sharedPreferences.getBoolean("isCheckedGradient",false))
                    toggleofffound.setVisibility(View.VISIBLE);
                else
                    toggleofffound.setVisibility(View.GONE);
            }
        },0);
    }

    /**
     * The gradient and image options exclude each other: saving the gradient flag also writes
     * "isCheckedImage" as false.
     */
    private void resetingToggles() {
        editor.putBoolean("isCheckedGradient", isCheckedGradient);
        editor.putBoolean("isCheckedImage", false);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the toggle and overlay on every resume, in case the saved flag changed while
        // the fragment was paused.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient",false));
                if (!sharedPreferences.getBoolean("isCheckedGradient",false))
                    toggleofffound.setVisibility(View.VISIBLE);
                else
                    toggleofffound.setVisibility(View.GONE);

            }
        },0);
    }

    /**
     * Always returns true, whatever the fragment's state.
     */
    public boolean BackPressed() {
        return true;
    }
}
