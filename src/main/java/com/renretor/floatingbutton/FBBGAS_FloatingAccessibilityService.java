/*
 * Runs an accessibility service that draws a draggable round overlay button over other apps and
 * turns gestures on it into global actions or activity launches. onServiceConnected reads the
 * preferences once, registers the styling receiver and, when the main switch is on, builds the
 * button window with mainView and then an empty anchor window with topLeftView. The styling
 * receiver re-reads the preferences on each broadcast and restyles, resizes, hides or rebuilds the
 * windows. onTouch handles every button container: drag, single tap (back), double tap and long
 * press, with double-tap and long-press behaviour chosen by integer preference codes, and an
 * optional slide to the nearer screen edge after a drag.
 */
package com.renretor.floatingbutton;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renretor.floatingbutton.FBBGAS_Util.AppUtil;
import com.renretor.floatingbutton.FBBGAS_Util.Constants;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements View.OnTouchListener so that one onTouch method handles drag and tap detection for
 * every button container. The window manager, the preferences, the overlay views and the gesture
 * state below are shared fields that onTouch, the receiver and the build methods all read and
 * change.
 */
public class FBBGAS_FloatingAccessibilityService extends AccessibilityService implements View.OnTouchListener {


    /**
     * A press counts as a tap only if it is shorter than this many milliseconds and the finger
     * stayed within MAX_CLICK_DISTANCE. For example, a 150 ms press that moved 5 dp is a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * A press from MAX_CLICK_DURATION up to just under this many milliseconds that stays within
     * MAX_CLICK_DISTANCE becomes a long click. A 1500 ms or longer press does nothing on release.
     */
    private static final int MAX_LONG_CLICK_DURATION = 1500;
    /**
     * Measured in dp, because distance() converts its pixel result to dp before it is compared
     * against this value.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * The offset from the raw finger position to the button's top-left corner, taken at
     * ACTION_DOWN. During a drag the button therefore stays under the same point of the finger
     * instead of jumping so its corner sits at the finger.
     */
    private float dX, dY;
    /**
     * Becomes true only after a move has actually repositioned the window. Once true, later tiny
     * moves are no longer filtered out, and on release it decides whether the edge slide runs.
     */
    private boolean moving;
    /**
     * Wall-clock time of ACTION_DOWN, used on release to classify the press by its duration.
     */
    private long pressStartTime;
    /**
     * Finger position relative to the touched view at ACTION_DOWN, the reference point for the
     * click-distance check.
     */
    private float pressedX;
    private float pressedY;
    /**
     * Cleared as soon as any move goes beyond MAX_CLICK_DISTANCE, and it stays cleared for the
     * rest of that gesture, even if the finger comes back.
     */
    private boolean stayedWithinClickDistance;
    /**
     * Screen position of main_ll at ACTION_DOWN, used to compute the drag offsets and to ignore
     * sub-pixel moves.
     */
    private int originalXPos;
    private int originalYPos;
    /**
     * Fallback color used when no icon tint or background color has been saved.
     */
    int mColor = Color.BLACK;
    /**
     * Display size in pixels, read once in mainView. onConfigurationChanged does not refresh it,
     * so after a rotation it still holds the values from when the button was built.
     */
    private int mHeight, mWidth;
    Vibrator vibrator;
    /**
     * Both hold the time in units of 100 ms, taken at press and at release. Their difference dif
     * is only written to the log.
     */
    int current = 0, prev = 0;
    int dif = 0;

    /**
     * Gradient colors and gradient type, loaded from the preferences whenever the gradient
     * background is applied.
     */
    int colorOne, colortwo, colorthree, shapetype;
    AssetManager assetManager;
    private boolean accessClick = true, closing = false;
    /**
     * Number of taps seen inside the 180 ms decision window in onTouch. It goes back to 0 once a
     * single or double tap has been handled.
     */
    private int clicked = 0;
    private LinearLayout buttonBack, imgClose;
    private View testItem, topLeftView;
    private ViewGroup.LayoutParams buttonViewParam, imgTopViewParam;
    /**
     * Window type chosen in mainView and reused by topLeftView. mainView must therefore run before
     * topLeftView, or the anchor window gets type 0.
     */
    private int LAYOUT_FLAG;
    SharedPreferences sharedPreferences;
    FrameLayout mfraFrameLayout, main_fl;
    SharedPreferences.Editor editor;
    ImageView bg_imageview, imgOverLayButton, imgOverLayButton2, imgOverLayButton3;
    /**
     * Asset file names under fbbgas_navbar_images, filled by setupassets. The saved image_pos
     * preference is an index into this array.
     */
    String[] imagepath;
    private RippleDrawable rippleDrawable;

