/*
 * Lists the user's orders page by page inside a pull-to-refresh frame and opens OrderinfoActivity
 * for a tapped row. A pull down clears orders, resets page to 1 and calls loadOrders; a pull up
 * increments page and calls loadOrders; both wait one second first. loadOrders posts the request
 * with one OrdersPageCallback that handles both results and errors. refreshDone ends the refresh
 * animation and shows the empty notice or hides it, depending on orders. Photo downloads use
 * PtApi.fetchDownList with OrdersCallback, need storage permission, and are retried from the
 * permission result for request code 5.
 */
package com.hx.beautify.picture.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;

import app.picture.callbacks.OrdersCallback;
import app.picture.callbacks.OrdersPageCallback;

import adapter.OrdersListAdapter;

import app.wechat.BaseTitleActivity;

import model.OrderInfo;

import app.api.OrderListParser;
import app.api.WxLoginClient;
import app.api.PtApi;

import app.util.BeautifyUtils;
import util.PermissionUtils;



public class OrdersActivity extends BaseTitleActivity {
    public ListView listView;
    public OrdersListAdapter adapter;
    public PtrFrameLayout ptrLayout;

    // 最近一次加载的页数
    public int page = 1;
    public TextView emptyView;
    public final static int defaultIndex = 0;
    /**
     * Posts to "u/orders" with the stored uid and the current page, for example page 3 sent as
     * "3". It also sets refreshOnResume, so every later onResume calls ptrLayout.autoRefresh().
     */
    public static void loadOrders(final OrdersActivity that) {
        that.refreshOnResume = true;
        WxLoginClient loginClient = new WxLoginClient(that.activity);
        OrdersPageCallback callback = new OrdersPageCallback(that);
        loginClient.errorCallback = callback;
        loginClient.apiPath = "u/orders";
        loginClient.params.put("uid", BeautifyUtils.getStringPref((Activity) loginClient.context, "uid"));
        loginClient.params.put("page", "" + that.page);
        loginClient.postForm(new OrderListParser(loginClient, callback));
    }

    /**
     * Closes the footer at once with a zero duration. When orders is empty, the adapter gets the
     * empty list and redraws so old rows disappear, and the notice turns dark and visible.
     * Otherwise its text turns transparent and the view INVISIBLE.
     */
    public static void refreshDone(OrdersActivity that) {
        that.ptrLayout.refreshComplete();
        that.ptrLayout.setDurationToCloseFooter(0);
        if (that.orders.size() == 0) {
            that.adapter.orders = that.orders;
            that.adapter.notifyDataSetChanged();
            that.emptyView.setTextColor(that.getResources().getColor(R.color.dark));
            that.emptyView.setVisibility(View.VISIBLE);
        } else {
            that.emptyView.setTextColor(that.getResources().getColor(R.color.transparent));
            that.emptyView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Cleared on each pull-down refresh. Row clicks index into it by position, so it must line up
     * with what the adapter shows.
     */
    public ArrayList<OrderInfo> orders = new ArrayList<>();

    /**
     * Stays false until the first loadOrders, so the first onResume leaves loading to the
     * autoRefresh posted in onCreate.
     */
    public Boolean refreshOnResume = false;
    public String path = "";
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same flow as in the order detail screen: any denial shows a toast, and otherwise the
        // download for the stored path starts if permission now holds.
        if(requestCode == 5){
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    BeautifyUtils.showToast(activity, "没有授权，无法访问相册！");
                    return;
                }
            }
            if (PermissionUtils.hasStoragePermission(this)) {
                PtApi pt = new PtApi(activity);
                pt.fetchDownList(path, new OrdersCallback(this));
            } else {
                BeautifyUtils.showToast(activity, "未授权，无法写入文件");
            }
        }
    }

    /**
     * The path is stored even without permission, so the permission result can retry it.
     */
    public void downloadFile(String path) {
        this.path = path;
        if (PermissionUtils.hasStoragePermission(this)) {
            PtApi pt = new PtApi(activity);
            pt.fetchDownList(this.path, new OrdersCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        initTitleBar(true, "我的订单", false);

        listView = findViewById(R.id.ord_list_view);
        adapter = new OrdersListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps so the detail screen is not opened twice.
                if (BeautifyUtils.isFastClick()) {return;}
                Intent intent = new Intent(activity, OrderinfoActivity.class);
                intent.putExtra("no", orders.get(position).orderNo);
                OrdersActivity.this.startActivity(intent);
            }
        });
        IFTextView tipIfTv = findViewById(R.id.ord_tip_iftv);
        // A glyph from a string resource comes first, then the retention notice.
        tipIfTv.setText(getResources().getText(R.string.systemprompt_fill) + " 订单只保留10天,请及时下载照片！过期后删除无法找回!");
        // The empty notice is built in code and laid over the content with addContentView: 200 dp
        // high with a 50 dp top margin. Its text starts transparent, so it stays hidden before the
        // first load ends.
        emptyView = new TextView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BeautifyUtils.dp2px(activity, 200f));
        emptyView.setLayoutParams(params);
        emptyView.setText("暂无订单");
        emptyView.setGravity(Gravity.CENTER);
        params.setMargins(0, BeautifyUtils.dp2px(activity, 50f), 0, 0);
        emptyView.setTextColor(getResources().getColor(R.color.transparent));
        addContentView(emptyView, params);
        listView.setEmptyView(emptyView);

        ptrLayout = findViewById(R.id.ptrFrameLayout);
        initRefreshLayout(ptrLayout);
        StoreHouseHeader header = new StoreHouseHeader(activity);
        // The header draws its animation from the R.array.storehouse string array.
        header.initWithStringArray(R.array.storehouse);
        header.setTextColor(getResources().getColor(R.color.appColor));
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);

        ptrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OrdersActivity that = OrdersActivity.this;
                        // Incremented before loading, so after page 1 the next pull up requests
                        // page 2.
                        that.page += 1;
                        loadOrders(OrdersActivity.this);
                    }
                }, 1000L);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so page 1 results do not add onto the rows already loaded.
                        orders.clear();
                        page = 1;
                        loadOrders(OrdersActivity.this);
                    }
                }, 1000L);
            }
        });

        // With no rows yet, ptrLayout.autoRefresh() is posted so it runs after the layout pass.
        if (listView.getChildCount() == 0) {
            ptrLayout.post(new Runnable() {
                @Override
                public void run() {
                    ptrLayout.autoRefresh();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            ptrLayout.autoRefresh();
        }
    }
}
