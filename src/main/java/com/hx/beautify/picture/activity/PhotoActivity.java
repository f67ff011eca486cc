/*
 * Camera screen. onCreate titles it from the "name" extra, or "拍照" when absent, binds the
 * CameraView and three button rows to one listener. onResume selects the back camera and attaches
 * the CameraView's own surface listener.
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.CameraView;

import app.wechat.BaseTitleActivity;

public class PhotoActivity extends BaseTitleActivity {
    public CameraView cameraView;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        {
            // cameraId is set before the listener is attached, so it is already in place whenever
            // that listener runs; this repeats on every resume.
            cameraView.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraView.setSurfaceTextureListener(cameraView.surfaceListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        initTitleBar(true, name == null ? "拍照" : name, false);

        cameraView = findViewById(R.id.p_camera);

        LinearLayout yanciLl = findViewById(R.id.p_yanci_ll);
        yanciLl.setOnClickListener(clickListener);

        LinearLayout cameraLl = findViewById(R.id.p_play_ll);
        cameraLl.setOnClickListener(clickListener);

        LinearLayout changeLl = findViewById(R.id.p_change_ll);
        changeLl.setOnClickListener(clickListener);

    }
}
