/*
 * A one-shot activity. onCreate launches the system camera once. onActivityResult writes the
 * returned bitmap to a file, resizes it through SSImage, records it through ImageModel, and sets
 * the result before finishing.
 */
package com.norlavex.fms_uae_delivery.Camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.norlavex.fms_uae_delivery.Model.ImageModel;
import com.norlavex.fms_uae_delivery.Utility.SSImage;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one photo with the device camera, saves it as a JPEG in the app's external folder
 * "folderName", resizes it, queues it for upload and returns its path as "imageName".
 */
public class CameraActivity extends Activity {
    int cameraId;
    String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraId = getIntent().getIntExtra("camera_id", 0);
        folderName = getIntent().getStringExtra("folderName");
        // The camera is launched only on a fresh start. A recreated activity waits for the result
        // of the earlier request instead of opening a second camera.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra("android.intent.extras.CAMERA_FACING", cameraId), 1);
            } catch (ActivityNotFoundException e) {
                // With no camera app, the activity closes without setting a result, so the caller
                // receives RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No EXTRA_OUTPUT is given, so the camera returns only the small bitmap in the "data"
        // extra. A cancel or a missing bitmap leaves the result unset.
        Bitmap bitmap = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (bitmap != null) {
            // The millisecond timestamp after the user name gives each capture by the same user
            // its own file name.
            File file = new File(getExternalFilesDir(folderName), new User(this).getUserName() + "_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                new SSImage(this).resize(file.getPath());
                new ImageModel(getContentResolver()).saveImage(file.getPath(), folderName);
                setResult(RESULT_OK, new Intent().putExtra("imageName", file.getPath())
                        .putExtra("folderName", folderName).putExtra("camera_id", cameraId));
            } catch (IOException e) {
                // On a write failure the partial file is removed and no result is set, so the
                // caller sees RESULT_CANCELED.
                file.delete();
            }
        }
        finish();
    }
}
