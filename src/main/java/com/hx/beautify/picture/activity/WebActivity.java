package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.hx.beautify.picture.R;

import app.picture.callbacks.ConsumeLongClickListener;
import app.picture.callbacks.WebActivityClient;
import app.wechat.BaseTitleActivity;

/**
 * In-app browser for the agreement pages: shows the "url" extra under the "title" extra. The
 * loading view stays until WebActivityClient sees the page finish.
 */
public class WebActivity extends BaseTitleActivity {
    public View loadingView;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        initTitleBar(true, intent.getStringExtra("title"), false);

        loadingView = findViewById(R.id.web_processbar);
        loadingView.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebActivityClient(this));
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.loadUrl(intent.getStringExtra("url"));
    }
}
