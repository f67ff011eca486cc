/*
 * Feedback screen that lists the user's earlier questions and posts new ones through
 * WxLoginClient. onCreate sets up a CommentAdapter with an empty-state placeholder and wires the
 * submit button, then calls loadQuestions. A successful submit clears the input and calls
 * loadQuestions again so the new question shows.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hx.beautify.picture.R;

import adapter.CommentAdapter;

import app.api.AnswerListParser;
import app.api.Callback;
import app.api.SuccessNotifier;
import app.api.WxLoginClient;

import app.util.BeautifyUtils;

import app.wechat.BaseTitleActivity;

import java.util.ArrayList;

/**
 * 问题反馈
 */
public class ConcatActivity extends BaseTitleActivity {
    public static final int DEFAULT_INDEX = 0;
    public ListView listView;
    public CommentAdapter adapter;
    public EditText inputEditText;
    public View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concat);
        initTitleBar(true, "问题反馈", false); // 初始化标题栏
        inputEditText = (EditText) findViewById(R.id.cc_et);
        listView = (ListView) findViewById(R.id.cc_listview);
        adapter = new CommentAdapter(activity);
        listView.setAdapter(adapter);

        emptyView = View.inflate(activity, R.layout.empty, null); //数据为空填充
        ((ViewGroup) listView.getParent()).addView(emptyView, 2);
        listView.setEmptyView(emptyView);

        findViewById(R.id.cc_sbt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEditText.getText().toString();
                // Text under 10 characters is refused before any request; 9 characters shows the
                // toast, 10 is sent.
                if (content.length() < 10) {
                    BeautifyUtils.showToast(activity, "描述内容不够详细");
                    return;
                }
                WxLoginClient client = new WxLoginClient(activity);
                Callback callback = new Callback() {
                    @Override
                    public void onResult(Object object) {
                        // Only a Boolean true counts as success. Any other result, including one
                        // sent through errorCallback, shows the failure toast and keeps the typed
                        // text.
                        if (object instanceof Boolean && (Boolean) object) {
                            BeautifyUtils.showToast(activity, "问题反馈成功!");
                            inputEditText.setText("");
                            loadQuestions();
                        } else {
                            BeautifyUtils.showToast(activity, "反馈失败，请重试!");
                        }
                    }
                };
                client.errorCallback = callback;
                WxLoginClient api = client;
                api.apiPath = "u/q";
                api.params.put("uid", BeautifyUtils.getStringPref((Activity) api.context, "uid"));
                api.params.put("txt", content);
                api.postForm(new SuccessNotifier(client, callback));
            }
        });

        loadQuestions();
    }

    /**
     * Posts uid to u/ql, and AnswerListParser's result replaces the adapter's items. A result that
     * is not an ArrayList throws on the cast, which the catch prints, leaving the previous items
     * shown.
     */
    public final void loadQuestions() {
        WxLoginClient client = new WxLoginClient(activity);
        Callback callback = new Callback() {
            @Override
            public void onResult(Object object) {
                try {
                    ArrayList list = (ArrayList) object;
                    CommentAdapter listAdapter = adapter;
                    listAdapter.items = list;
                    listAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        client.errorCallback = callback;
        WxLoginClient api = client;
        api.apiPath = "u/ql";
        api.params.put("uid", BeautifyUtils.getStringPref((Activity) api.context, "uid"));
        api.postForm(new AnswerListParser(client, callback));
    }

}