    //views
    WindowManager wm;
    /**
     * Makes the setup in onServiceConnected run once. onInterrupt clears it so that the next
     * connection runs the setup again.
     */
    private boolean isInit = false;
    /**
     * A MATCH_PARENT in both directions, so its width field is -1. The right-edge slide in onTouch
     * subtracts this width.
     */
    LinearLayout.LayoutParams mainLinearParam;
    LinearLayout main_ll;
    LinearLayout back_ll;
    LinearLayout home_ll;
    LinearLayout task_ll;

    //GradientDrawable
    private GradientDrawable gradientDrawable;

    /**
     * Fill used to hide the rounded background color when a gradient image is drawn on top of it.
     */
    int transparent = Color.TRANSPARENT;

    RelativeLayout movablerel;

    /**
     * Created in mainView on the thread that calls it. The edge-slide worker threads post their
     * window updates through it, so those updates run on that thread.
     */
    Handler mHandler;

    /**
     * Entry point once the system binds the service. It sets the event filter, loads the
     * preferences, registers both receivers and, when the main switch is on, builds the overlay.
     */
    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // Guards against running the setup and adding the overlay windows a second time while the
        // service stays connected.
        if (!isInit) {
            // Set the type of events that this service wants to listen to.  Others
            // won't be passed to this service.
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // Subscribes only to notification state changes. onAccessibilityEvent ignores them
            // anyway, so the service reacts only to its own overlay.
            info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
            info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
            info.notificationTimeout = 100;
            // Replaces the service's configuration at runtime with the values set above.
            setServiceInfo(info);
            isInit = true;

            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Log.v("servicestartedhere", "servicestartedhere");
            // Every preference read in this class comes from this one private file. The app's
            // settings screens write to the same file before they send the styling broadcast.
            sharedPreferences = getSharedPreferences(Constants.PREF_NAME, MODE_PRIVATE);
            editor = sharedPreferences.edit();

            IntentFilter ifilter = new IntentFilter();
            // Registered on the service context for the "styling_navbar" action. onDestroy
            // unregisters it, so registration and removal must stay paired.
            ifilter.addAction("styling_navbar");
            registerReceiver(styling_navbar, ifilter);

            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            // The action string is the package name plus ".ACCESSIBILITY_ACTION", sent through the
            // in-process LocalBroadcastManager. Its receiver currently has an empty body.
            broadcastManager.registerReceiver(powerMenuReceiver, new IntentFilter(getPackageName() + ".ACCESSIBILITY_ACTION"));

            // The order matters: mainView sets LAYOUT_FLAG, and topLeftView uses it for its own
            // window.
            if (sharedPreferences.getBoolean("isCheckedMain", false)) {
                mainView();
                topLeftView();
            }

        }

    }

    /**
     * Applies one setting change per broadcast. The "which" preference selects a group (Setting,
     * Theme or Main), and "setting_sub" or "theme_sub" selects the single property to apply. The
     * Setting and Theme branches run only while the main switch is on, because they touch main_fl
     * and bg_imageview, which exist only after mainView.
     */
    private BroadcastReceiver styling_navbar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (sharedPreferences.getBoolean("isCheckedMain", false)) {
                if (!sharedPreferences.getString("which", "").equals(""))
                    if (sharedPreferences.getString("which", "").equals("Setting")) {
                        if (!sharedPreferences.getString("setting_sub", "").equals(""))
                            if (sharedPreferences.getString("setting_sub", "").equals("Appearance_back_btn_size")) {
                                // Resizes the live window in place instead of rebuilding it. The
                                // same size_progress value is used for width and height, so the
                                // button stays square; for example, 150 gives a 150 by 150 pixel
                                // window.
                                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                                layoutParams.width = sharedPreferences.getInt("size_progress", 100);
                                layoutParams.height = sharedPreferences.getInt("size_progress", 100);
                                Log.v("size_progress", "" + sharedPreferences.getInt("size_progress", 100));
                                wm.updateViewLayout(main_fl, layoutParams);
                            } else if (!sharedPreferences.getString("setting_sub", "").equals(""))
                                if (sharedPreferences.getString("setting_sub", "").equals("Appearance_navbar_color")) {
                                    ((GradientDrawable) bg_imageview.getBackground()).setColor(sharedPreferences.getInt("colornavbar2131361947", mColor));

                                    // Writes -1 to mark that a plain color now replaces the
                                    // icon-background image. mainView checks this marker when it
                                    // rebuilds, so the choice survives a restart.
                                    editor.putInt("icon_background_indicator", -1);
                                    editor.commit();
                                    // Resource id 0 clears the image so that the newly colored
                                    // rounded background becomes visible.
                                    bg_imageview.setImageResource(0);

                                } else if (!sharedPreferences.getString("setting_sub", "").equals(""))
                                    if (sharedPreferences.getString("setting_sub", "").equals("Appearance_icon_color")) {

                                        // Tints the back icon with the saved icon color. The same
                                        // key is applied again in mainView on rebuild.
                                        imgOverLayButton.setColorFilter(sharedPreferences.getInt("colornavbar2131361946", mColor));
                                    } else if (!sharedPreferences.getString("setting_sub", "").equals(""))
                                        if (sharedPreferences.getString("setting_sub", "").equals("HideOption_opacity")) {
                                            // Maps the 0 to 255 slider value to a view alpha from
                                            // 0 to 1; for example, 128 gives about 0.50. The
                                            // default here is 0, while mainView defaults to 255.
                                            main_fl.setAlpha((float) (sharedPreferences.getInt("opacity_progress", 0)) / 255);
                                        } else if (!sharedPreferences.getString("setting_sub", "").equals(""))
                                            if (sharedPreferences.getString("setting_sub", "").equals("Option_notification")) {

                                                // The hide flag is applied only when "noty" holds
                                                // "noty". Any other value leaves the visibility
                                                // unchanged.
                                                if (sharedPreferences.getString("noty", "").equals("noty")) {

                                                    if (sharedPreferences.getBoolean("hide", false)) {
                                                        main_fl.setVisibility(View.GONE);
                                                    } else
                                                        main_fl.setVisibility(View.VISIBLE);

                                                }
                                            }


                    } else if (!sharedPreferences.getString("which", "").equals(""))
                        if (sharedPreferences.getString("which", "").equals("Theme")) {
                            // Theme sub-options: a background image from the assets, a gradient, a
                            // new back icon, or a bundled icon background.
                            if (!sharedPreferences.getString("theme_sub", "").equals("")) {
                                if (sharedPreferences.getString("theme_sub", "").equals("Bg_Image")) {

                                    if (sharedPreferences.getBoolean("isCheckedImage", false)) {
                                        try {
                                            // Decodes the asset at index image_pos and shows it as
                                            // the button image. Any failure, such as a bad index
                                            // or an unreadable file, is caught and printed, and
                                            // the -1 marker below is then not written.
                                            InputStream imagefromStream = assetManager.open("fbbgas_navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);
                                            bg_imageview.setImageBitmap(BitmapFactory.decodeStream(imagefromStream));
                                            imagefromStream.close();

                                            editor.putInt("icon_background_indicator", -1);
                                            editor.commit();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
                                    } else {
                                        ((GradientDrawable) bg_imageview.getBackground()).setColor(sharedPreferences.getInt("colornavbar2131361947", Color.GRAY));
                                        // With the image option off, the saved background color is
                                        // shown instead and any image is cleared.
                                        bg_imageview.setImageResource(0);
                                    }

                                } else if (!sharedPreferences.getString("theme_sub", "").equals("")) {
                                    if (sharedPreferences.getString("theme_sub", "").equals("Bg_Gradient")) {

                                        if (sharedPreferences.getBoolean("isCheckedGradient", false)) {

                                            // Uses the same keys and defaults as the gradient code
                                            // in mainView, so a live change and a rebuild give the
                                            // same result.
                                            colorOne = sharedPreferences.getInt("colorone", -168541386);
                                            colortwo = sharedPreferences.getInt("colortwo", -173725020);
                                            colorthree = sharedPreferences.getInt("colorthree", -179156556);
                                            shapetype = sharedPreferences.getInt("shapetype", GradientDrawable.LINEAR_GRADIENT);
                                            gradientDrawable = new GradientDrawable();
                                            gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                                            gradientDrawable.setGradientType(shapetype);
                                            // The 80 pixel radius only matters when the saved type
                                            // is a radial gradient. The oval shape keeps the
                                            // gradient inside the round button.
                                            gradientDrawable.setGradientRadius(80);
                                            gradientDrawable.setShape(GradientDrawable.OVAL);

                                            editor.putInt("icon_background_indicator", -1);
                                            editor.commit();

                                            // The gradient is drawn as the image, and the
                                            // background fill is made transparent so that no color
                                            // shows around it.
                                            bg_imageview.setImageDrawable(gradientDrawable);
                                            ((GradientDrawable)bg_imageview.getBackground()).setColor(transparent);
                                            // Leaves the receiver early. This skips only the Main
                                            // check below, which cannot match while "which" is
                                            // Theme.
                                            return;
                                        } else {

                                            ((GradientDrawable) bg_imageview.getBackground()).setColor(sharedPreferences.getInt("colornavbar2131361947", Color.GRAY));
                                            bg_imageview.setImageResource(0);
                                        }
                                    } else if (!sharedPreferences.getString("theme_sub", "").equals("")) {
                                        if (sharedPreferences.getString("theme_sub", "").equals("Bg_Icon")) {
                                            // The saved value is a drawable resource id, with the
                                            // first back icon as the default.
                                            imgOverLayButton.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));
                                        } else if (!sharedPreferences.getString("theme_sub", "").equals("")) {
                                            if (sharedPreferences.getString("theme_sub", "").equals("Bg_Icon_background")) {
                                                ((GradientDrawable) bg_imageview.getBackground()).setColor(getResources().getColor(R.color.main_text_color));
                                                bg_imageview.setImageResource(sharedPreferences.getInt("icon_background", R.drawable.bg_1));

                                            }
                                        }
                                    }
                                }

                            }

                        }
            }

            // Main rebuilds the overlay from scratch. Removing first means a switch that stays on
            // does not stack a second button window, and a switch turned off leaves no window
            // behind.
            if (!sharedPreferences.getString("which", "").equals(""))
                if (sharedPreferences.getString("which", "").equals("Main")) {

                    if (sharedPreferences.getBoolean("isCheckedMain", false)) {
                        RemovingNavView();
                        mainView();
                        topLeftView();
                    } else {
                        RemovingNavView();
                    }
                }
        }
    };

    /**
     * Registered and unregistered in step with the styling receiver, but it takes no action when
     * it receives a broadcast.
     */
    private BroadcastReceiver powerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Builds the button window. main_fl is the window root and holds bg_imageview (the round
     * background) and main_ll, which holds back_ll, which holds the back icon. The window is added
     * at the left edge, halfway down the screen, and the saved size, tint, icon, background and
     * opacity are then applied.
     */
    private void mainView() {
        // Must run before the image option below reads imagepath.
        setupassets();//load assets for navbar images
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        mHeight = getResources().getDisplayMetrics().heightPixels;
        // Bound to the calling thread's looper. Posts made to it from the edge-slide threads run
        // back on this thread.
        mHandler = new Handler();
        main_fl = new FrameLayout(this);
        main_ll = new LinearLayout(this);
        // With a weight sum of 3 and back_ll weighted 3, the single back container takes all of
        // main_ll.
        main_ll.setWeightSum(3);
        bg_imageview = new ImageView(this);

        //Add configuration for Image View

        bg_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bg_imageview.setAdjustViewBounds(true);
        bg_imageview.setMaxHeight(-1);
        bg_imageview.setMaxHeight(-1);
        // The casts to GradientDrawable in this class depend on this background being a shape
        // drawable. Swapping it for another drawable type would make those casts throw.
        bg_imageview.setBackground(getResources().getDrawable(R.drawable.image_bg_round_shape));


        // Any value other than -1 means no color has replaced the icon background, so the bundled
        // background image is shown over a transparent fill. A value of -1 shows the saved plain
        // color instead.
        if (sharedPreferences.getInt("icon_background_indicator", 0) != -1) {
            bg_imageview.setImageResource(sharedPreferences.getInt("icon_background", R.drawable.bg_1));
            ((GradientDrawable) bg_imageview.getBackground()).setColor(getResources().getColor(android.R.color.transparent));

        } else {


            ((GradientDrawable) bg_imageview.getBackground()).setColor(sharedPreferences.getInt("colornavbar2131361947", Color.GRAY));
        }

        main_ll.setOrientation(LinearLayout.VERTICAL);
        // Starts at 100 by 100 pixels. The size_progress value replaces this once the window has
        // been added.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(100, 100);
        mainLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backParam.gravity = Gravity.CENTER;
        main_fl.setLayoutParams(fl);
        main_ll.setLayoutParams(mainLinearParam);


        back_ll = new LinearLayout(this);
        back_ll.setPadding((int) getResources().getDimension(R.dimen._8sdp),
                (int) getResources().getDimension(R.dimen._8sdp),
                (int) getResources().getDimension(R.dimen._8sdp),
                (int) getResources().getDimension(R.dimen._8sdp));
        back_ll.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            rippleDrawable = (RippleDrawable) back_ll.getBackground();
        TypedValue outValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        backParam.weight = 3;
        back_ll.setLayoutParams(backParam);
        // Creates imgOverLayButton. It must run before the addView call below, which would
        // otherwise receive a null view.
        configureBackButton();

        back_ll.addView(imgOverLayButton);

        main_fl.addView(bg_imageview);
        main_ll.addView(back_ll);
        // From Android O the overlay type is TYPE_APPLICATION_OVERLAY. Earlier releases use the
        // system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Not focusable, so the app underneath keeps key focus. Not touch-modal, so touches
        // outside the button pass through to the windows below.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                100,
                100,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                , PixelFormat.TRANSLUCENT
        );
        // With top-start gravity, x and y are offsets from the top-left corner. For example, a
        // 2340 pixel display height places the button at y 1170.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = wm.getDefaultDisplay().getHeight() / 2;

        main_fl.addView(main_ll);
        wm.addView(main_fl, params);


        //windowSetting for size of floating button
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
        layoutParams.width = sharedPreferences.getInt("size_progress", 100);
        layoutParams.height = sharedPreferences.getInt("size_progress", 100);
        wm.updateViewLayout(main_fl, layoutParams);

        imgOverLayButton.setColorFilter(sharedPreferences.getInt("colornavbar2131361946", mColor));
        imgOverLayButton.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));

        // A fresh button always starts visible, so the stored hide flag is reset to match.
        sharedPreferences.edit().putBoolean("hide", false).apply();

        if (sharedPreferences.getBoolean("isCheckedNotification", false)) {
            AppUtil.notificationManager(this, true);
        }

        // The asset image replaces the icon background chosen above. If the gradient option is
        // also on, the gradient set below replaces this image in turn.
        if (sharedPreferences.getBoolean("isCheckedImage", false)) {
            try {
                InputStream imagefromStream = assetManager.open("fbbgas_navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);

                bg_imageview.setImageBitmap(BitmapFactory.decodeStream(imagefromStream));
                imagefromStream.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
            Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
        }

        if (sharedPreferences.getBoolean("isCheckedGradient", false)) {
            colorOne = sharedPreferences.getInt("colorone", -168541386);
            colortwo = sharedPreferences.getInt("colortwo", -173725020);
            colorthree = sharedPreferences.getInt("colorthree", -179156556);
            shapetype = sharedPreferences.getInt("shapetype", GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable = new GradientDrawable();
            // setColors with an array exists only from Jelly Bean on. On older releases the
            // gradient keeps its default colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
            }
            gradientDrawable.setGradientType(shapetype);
            gradientDrawable.setGradientRadius(80);
            gradientDrawable.setShape(GradientDrawable.OVAL);

            bg_imageview.setImageDrawable(gradientDrawable);
        }
        // Restores the saved opacity, fully opaque by default. onTouch sets alpha to 1 during a
        // press and returns to this value after release.
        main_fl.setAlpha((float) (sharedPreferences.getInt("opacity_progress", 255)) / 255);

    }

    /**
     * Adds an empty anchor window at the top-left corner. onTouch reads its on-screen position and
     * subtracts it from raw screen coordinates to get window coordinates. Because it uses
     * LAYOUT_FLAG, mainView must have run first.
     */
    private void topLeftView() {
        topLeftView = new FrameLayout(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topLeftView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
        final WindowManager.LayoutParams filterParam = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                , PixelFormat.TRANSLUCENT
        );
        // Pins the anchor at (0, 0), so its reported screen location is the offset between the
        // screen and the window coordinates.
        filterParam.gravity = Gravity.TOP | Gravity.LEFT;
        filterParam.x = 0;
        filterParam.y = 0;
        wm.addView(topLeftView, filterParam);
    }

    /**
     * Only logs the new orientation. The overlay and the cached mWidth and mHeight are not
     * updated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("MainService", "onConfigurationChanged");
        String orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "unknown";
        Log.v("MainService", "Orientation is: " + orientation);
    }

    /**
     * Intentionally empty: the service acts only on touches on its own overlay.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    /**
     * Clearing the flag lets the next onServiceConnected run the full setup again.
     */
    @Override
    public void onInterrupt() {
        isInit = false;
    }

    /**
     * Creates the back icon and the long-press action of back_ll. The long click only fires
     * through performLongClick in onTouch: onTouch returns true on ACTION_DOWN, so the view's own
     * long-press detection never starts.
     */
    private void configureBackButton() {
        imgOverLayButton = new ImageView(this);
        imgOverLayButton.setImageResource(R.drawable.ic_back_1);
        imgOverLayButton.setContentDescription(getString(R.string.back));
        back_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // back_pos codes: 1 settings, 2 camera, 3 web search, 4 battery usage, 5 quick
                // settings, 6 split screen, 7 voice command, 8 dialer, 9 clock, 10 power dialog,
                // 11 home, 12 recents. Any other value does nothing.
                if (sharedPreferences.getInt("back_pos", 0) != 0) {
                    if (sharedPreferences.getInt("back_pos", 0) == 1) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // A service context has no task of its own, so NEW_TASK is required to
                        // start an activity from here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 2) {
                        openCameraActivity();
                    } else if (sharedPreferences.getInt("back_pos", 0) == 3) {
                        Intent serch = new Intent(Intent.ACTION_WEB_SEARCH);
                        serch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(serch);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 4) {
                        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 6) {
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 7) {
                        Intent voice = new Intent(Intent.ACTION_VOICE_COMMAND);
                        voice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // Only the voice command launch is wrapped. If no app handles it, the
                        // exception is caught and a toast is shown.
                        try {
                            startActivity(voice);

                        } catch (Exception e) {
                            Toast.makeText(FBBGAS_FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("back_pos", 0) == 8) {
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(dial);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 9) {
                        Intent clock = new Intent(Intent.ACTION_QUICK_CLOCK);
                        clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(clock);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 10) {
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 11) {
                        performGlobalAction(GLOBAL_ACTION_HOME);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 12) {
                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    }
                }
                // Returns true whatever the code was, so the long press is always reported as
                // handled.
                return true;
            }
        });
        // Routes drag and tap detection for this container to onTouch.
        back_ll.setOnTouchListener(this);
    }

    /**
     * Sets up a home container: a tap gives optional 200 ms vibration then the home action, and a
     * long press runs the home_pos code. home_ll must already exist when this is called. Codes 1
     * to 10 mean the same as back_pos; 11 and 12 are not handled here.
     */
    private void configureHomeButton() {

        imgOverLayButton2 = new ImageView(this);
        imgOverLayButton2.setImageResource(R.drawable.ic_home_1);
        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only on Lollipop and later. On older releases a tap does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            else
                                vibrator.vibrate(200);
                        }
                        performGlobalAction(GLOBAL_ACTION_HOME);
                    }
                }
            }
        });
        home_ll.setOnTouchListener(this);
        home_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sharedPreferences.getInt("home_pos", 0) != 0) {
                    if (sharedPreferences.getInt("home_pos", 0) == 1) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 2) {
                        openCameraActivity();
                    } else if (sharedPreferences.getInt("home_pos", 0) == 3) {
                        Intent serch = new Intent(Intent.ACTION_WEB_SEARCH);
                        serch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(serch);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 4) {
                        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 6) {
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 7) {
                        Intent voice = new Intent(Intent.ACTION_VOICE_COMMAND);
                        voice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(voice);

                        } catch (Exception e) {
                            Toast.makeText(FBBGAS_FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("home_pos", 0) == 8) {
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(dial);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 9) {
                        Intent clock = new Intent(Intent.ACTION_QUICK_CLOCK);
                        clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(clock);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 10) {
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);

                    }
                }
                return true;
            }
        });
        home_ll.setOnTouchListener(this);
    }

    /**
     * Same pattern as the home container, but a tap opens recents and the long press reads
     * recent_pos, codes 1 to 10. task_ll must already exist when this is called.
     */
    private void configureTaskButton() {


        imgOverLayButton3 = new ImageView(this);
        imgOverLayButton3.setImageResource(R.drawable.ic_list);
        task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                            else
                                vibrator.vibrate(200);
                        }
                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    }
                }
            }
        });
        task_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (sharedPreferences.getInt("recent_pos", 0) != 0) {
                    if (sharedPreferences.getInt("recent_pos", 0) == 1) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 2) {
                        openCameraActivity();
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 3) {
                        Intent serch = new Intent(Intent.ACTION_WEB_SEARCH);
                        serch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(serch);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 4) {
                        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 5) {
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 6) {
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 7) {
                        Intent voice = new Intent(Intent.ACTION_VOICE_COMMAND);
                        voice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            startActivity(voice);

                        } catch (Exception e) {
                            Toast.makeText(FBBGAS_FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                        }
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 8) {
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(dial);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 9) {
                        Intent clock = new Intent(Intent.ACTION_QUICK_CLOCK);
                        clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(clock);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 10) {
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    }
                }


                return true;
            }
        });
        task_ll.setOnTouchListener(this);
    }

    /**
     * Launches the app's camera activity. NEW_TASK is needed because the caller is a service.
     */
    private void openCameraActivity() {
        Intent s = new Intent(getApplicationContext(), FBBGAS_OpenCamera_and_Save.class);
        s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(s);
    }

    /**
     * Returns the straight-line distance in dp. For example, dx 30 and dy 40 give 50 px, which is
     * 20 dp at density 2.5 and so goes beyond the 15 dp click limit.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return pxToDp(distanceInPx);
    }

    /**
     * Divides by the display density; at density 3.0, 45 px becomes 15 dp.
     */
    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    /**
     * Record the button's y position at the moment an edge slide starts, left or right.
     */
    private int leftYValue = 0, rightYValue = 0;

    /**
     * Handles each gesture: DOWN records the start state, MOVE drags the window, and UP or CANCEL
     * classifies the press and may slide the button to an edge. Returning true on DOWN is what
     * keeps the later MOVE and UP events coming to this listener.
     */
    @Override
    public boolean onTouch(View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressStartTime = System.currentTimeMillis();
            pressedX = event.getX();
            pressedY = event.getY();
            stayedWithinClickDistance = true;
            // Time in 100 ms units, used with current on release to log the press length.
            prev = (int) (System.currentTimeMillis() / 100);
            accessClick = true;
            view.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);
            final float x = event.getRawX();
            final float y = event.getRawY();
            // Makes the button fully opaque during a touch. The delayed task posted on release
            // restores the saved opacity.
            main_fl.setAlpha(1);
            Log.v("onDown", "touch here");
            moving = false;
            // The offsets are the button's screen corner minus the raw finger position. For
            // example, with main_ll at (0, 1170) and the finger at (40, 1210), dX and dY are both
            // -40.
            int[] location = new int[2];
            main_ll.getLocationOnScreen(location);
            originalXPos = location[0];
            originalYPos = location[1];
            dX = originalXPos - x;
            dY = originalYPos - y;
            Log.v("motionEventDown", "hre");
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Once the finger strays beyond the limit, the gesture can no longer count as a tap or
            // long press, even if it returns.
            if (stayedWithinClickDistance && distance(pressedX, pressedY, event.getX(), event.getY()) > MAX_CLICK_DISTANCE) {
                stayedWithinClickDistance = false;
            }
            accessClick = false;
            view.setSelected(event.getAction() == MotionEvent.ACTION_DOWN);

            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
            // A hidden button is not dragged, but the move still cancels the click state above.
            if (main_fl.getVisibility() == View.VISIBLE) {
                int[] location = new int[2];
                topLeftView.getLocationOnScreen(location);
                float x = event.getRawX();
                float y = event.getRawY();

                // The corner position the button would take. Until the drag has started, moves
                // under 1 pixel return false and leave the window untouched.
                int XP = (int) (dX + event.getRawX());
                int YP = (int) (dY + event.getRawY());

                if ((Math.abs(XP - originalXPos) < 1) && (Math.abs(YP - originalYPos) < 1) && !moving) {
                    return false;
                }
                // Converts screen coordinates to window coordinates by subtracting the anchor's
                // position. For example, with the anchor at (0, 80), dY -40 and raw y 600, the
                // window y becomes 480.
                layoutParams.x = (int) (dX + x) - location[0];
                layoutParams.y = (int) (dY + y) - location[1];

                wm.updateViewLayout(main_fl, layoutParams);
                moving = true;

                Log.v("heretouch", moving + "");
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Press length decides the outcome: under 200 ms a tap, under 1500 ms a long click,
            // but only while the finger stayed within the click distance.
            long pressDuration = System.currentTimeMillis() - pressStartTime;

            // Each tap adds to clicked and posts its own check 180 ms later. If a second tap lands
            // before the first check runs, that check sees 2 and runs the double action, and the
            // later check then sees 0 and does nothing.
            if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
                clicked++;
                // wait briefly to tell a single tap from a double tap
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clicked == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                        else
                                            vibrator.vibrate(200);
                                    }
                                    // A single tap performs the back action, after an optional 200
                                    // ms vibration, on Lollipop and later.
                                    performGlobalAction(GLOBAL_ACTION_BACK);

                                }
                            }

                            clicked = 0;
                        } else if (clicked == 2) {
                            // double_click uses the same codes 1 to 12 as back_pos. The value 0
                            // means no double-tap action.
                            if (sharedPreferences.getInt("double_click", 0) != 0) {
                                if (sharedPreferences.getInt("double_click", 0) == 1) {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                } else if (sharedPreferences.getInt("double_click", 0) == 2) {
                                    openCameraActivity();
                                } else if (sharedPreferences.getInt("double_click", 0) == 3) {
                                    Intent serch = new Intent(Intent.ACTION_WEB_SEARCH);
                                    serch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(serch);
                                } else if (sharedPreferences.getInt("double_click", 0) == 4) {
                                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(intent);
                                } else if (sharedPreferences.getInt("double_click", 0) == 5) {
                                    performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                                } else if (sharedPreferences.getInt("double_click", 0) == 6) {
                                    performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                                } else if (sharedPreferences.getInt("double_click", 0) == 7) {
                                    Intent voice = new Intent(Intent.ACTION_VOICE_COMMAND);
                                    voice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(voice);

                                    } catch (Exception e) {
                                        Toast.makeText(FBBGAS_FloatingAccessibilityService.this, "You don't have this service", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (sharedPreferences.getInt("double_click", 0) == 8) {
                                    Intent dial = new Intent(Intent.ACTION_DIAL);
                                    dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(dial);
                                } else if (sharedPreferences.getInt("double_click", 0) == 9) {
                                    Intent clock = new Intent(Intent.ACTION_QUICK_CLOCK);
                                    clock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    startActivity(clock);
                                } else if (sharedPreferences.getInt("double_click", 0) == 10) {
                                    performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                                } else if (sharedPreferences.getInt("double_click", 0) == 11) {
                                    performGlobalAction(GLOBAL_ACTION_HOME);
                                } else if (sharedPreferences.getInt("double_click", 0) == 12) {
                                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                                }
                            }

                            clicked = 0;
                        }
                    }
                }, 180);
            } else if (pressDuration < MAX_LONG_CLICK_DURATION && stayedWithinClickDistance) {
                view.performLongClick();
            }

            current = (int) (System.currentTimeMillis() / 100);
            dif = current - prev;
            Log.v("FetchedData", "," + dif + ",dX=" + dX + ",dY=" + dY + ",event.getRawX()=" + event.getRawX() + ",event.getRawY()=" + event.getRawY() + ",event.getX()=" + event.getX() + ",event.getY()=" + event.getY() + ",((int) (dX + event.getRawX()))=" + (int) (dX + event.getRawX()) + ",(int) (dY + event.getRawY())=" + (int) (dY + event.getRawY()) + ",System.currentTimeMillis() =" + System.currentTimeMillis());

            // 1500 ms after release, returns the button from full opacity to the saved opacity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    main_fl.setAlpha((float) (sharedPreferences.getInt("opacity_progress", 255)) / 255);
                    Log.v("opacityhere", "opacity change,");
                }
            }, 1500);
            Log.v("heretouchUP", moving + "," + pressDuration);
            // Only a real drag triggers the edge slide. A tap or long press ends up returning
            // false below.
            if (moving) {

                // One layout object is shared by every posted step, and each step overwrites only
                // its x field.
                final WindowManager.LayoutParams upLayoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();

                // In portrait with the option on, a release in the left half slides the button to
                // x 0 and any other release slides it right. For example, a release at raw x 300
                // on a 1080 wide screen steps x from 300 down to 0.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    if (sharedPreferences.getBoolean("isCheckedPortrait", false))
                        if ((mWidth / 2) >= (int) event.getRawX()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Steps one pixel per millisecond on a worker thread. A 300
                                    // pixel slide takes at least about 0.3 s.
                                    for (int i = (int) event.getRawX(); i >= 0; i--) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalI = i;
                                        // Window updates are posted to mHandler so that they run
                                        // on the thread that created the views, not on this worker
                                        // thread.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                upLayoutParams.x = finalI;
                                                wm.updateViewLayout(main_fl, upLayoutParams);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            leftYValue = upLayoutParams.y;
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The end point is mWidth minus mainLinearParam.width. Since
                                    // that width is -1, a 1080 pixel width gives an end point of
                                    // 1081.
                                    for (int i = (int) event.getRawX(); i <= mWidth - mainLinearParam.width; i++) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalI = i;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                upLayoutParams.x = finalI;
                                                wm.updateViewLayout(main_fl, upLayoutParams);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            rightYValue = upLayoutParams.y;
                        }
                // Landscape uses mHeight as its horizontal bound. When mHeight was read in
                // portrait it is the long side, which is the landscape width.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    if (sharedPreferences.getBoolean("isCheckedLandscape", false))
                        if ((mHeight / 2) >= (int) event.getRawX()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = (int) event.getRawX(); i >= 0; i--) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalI = i;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                upLayoutParams.x = finalI;
                                                wm.updateViewLayout(main_fl, upLayoutParams);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            leftYValue = upLayoutParams.y;
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = (int) event.getRawX(); i <= mHeight - mainLinearParam.width; i++) {
                                        try {
                                            Thread.sleep(1);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        final int finalI = i;
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                upLayoutParams.x = finalI;
                                                wm.updateViewLayout(main_fl, upLayoutParams);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            rightYValue = upLayoutParams.y;
                        }

                // A completed drag consumes the release, so no click handling by the view follows.
                return true;
            }

        }
        // Reached for moves that were ignored and for releases without a drag.
        return false;
    }

    /**
     * Unregisters both receivers and removes any attached overlay windows, matching the setup in
     * onServiceConnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(styling_navbar);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(powerMenuReceiver);
        RemovingNavView();
    }

    /**
     * Lists the navbar image assets into imagepath. If listing fails, the error is printed and
     * imagepath keeps its previous value, which is null the first time.
     */
    private void setupassets() {
        assetManager = getAssets();
        try {
            imagepath = assetManager.list("fbbgas_navbar_images");
            for (int i = 0; i < imagepath.length; i++) {

                Log.v("images", imagepath[i] + "/n");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes each overlay window only if it is attached, as shown by a non-null window token.
     * Calling it twice, or before mainView has run, therefore makes no removal call for a view the
     * window manager does not hold.
     */
    private void RemovingNavView() {
        if (main_fl != null)
            if (main_fl.getWindowToken() != null) {
                wm.removeView(main_fl);
            }
        if (topLeftView != null)
            if (topLeftView.getWindowToken() != null) {
                wm.removeView(topLeftView);
            }
        sharedPreferences.getBoolean("Option_swipe", false);
    }

    /**
     * Removes only the button window and builds a new one. The anchor window is left in place.
     */
    private void tryRemovingNavView() {
        if (main_fl != null)
            if (main_fl.getWindowToken() != null) {
                wm.removeView(main_fl);
            }
        mainView();
        sharedPreferences.getBoolean("Option_swipe", false);
    }
}
