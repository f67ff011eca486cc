/*
 * Drives the photo screen and the temporary image screen under Robolectric. The first test
 * registers one back-facing camera with ShadowCamera. It then fires the camera view's surface
 * callback by hand, which makes the screen open a camera and start its preview, and checks the
 * title with and without the "name" extra. The second test writes a real PNG to the cache
 * directory and passes its path to TmpActivity in the "image" extra. ShadowCamera keeps camera
 * info statically, so tearDown clears it after each test.
 */
package com.hx.beautify.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.beautify.picture.activity.PhotoActivity;
import com.hx.beautify.picture.activity.TmpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;

/** The camera screen previews the back camera once its surface is ready; TmpActivity shows its image. */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @After
    public void tearDown() {
        // Without this, the camera registered by one test would still be listed in the next test
        // run in the same process.
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void cameraScreenPreviewsTheBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Id 0 is the only registered camera, so any open of camera 0 opens this back-facing one.
        ShadowCamera.addCameraInfo(0, back);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        assertEquals("拍照", ((TextView) photo.findViewById(R.id.titleTv)).getText().toString());

        // Robolectric makes no real surface, so the listener is called directly; the 320 x 400
        // size is arbitrary.
        photo.cameraView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 400);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(photo.cameraView.camera).isPreviewing());

        // Without an extra the title is "拍照"; a second screen built with "name" shows that value
        // instead.
        Intent named = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("name", "一寸");
        PhotoActivity titled = Robolectric.buildActivity(PhotoActivity.class, named).setup().get();
        assertEquals("一寸", ((TextView) titled.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void tmpScreenShowsTheImageFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tmp.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 30 x 40 size lets the width read back below identify this exact bitmap.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TmpActivity.class).putExtra("image", file.getPath());
        TmpActivity tmp = Robolectric.buildActivity(TmpActivity.class, intent).setup().get();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) tmp.findViewById(R.id.tp_imv)).getDrawable();
        assertNotNull(shown);
        // A width of 30 shows that the view holds the decoded file rather than some other
        // drawable.
        assertEquals(30, shown.getBitmap().getWidth());
    }
}
