/*
 * Shows the start-up screen that walks the user through granting the overlay and accessibility
 * permissions, then hands off to the settings screen. onCreate starts the foreground overlay
 * service, and onResume runs the permission check each time the activity returns to the front. On
 * Marshmallow and later, a missing overlay permission raises a blocking dialog that leads to the
 * system overlay settings. Once the floating accessibility service is found enabled, the activity
 * opens FBBGAS_SettingScreen and finishes itself. Otherwise it stays here, and its button offers a
 * dialog that opens the accessibility settings.
 */
package com.renretor.floatingbutton;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.renretor.floatingbutton.FBBGAS_Setting_Screen.FBBGAS_SettingScreen;

import java.util.List;

public class FBBGAS_MainActivity extends AppCompatActivity {
    /**
     * These public static view and layout references are never assigned in this class; any code
     * that reads them gets null unless something else sets them first.
     */
    public static WindowManager mWindowManager;
    public static FrameLayout.LayoutParams params_2;
    public static FrameLayout.LayoutParams params_1;
    public static FrameLayout.LayoutParams params;
    public static View mNavBarView;
    Intent regularService;
    public static TextClock navtextclock;
    public static ImageView firstemoji;
    public static ImageView secondemoji;
    public static ImageView thirdemoji;
    public static TextView batteryTxt;
    public static TextView tvAppName;
    public static ImageView ivImage;
    public static ProgressBar pbattery;
    private AlertDialog alert;
    AlertDialog.Builder builder;

    /**
     * onActivityResult checks for this request code; the other codes used here (103 and 105) do
     * not match it.
     */
    private final int OVERLAY_PERMISSION_REQ_CODE = 1234;

    public FBBGAS_MainActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fbbgas_activity_nav_bar_accessibility_service);
        // The overlay service is started on every creation of this activity; repeated starts reach
        // its onStartCommand again rather than creating a second instance.
        regularService = new Intent(this, FBBGAS_OverlayShowingService.class);
        startService(regularService);
        // Requests dark status-bar icons so they stay visible on the white status bar set just
        // below; this call replaces any system UI flags already set on the decor view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(FBBGAS_MainActivity.this, R.color.white));
        }


        // Despite its id, the button does not stop a service; it only opens the accessibility
        // permission dialog.
        Button end_service = findViewById(R.id.b_start_stop_service);
        end_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessibilityPermissionDialog();
            }
        });



        if (FBBGAS_PersonalizeUtils.IS_AT_LEAST_MARSHMALLOW) {
        }

    }

    /**
     * Gets the enabled accessibility services for every feedback type and looks for one whose
     * package is this app and whose class name equals the given class's fully qualified name. An
     * empty list, or a service with the same class name from another package, gives false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> accessibilityService) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo enabledService : enabledServices) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(accessibilityService.getName()))
                return true;
        }
        return false;
    }


    /**
     * Below Marshmallow it returns false without asking the system, so callers here only rely on
     * it behind the Marshmallow check in onResume.
     */
    private boolean canShowOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(FBBGAS_MainActivity.this);
        }
        return false;
    }

    /**
     * Opens the system overlay-permission page scoped to this app by a "package:" URI; the result
     * comes back to onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
     */
    public void allowSystemAlertWindow() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the user chose, onResume runs again when this activity returns and rechecks the
        // permission itself.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (canShowOverlays()) {
            }
        }
    }

    /**
     * Tries a device-specific accessibility settings action first and falls back to the standard
     * accessibility settings action; if neither resolves to an activity, it shows a toast and
     * returns without launching anything.
     */
    public void accessibilityRedirect(Context context) {
        Intent intent = new Intent("com.samsung.accessibility.installed_service");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, "Missing Accessibility Service", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Builds the component name "package/fully.qualified.ServiceClass" and passes it both as a
        // direct extra and wrapped in a Bundle under the show-fragment-args key.
        String extraFragmentArgKey = context.getPackageName() + "/" + FBBGAS_FloatingAccessibilityService.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString(":settings:fragment_args_key", extraFragmentArgKey);
        intent.putExtra(":settings:fragment_args_key", extraFragmentArgKey);
        intent.putExtra(":settings:show_fragment_args", bundle);
        startActivityForResult(intent, 105);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Its positive button opens the standard
     * accessibility settings without waiting for a result, so onResume makes the next check.
     */
    private void accessibilityPermissionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FBBGAS_MainActivity.this);
        dialogBuilder.setTitle(getResources().getString(R.string.accessibility_permission));
        dialogBuilder.setMessage(getResources().getString(R.string.perm_msg_enableAccessibility)).setCancelable(false).setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings), (dialog, id) -> {
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        }).setNegativeButton(getResources().getString(R.string.perm_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        alert = dialogBuilder.create();

        // Button colours can only be set once the dialog is shown, because getButton gives the
        // buttons only after that point.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.material_deep_teal_500));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.material_deep_teal_500));

            }
        });

        //show it
        alert.show();

    }


    /**
     * Works like the accessibility dialog, but its positive button opens this app's
     * overlay-permission page with request code 103.
     */
    private void overlayPermissionDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FBBGAS_MainActivity.this);
        dialogBuilder.setTitle(getResources().getString(R.string.overlay_permission));
        dialogBuilder.setMessage(getResources().getString(R.string.perm_msg_enableOverlayLegacyPermission)).setCancelable(false).setPositiveButton(getResources().getString(R.string.perm_dialog_go_to_settings), (dialog, id) -> {
            Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
            startActivityForResult(i, 103);

        }).setNegativeButton(getResources().getString(R.string.perm_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        alert = dialogBuilder.create();

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.material_deep_teal_500));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.material_deep_teal_500));

            }
        });
        alert.show();

    }

    /**
     * The permission steps happen in order. While the overlay permission is missing, the
     * accessibility check is never reached. The dialog is rebuilt each time the activity resumes
     * without the permission.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v("navigationcustom", "1");
        if (FBBGAS_PersonalizeUtils.IS_AT_LEAST_MARSHMALLOW) {
            Log.v("navigationcustom", "2");
            if (!canShowOverlays()) {
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Please Allow the Overlay Permission \n\n (Note: if you are unable to access even after allowing the permission please restart the Application)")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                allowSystemAlertWindow();
                            }
                        })
                        .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deny closes this activity and every activity below it in the
                                // same task, so the app cannot be used without the overlay
                                // permission.
                                finishAffinity();
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Overlay Permission");
                alert.show();

            } else {
                // When the service is enabled, the activity finishes after starting the settings
                // screen, so Back from there does not return to this prompt.
                boolean use = isAccessibilityServiceEnabled(getApplicationContext(), FBBGAS_FloatingAccessibilityService.class);
                Log.v("navigationcustom", use + "");
                if (use) {
                    startActivity(new Intent(getApplicationContext(), FBBGAS_SettingScreen.class));
                    finish();
                }

            }
        } else {
            boolean use = isAccessibilityServiceEnabled(getApplicationContext(), FBBGAS_FloatingAccessibilityService.class);
            Log.v("navigationcustom", use + "");
            if (use) {
                startActivity(new Intent(getApplicationContext(), FBBGAS_SettingScreen.class));
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.v("homepressed", "homepressed");
    }

}
