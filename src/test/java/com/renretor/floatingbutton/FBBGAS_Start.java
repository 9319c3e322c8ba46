/*
 * Finds the launcher by resolving a MAIN/LAUNCHER intent for the app's own package and loading
 * that class by name, so the run follows the manifest and not a class named here. After the
 * grants, the service is connected and the launcher is paused and resumed, then the intent it
 * started is replayed into a newly built activity. Native graphics mode makes drawing onto a
 * Canvas produce real pixels for the saved images.
 */
package com.renretor.floatingbutton;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (no test): runs the app under Robolectric as Android would. It launches the manifest's launcher activity
 * and shows its screen, then does Android's part once the user has allowed the overlay and enabled the accessibility
 * service, resumes the launcher, and shows the screen that it moves on to. Each screen is printed as text and saved
 * as a PNG in target/start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FBBGAS_Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; a manifest with no launcher activity would fail here with an
        // index error.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup();
        show("launcher", controller.get(), ShadowDialog.getLatestDialog());

        AndroidHost.allowOverlayAndAccessibility();
        AndroidHost.connectService();
        // Returning from the system screens is imitated by pausing and resuming the launcher,
        // after which its next started activity is read.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        System.out.println("launcher finishing: " + controller.get().isFinishing() + ", starts " + next.getComponent().getClassName());
        show("settings", Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), null);
    }

    private static void show(String name, Activity activity, Dialog dialog) throws IOException {
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName() + " ==\n" + AndroidHost.texts(screen));
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the screen: a 1080 pixel wide screen and an 880
            // pixel wide dialog give an x offset of 100.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            System.out.println("-- dialog --\n" + AndroidHost.texts(window));
        }
        // The path is relative, so the PNG lands under the working directory of the test run.
        File png = new File("target/start/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }
}
