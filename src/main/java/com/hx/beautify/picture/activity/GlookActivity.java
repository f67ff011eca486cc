/*
 * Shows a list of photo-taking tips fetched from the "pt/look" endpoint. The list and its adapter
 * are set up once in onCreate, but the request is posted in every onResume, so the data is asked
 * for again each time the screen comes back to the front. A GlookDataCallback built on this
 * activity acts as both the error callback and the handler given to GlookRequestTask.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hx.beautify.picture.R;

import java.util.ArrayList;

import adapter.PicturePreviewAdapter;
import app.api.GlookRequestTask;
import app.api.PtApi;
import app.picture.callbacks.GlookDataCallback;
import app.util.BeautifyUtils;
import app.wechat.BaseTitleActivity;

public class GlookActivity extends BaseTitleActivity {

    public ListView listView;
    public PicturePreviewAdapter adapter;
    public RelativeLayout maskLayout;

    public ArrayList<String> items;
    public static final int defaultCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glook);
        initTitleBar(true, "拍摄攻略", false);

        listView = ((ListView) findViewById(R.id.gk_listview));

        adapter = new PicturePreviewAdapter(activity);
        maskLayout = (RelativeLayout) findViewById(R.id.mask_ll);
        listView.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();

        PtApi api = new PtApi(activity);
        api.errorCallback = new GlookDataCallback(this);

        api.apiPath = "pt/look";
        api.params.put("cid", "100003");
        // The cast needs api.context to be an Activity; the uid is read from stored preferences.
        api.params.put("uid", BeautifyUtils.getStringPref((Activity) api.context, "uid"));

        api.postForm(new GlookRequestTask(api, (GlookDataCallback) api.errorCallback));
    }
}
