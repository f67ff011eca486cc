/*
 * Shows the image file whose path arrives in the "image" extra; if BitmapFactory cannot decode
 * that file it returns null, and the view shows no image.
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import app.wechat.BaseTitleActivity;

import com.hx.beautify.picture.R;

public class TmpActivity extends BaseTitleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmp);

        Intent intent = getIntent();
        ((ImageView) findViewById(R.id.tp_imv)).setImageBitmap(BitmapFactory.decodeFile(intent.getStringExtra("image")));
    }
}
