/*
 * Opens a camera app to take one photo and stores it as a JPEG in the public DCIM/Camera folder,
 * then finishes. The target file is created before the camera launches, and a FileProvider URI for
 * it is passed as the capture output. onActivityResult then either asks the media scanner to index
 * the file or deletes it when the capture did not succeed. The file reference is kept in the saved
 * instance state, so a result that arrives after the activity is recreated still finds the same
 * file.
 */
package com.renretor.floatingbutton;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FBBGAS_OpenCamera_and_Save extends AppCompatActivity {

    File image;
    private int SELECT_PICTURE_FROM_CAMERA = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("packagename", getApplicationContext().getPackageName());
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(FBBGAS_OpenCamera_and_Save.this, R.color.white));
        }
        // The camera is launched only on a fresh start; after recreation the earlier launch is
        // still pending, so only the file reference is restored.
        if (savedInstanceState == null)
            onCameraButtonClick();
        else
            image = (File) savedInstanceState.getSerializable("image");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the path survives process recreation in the Bundle.
        outState.putSerializable("image", image);
    }

    public void onCameraButtonClick() {

        // The pattern gives a 14-digit year-to-second stamp; createTempFile then adds its own
        // unique digits before ".jpg", so two shots in the same second still get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        try {
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            mediaStorageDir.mkdirs();
            image = File.createTempFile("NavBar" + timeStamp, ".jpg", mediaStorageDir);
            File ImageFilePath = image.getAbsoluteFile();
            Log.v("filepath123", image.getAbsolutePath() + "," + ImageFilePath.getAbsolutePath());
            final Intent retakeCam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws an IllegalArgumentException, which this catch block does not handle.
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", image);
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(retakeCam, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants write and read access on the URI to every app that can handle the capture
            // intent, because the flags added below apply only to the app that finally handles the
            // intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            retakeCam.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            retakeCam.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FBBGAS_OpenCamera_and_Save.this.startActivityForResult(retakeCam, SELECT_PICTURE_FROM_CAMERA);

        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PICTURE_FROM_CAMERA && resultCode == RESULT_OK) {
            // Indexes the new photo so that gallery apps can see it; any other outcome deletes the
            // placeholder file so no empty JPEG is left behind.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(image)));
        } else {
            image.delete();
            finish();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
