/*
 * Builds the settings screen: a list of five actions where the tapped position decides what
 * happens, plus a footer with the logo, app name and version text. Taps pass a fast-click guard,
 * then either post to the server (version check, account deletion), delete cache folders, open the
 * app store or sign out. Account deletion and sign-out both end in logout, which blanks the stored
 * user fields, closes this screen and opens MainActivity.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;

import java.util.ArrayList;

import common.FileUtils;

import common.UpdateUtils;

import adapter.SettingsAdapter;

import app.wechat.BaseTitleActivity;

import model.MimeItem;

import app.api.Callback;
import app.api.TrueNotifier;
import app.api.UpFlagParser;
import app.api.WxLoginClient;

import app.util.BeautifyUtils;

public class SettingActivity extends BaseTitleActivity {
    public static final int DEFAULT_FLAG = 0;
    public ListView settingsList;
    public SettingsAdapter settingsAdapter;
    /**
     * Mask layer over the screen, hidden once the list has its items.
     */
    public RelativeLayout maskLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initTitleBar(true, "设置", false);
        maskLayout = (RelativeLayout) findViewById(R.id.mask_ll);
        settingsList = (ListView) findViewById(R.id.set_listview);
        settingsAdapter = new SettingsAdapter(activity);
        settingsList.setAdapter(settingsAdapter);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (BeautifyUtils.isFastClick()) {
                    return;
                }
                // Positions must match the order in which items are added below: 0 update check, 1
                // clear cache, 2 rate, 3 delete account, 4 sign out. The footer sits at position 5
                // and falls to default, which does nothing.
                switch (position) {
                    case 0:
                        BeautifyUtils.showLoading(activity, "检测中..");
                        WxLoginClient verClient = new WxLoginClient(activity);
                        // The result is unboxed as boolean: true means a newer version exists and
                        // a confirm dialog offers the app store, false shows a toast. The same
                        // callback serves as the error callback, so it dismisses the loading
                        // dialog first.
                        Callback verCallback = new Callback() {
                            @Override
                            public void onResult(Object result) {
                                BeautifyUtils.dismissLoading();
                                if ((boolean) result) {
                                    BeautifyUtils.showSimpleConfirmDialog(activity, "温馨提示", "已经有新的版本，是否需要更新？", "去更新", new Callback() {
                                        @Override
                                        public void onResult(Object upResult) {
                                            if ((boolean) upResult) {
                                                UpdateUtils.openAppStore(activity);
                                            }
                                        }
                                    });
                                } else {
                                    BeautifyUtils.showToast(activity, "已经是最新版本");
                                }
                            }
                        };
                        verClient.errorCallback = verCallback;
                        verClient.apiPath = "u/ver";
                        // The request sends a fixed client id and the version text 1.0.0, the same
                        // string shown in the footer.
                        verClient.params.put("cid", "100003");
                        verClient.params.put("ver", "1.0.0");
                        verClient.postForm(new UpFlagParser(verClient, verCallback));
                        break;
                    case 1:
                        final Context context = activity;
                        // The internal cache is always deleted, the external cache only when the
                        // storage state reports MEDIA_MOUNTED; the toast shows in either case.
                        FileUtils.deleteDir(context.getCacheDir());
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            FileUtils.deleteDir(context.getExternalCacheDir());
                        }
                        BeautifyUtils.showToast(activity, "已清空缓存");
                        break;
                    case 2:
                        UpdateUtils.openAppStore(activity);
                        break;
                    case 3:
                        // Deletion takes two steps: the user confirms, then u/del is posted with
                        // the stored uid, and only a true result logs out; false leaves the user
                        // signed in on this screen.
                        BeautifyUtils.showSimpleConfirmDialog(activity, "温馨提示", "确定要注销账号吗？\n注销后账号无法找回！", "注销", new Callback() {
                            @Override
                            public void onResult(Object result) {
                                if ((boolean) result) {
                                    WxLoginClient deleteClient = new WxLoginClient(activity);
                                    Callback deleteCallback = new Callback() {
                                        @Override
                                        public void onResult(Object result) {
                                            if ((boolean) result) {
                                                logout(SettingActivity.this);
                                            }
                                        }
                                    };
                                    deleteClient.errorCallback = deleteCallback;
                                    deleteClient.apiPath = "u/del";
                                    deleteClient.params.put("uid", BeautifyUtils.getStringPref((Activity) deleteClient.context, "uid"));
                                    deleteClient.postForm(new TrueNotifier(deleteClient, deleteCallback));
                                }
                            }
                        });
                        break;
                    case 4:
                        BeautifyUtils.showSimpleConfirmDialog(activity, "温馨提示", "确定要退出当前账号吗？", "退出", new Callback() {
                            @Override
                            public void onResult(Object result) {
                                if ((boolean) result) {
                                    logout(SettingActivity.this);
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        // Double-brace initialisation builds the five entries, each pairing a string resource with
        // a label and a colour; their order sets the positions handled in the click switch.
        ArrayList<MimeItem> items = new ArrayList<MimeItem>() {{
            add(new MimeItem(getResources().getString(R.string.refresh), "检测更新", R.color.colorPrimaryDark));
            add(new MimeItem(getResources().getString(R.string.empty_fill), "清空缓存", R.color.yellow));
            add(new MimeItem(getResources().getString(R.string.praise_fill), "为" + getString(R.string.app_name) + "评分", R.color.green));
            add(new MimeItem(getResources().getString(R.string.offline_fill), "注销账号", R.color.red));
            add(new MimeItem(getResources().getString(R.string.prompt_fill), "退出账号", R.color.yellow2));
        }};
        settingsAdapter.items = items;
        settingsAdapter.notifyDataSetChanged();
        // The mask is hidden only after the adapter has been given its items.
        maskLayout.setVisibility(View.GONE);

        // Inflated without a parent and added as a list footer, so it scrolls with the items and
        // takes list position 5.
        View footer = LayoutInflater.from(activity).inflate(R.layout.activity_settings_footer, null);
        TextView ver = (TextView) footer.findViewById(R.id.set_ver_tv);
        ver.setLines(2);
        SimpleDraweeView logo = (SimpleDraweeView) footer.findViewById(R.id.set_logo_imv);
        logo.setImageResource(R.drawable.logo);
        ver.setText(getString(R.string.app_name) + "  版本：1.0.0");
        settingsList.addFooterView(footer);
    }

    /**
     * Sets the four stored user fields to empty strings rather than removing them, then finishes
     * this screen and starts MainActivity; account deletion and sign-out both call it.
     */
    public static void logout(SettingActivity that) {
        BeautifyUtils.putStringPref(that.activity, "uid", "");
        BeautifyUtils.putStringPref(that.activity, "name", "");
        BeautifyUtils.putStringPref(that.activity, "head", "");
        BeautifyUtils.putStringPref(that.activity, "mail", "");
        that.finish();
        that.startActivity(new Intent(that.activity, MainActivity.class));
    }
}
