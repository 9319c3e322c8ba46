/*
 * Tests the camera shortcut reached by a long press on the floating button. The shortcut activity
 * creates the photo file in DCIM/Camera and gives the camera a content Uri for it from the app's
 * FileProvider. On RESULT_OK it broadcasts a media scan of that file and finishes; on cancel it
 * finishes without broadcasting. A last round recreates the activity while the camera request is
 * open, and checks that no new file is made and that the original Uri's file is the one scanned.
 */
package com.renretor.floatingbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBBGAS_OpenCamera_and_SaveTest {

    private File camera;

    @Before
    public void deviceHasACameraFolder() {
        // Robolectric's public DCIM path serves as the base, so the app's storage lookups and the
        // folder made here fall in the same tree.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath()); // DCIM lies in external storage
        camera = new File(dcim, "Camera");
        camera.mkdirs();
    }

    /** The long press with the camera action (2) starts the camera shortcut, which asks the camera for a photo. */
    private ActivityController<FBBGAS_OpenCamera_and_Save> openCameraByLongPress() {
        AndroidHost.prefs().edit().putBoolean("isCheckedMain", true).putInt("back_pos", 2).commit();
        FBBGAS_FloatingAccessibilityService service = AndroidHost.connectService();
        // A 300 ms hold counts as a long press. The service starts the shortcut through the
        // application, so its intent is read from the application's shadow and replayed into a
        // newly built activity.
        AndroidHost.press(service.back_ll, 20, 20, 300, 20, 20);
        Intent shortcut = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBBGAS_OpenCamera_and_Save.class.getName(), shortcut.getComponent().getClassName());
        // setup runs create through resume, during which the activity starts the camera request
        // read by the caller.
        return Robolectric.buildActivity(FBBGAS_OpenCamera_and_Save.class, shortcut).setup();
    }

    // one test: FileProvider keeps its roots in a static cache, which outlives Robolectric's storage of one test
    @Test
    public void thePhotoIsTakenIntoDcimCameraAndScannedAndACancelledOneIsNot() {
        FBBGAS_OpenCamera_and_Save activity = openCameraByLongPress().get();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.renretor.floatingbutton.provider", output.getAuthority());
        // Exactly one file exists when the camera is asked, and the Uri's path ends in that file's
        // name.
        File[] photos = camera.listFiles();
        assertEquals(1, photos.length);
        assertTrue(output.getPath().endsWith(photos[0].getName()));

        // The request's own intent is passed back with the result code, as the camera app would
        // return it.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan must be the most recent broadcast sent.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photos[0]), scan.getData());
        assertTrue(activity.isFinishing());

        activity = openCameraByLongPress().get();
        capture = shadowOf(activity).getNextStartedActivityForResult();
        // The count of broadcasts before the cancel, which must not grow after it.
        int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(sent, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertTrue(activity.isFinishing());

        // the shortcut is recreated (rotation, low memory) while the camera is open: no second camera, same photo
        ActivityController<FBBGAS_OpenCamera_and_Save> controller = openCameraByLongPress();
        capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file count just before recreation; recreating must not add a second photo file.
        photos = camera.listFiles();
        activity = controller.recreate().get();
        assertEquals(photos.length, camera.listFiles().length);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan after recreation names the file behind the Uri given to the camera before
        // recreation, so the activity kept that path across it.
        assertEquals(Uri.fromFile(new File(camera, output.getLastPathSegment())), broadcasts.get(broadcasts.size() - 1).getData());
    }
}
