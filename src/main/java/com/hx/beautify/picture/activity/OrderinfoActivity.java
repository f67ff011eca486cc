/*
 * Shows one order and offers two actions: mailing its photos, and either paying or downloading.
 * onCreate reads the order number, pay flag and way from the intent, registers a WeChat API handle
 * shared by all instances, and binds the send and buy buttons to one listener. onResume fetches
 * the order through OrderClient with OrderDetailCallback each time the screen becomes visible. The
 * listener reads the order field, which starts as null, so an order must be loaded before a tap.
 * Downloads go through PtApi.fetchDownList with OrderinfoCallback and need storage permission. A
 * permission result with request code 5 repeats the download for the stored filePath.
 */
package com.hx.beautify.picture.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.CustomListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import app.picture.callbacks.OrderDetailCallback;
import app.picture.callbacks.OrderinfoCallback;

import adapter.OrderInfoAdapter;

import app.wechat.BaseTitleActivity;
import app.wechat.OrderMailHelper;
import app.wechat.PayDialogHelper;

import model.OrderInfo;
import model.OrderItem;

import app.api.Callback;
import app.api.OrderClient;
import app.api.PtApi;

import app.util.BeautifyUtils;
import util.PermissionUtils;

public class OrderinfoActivity extends BaseTitleActivity {
    public TextView buyTv;
    public TextView sendTv;
    public String orderNo;
    public Boolean toPay = false;
    public int way;
    public OrderInfo order = null;
    public OrderInfoAdapter adapter;
    public CustomListView listView;
    public ArrayList<OrderItem> items = new ArrayList<>();
    public SimpleDraweeView headImage;
    public LinearLayout maskLayout;
    /**
     * Static, created and registered only on the first onCreate; later instances reuse it.
     */
    public static IWXAPI wxApi;
    /**
     * Set in onCreate, so it refers to the most recently created instance.
     */
    public static OrderinfoActivity instance = null;
    /**
     * Holds the order number passed to downloadPhoto, so the permission result can repeat the same
     * fetch.
     */
    public String filePath;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The send button mails the photos. If the order is already marked as mailed (isMailed
            // == 1), a confirm dialog asks first, and only a Boolean true result sends again.
            if (v.getId() == R.id.oif_send_tv) {
                if (order.isMailed == 1) {
                    BeautifyUtils.showConfirmDialog(activity, "温馨提示", "已经将证件照发送至您的邮箱，请查收！", "重新发送", "好的", new Callback() {
                        @Override
                        public void onResult(Object o) {
                            if (o instanceof Boolean && ((boolean) o)) {
                                OrderMailHelper.send(activity, order);
                            }
                        }
                    });
                } else {
                    OrderMailHelper.send(activity, order);
                }
            } else {
                // Every view other than the send button lands here. A paid order (payStatus == 1)
                // downloads its photos, with a confirm step if it is already marked downloaded. An
                // unpaid order opens the pay dialog.
                if (order.payStatus == 1) {
                    if (order.isDownloaded == 1) {
                        BeautifyUtils.showConfirmDialog(activity, "温馨提示", "已经将证件照下载至手机!\n请到相册中查看!", "重新下载", "好的", new Callback() {
                            @Override
                            public void onResult(Object o) {
                                if (o instanceof Boolean && ((boolean) o)) {
                                    downloadPhoto(order.orderNo);
                                }
                            }
                        });
                    } else {
                        downloadPhoto(order.orderNo);
                    }
                } else {
                    PayDialogHelper.show(activity, order);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled. Any denied entry shows a toast and stops. An empty
        // result array passes the loop, and the permission is then checked again.
        if(requestCode == 5){
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    BeautifyUtils.showToast(activity, "没有授权，无法访问相册！");
                    return;
                }
            }
            if (PermissionUtils.hasStoragePermission(this)) {
                PtApi pt = new PtApi(activity);
                pt.fetchDownList(filePath, new OrderinfoCallback(this));
            } else {
                BeautifyUtils.showToast(activity, "未授权，无法写入文件");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the details are fetched
        // again after paying or downloading elsewhere.
        OrderClient orderClient = new OrderClient(activity);
        orderClient.fetchOrderInfo(orderNo, new OrderDetailCallback(this));
    }

    /**
     * Stores the path first. Without storage permission no fetch starts here, and the stored path
     * waits for onRequestPermissionsResult.
     */
    public void downloadPhoto(String path) {
        filePath = path;
        if (PermissionUtils.hasStoragePermission(this)) {
            PtApi pt = new PtApi(activity);
            pt.fetchDownList(filePath, new OrderinfoCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_order_info);
        instance = this;
        initTitleBar(true, "订单详情", false);
        //得到传入id
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("no");
        toPay = intent.getBooleanExtra("toPay", false);
        // Defaults to 2 when the intent has no "way" extra.
        way = intent.getIntExtra("way", 2);
        maskLayout = findViewById(R.id.mask_ll);
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activity, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        listView = findViewById(R.id.oif_list_view);
        headImage = findViewById(R.id.oif_head_imv);

        sendTv = findViewById(R.id.oif_send_tv);
        sendTv.setOnClickListener(clickListener);
        buyTv = findViewById(R.id.oif_buy_tv);
        buyTv.setOnClickListener(clickListener);
    }
}
