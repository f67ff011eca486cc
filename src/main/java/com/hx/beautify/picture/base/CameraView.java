package com.hx.beautify.picture.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.IOException;

/**
 * Camera preview: once the surface is ready, camera cameraId is opened and previews on it; it is
 * released when the surface goes away.
 */
public class CameraView extends TextureView {
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public Camera camera;

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            try {
                camera = Camera.open(cameraId);
                camera.setPreviewTexture(surface);
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                // No camera, or it is in use / not permitted: the view stays empty.
                e.printStackTrace();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
