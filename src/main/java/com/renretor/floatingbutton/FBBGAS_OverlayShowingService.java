/*
 * Keeps a started service running in the foreground with the app's ongoing notification. onCreate
 * builds the FBBGAS_Notifications helper, which also registers the notification channel. Every
 * start command then calls startForeground with that helper's id and notification. The service
 * cannot be bound, because onBind returns null. Its accessibility check works the same way as the
 * static one in FBBGAS_MainActivity.
 */
package com.renretor.floatingbutton;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

import java.util.List;

public class FBBGAS_OverlayShowingService extends Service {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private final IBinder mBinder = new LocalBinder();
    FBBGAS_Notifications floatingbackNotifications;
    private LinearLayout linearDoubleTapOn;
    private LinearLayout linearDoubleTapOff;
    private WindowManager windowManager;
    private int LAYOUT_FLAG;


    public FBBGAS_OverlayShowingService() {

    }
    /**
     * Returns true only when an enabled accessibility service has both this app's package name and
     * the given class's fully qualified name.
     */
    public boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> accessibilityService) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for (AccessibilityServiceInfo enabledService : enabledServices) {
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) && enabledServiceInfo.name.equals(accessibilityService.getName()))
                return true;
        }
        return false;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v("OverlayShowingService","start");
        // Android runs onCreate before the first onStartCommand, so the helper is always set here.
        // Calling startForeground again on later starts reposts the same notification id.
        startForeground(floatingbackNotifications.getNotificationId(), floatingbackNotifications.getNotification());

        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent; this method never reads the intent.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("OverlayShowingService","create");
        // The channel gets registered here, ahead of the startForeground call in onStartCommand,
        // which needs it on O and later.
        floatingbackNotifications = new FBBGAS_Notifications(this);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.v("OverlayShowingService","destroy");
    }

    public class LocalBinder extends Binder {
        public FBBGAS_OverlayShowingService getServerInstance() {
            return FBBGAS_OverlayShowingService.this;
        }
    }
}
