/*
 * A fragment that lists the file names in the assets folder "fbbgas_navbar_images" in a
 * three-column grid, with a toggle that turns the background image on or off. Choosing an image or
 * flipping the toggle writes settings to shared preferences ("image_pos", "image_uri",
 * "isCheckedImage", "icon_background", "which", "theme_sub"), commits, and broadcasts the
 * "styling_navbar" action. The host activity must implement image_gradient (onAttach throws
 * otherwise), and each new toggle state is reported to it. The toggle and the "toggleofffound"
 * overlay are resynced from the stored "isCheckedImage" on resume and on visibility-hint changes,
 * through a posted Runnable.
 */
package com.renretor.floatingbutton.FBBGAS_Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Image_bg_Adapter;
import com.renretor.floatingbutton.FBBGAS_Adapters.FBBGAS_Item_Getter;
import com.renretor.floatingbutton.FBBGAS_Util.Constants;
import com.renretor.floatingbutton.R;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.IOException;

public class FBBGAS_Background_image_Fragment extends Fragment implements View.OnClickListener {

    private int page;
    private String title;
    RecyclerView recyclerBg;
    ToggleButton imageToggle;


    AssetManager assetManager;
    String[] imagepath;

    FBBGAS_Image_bg_Adapter floatingbackImage_bg_adapter;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * An in-memory copy of the toggle state. The lasting value lives in preferences under
     * "isCheckedImage".
     */
    private boolean isCheckedImage;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    image_gradient listener;
    private String themebg_sub;
    Intent styling_navbar;

    View view;


    /**
     * Shown while the image toggle is off and hidden while it is on.
     */
    FrameLayout toggleofffound;

    public FBBGAS_Background_image_Fragment() {
    }

    // newInstance constructor for creating fragment with arguments
    public static FBBGAS_Background_image_Fragment newInstance(int page, String title) {
        FBBGAS_Background_image_Fragment fragmentSecond = new FBBGAS_Background_image_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }

    /**
     * Acts only when passed true: it clears both the field and the stored flag, while false leaves
     * both unchanged. It must be called after onViewCreated, since editor is created there.
     */
    public void gradient_image_fragment(boolean isCheckedImage) {
        if (isCheckedImage) {
            this.isCheckedImage = false;
            editor.putBoolean("isCheckedImage", false);
            editor.commit();
        }
    }

    /**
     * Implemented by the host activity to learn each new image-toggle state.
     */
    public interface image_gradient {
        void image_gradient(boolean isCheckedImage);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Checking at attach time ensures the onClick handler always has a host to report to.
        if (context instanceof image_gradient) {
            listener = (image_gradient) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after detachment.
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fbbgas_layout_theme_background, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPreferences = view.getContext().getSharedPreferences(Constants.PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        recyclerBg = view.findViewById(R.id.recyclerBg);
        imageToggle = view.findViewById(R.id.imagetoggle);
        toggleofffound = view.findViewById(R.id.toggleofffound);


        imageToggle.setVisibility(View.VISIBLE);

        imageToggle.setOnClickListener(this);

        // Restores the toggle from preferences (default false) without firing the click listener.
        // The overlay's visibility is set later, in onResume.
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));

        settingToolBar("Background Image");

        setuprecyclerview();
    }

    /**
     * Reaches into the activity's layout, so the host must contain toolbartitle, actionbackbtn and
     * threedotsmainscreen.
     */
    private void settingToolBar(String title) {
        TextView toolbartitle = getActivity().findViewById(R.id.toolbartitle);
        toolbartitle.setText(title);

        getActivity().findViewById(R.id.actionbackbtn).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.threedotsmainscreen).setVisibility(View.INVISIBLE);

    }

    private void setuprecyclerview() {
        assetManager = getContext().getAssets();


        // list() returns entry names, not full paths. If it throws, imagepath keeps its previous
        // value (null on first use) and is still passed to the adapter.
        try {
            // image files bundled in the assets folder
            imagepath = assetManager.list("fbbgas_navbar_images");

            for (int i = 0; i < imagepath.length; i++) {
                Log.v("images", imagepath[i] + "/n");

            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // For example, tapping the third cell stores image_pos = 2 and resets image_uri to an
        // empty string. The first commit saves these, and sendToService then commits "which" and
        // "theme_sub" as well.
        floatingbackImage_bg_adapter = new FBBGAS_Image_bg_Adapter(getContext(), imagepath, new FBBGAS_Item_Getter() {
            @Override
            public void itemgetter(int position) {
                editor.putInt("image_pos", position);
                editor.putString("image_uri", "");
                editor.commit();
                themebg_sub = "Bg_Image";
                sendToService();
            }
        });

        recyclerBg.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerBg.setAdapter(floatingbackImage_bg_adapter);
    }

    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    /**
     * Turning the toggle on sets the field true, hides the overlay, reports true to the host,
     * stores isCheckedImage = true and icon_background = -1, and broadcasts with theme_sub
     * "Bg_Image"; turning it off does the same with false and shows the overlay. Before Jelly Bean
     * nothing happens.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagetoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (imageToggle.isChecked()) {
                        this.isCheckedImage = true;
                        toggleofffound.setVisibility(View.GONE);

                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        this.isCheckedImage = false;
                    }

                    // The host is told before the preferences are committed, so reading
                    // "isCheckedImage" inside the callback still gives the old value.
                    listener.image_gradient(this.isCheckedImage);

                    editor.putBoolean("isCheckedImage", this.isCheckedImage);
                    // -1 is written in both the on and the off case.
                    editor.putInt("icon_background", -1);
                    editor.commit();
                    themebg_sub = "Bg_Image";
                    sendToService();
                }
                break;
        }
    }

    /**
     * Highlights the image toggle with a TapTargetView. Since it is not cancelable, only a tap on
     * the target dismisses it.
     */
    private void ShowTabTargetView() {
        TapTargetView.showFor(getActivity(), TapTarget.forView(view.findViewById(R.id.imagetoggle), "Please turn on the button", "After turning on the button you can access floating navigation bar.").outerCircleColor(R.color.white).outerCircleAlpha(0.96f)                  // Specify the alpha amount for the outer circle
                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                .titleTextSize(25)
                .titleTextColor(R.color.textcolor)
                .descriptionTextSize(15)
                .descriptionTextColor(R.color.textcolor)
                .textColor(R.color.textcolor)

                .textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.main_text_color)            // If set, will dim behind the view with 30% opacity of the given color
                .drawShadow(true)                   // Whether to draw a drop shadow or not
                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                .tintTarget(true)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(50), new TapTargetView.Listener() {                  // Specify the target radius (in dp)
            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                // setChecked does not fire onClick, so this path skips that handler's overlay,
                // listener and preference steps. It broadcasts with whatever theme_sub was last
                // set, which is null if nothing was set.
                imageToggle.setChecked(true);
                isCheckedImage = true;
                sendToService();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // The resync is posted to the current thread's looper instead of run inline, so it runs
        // after the current callback returns. It reads imageToggle, sharedPreferences and
        // toggleofffound, all of which onViewCreated assigns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                // The overlay is visible exactly when the stored flag is false, and false is the
                // default when the key is missing.
                if (!sharedPreferences.getBoolean("isCheckedImage", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }

            }
        }, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the same resync on every resume, so changes made through gradient_image_fragment
        // or elsewhere show up when the fragment returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                if (!sharedPreferences.getBoolean("isCheckedImage", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }

            }
        }, 0);

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();

    }
}
