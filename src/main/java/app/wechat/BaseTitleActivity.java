/*
 * Base screen for the app's activities. onCreate stores the activity and drops the window title;
 * onResume turns the status bar white, warns when no network reports CONNECTED, and runs
 * tokenRequestTask when a WeChat response of type 1 is waiting and no uid is stored. Subclasses
 * call initTitleBar once their layout holds backTv, titleTv and setTv, and initRefreshLayout to
 * set up a frame that refreshes both from the top and from the bottom.
 */
package app.wechat;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hx.beautify.picture.R;
import com.hx.beautify.picture.base.IFTextView;
import com.hx.beautify.picture.wxapi.WXEntryActivity;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.api.PicApi;
import app.util.BeautifyUtils;
import common.KeyboardUtils;
import android.support.v4.app.FragmentActivity;

public class BaseTitleActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and used as the Context for toasts, prefs and refresh headers, so it
     * is null until onCreate runs.
     */
    public Activity activity;
    public IFTextView backView;
    public TextView titleView;
    public TextView settingView;

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // Always passes true, so the task moves back even when this activity is not the root and
        // whatever value the caller gave.
        return super.moveTaskToBack(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));

        //判断手机是否连网
        boolean networkIsAvailable = false;
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null && info.length>0 ) {
                // Stops at the first network in CONNECTED state; each network checked up to that
                // point has its state and type printed.
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        networkIsAvailable = true;
                        break;
                    }
                }
            }
        }
        if (!networkIsAvailable) {
            BeautifyUtils.showToast(activity,"当前网络不可用！");
        }
        if (WXEntryActivity.resp != null) {
            Log.i("---wxlogin code:", WXEntryActivity.resp.getType() + "");
            // The token request runs only for a type 1 response and only while uid is "0" or
            // empty, so once a uid is stored, later resumes skip it.
            if (WXEntryActivity.resp.getType() == 1) {
                if (BeautifyUtils.getStringPref(activity, "uid").equals("0") || BeautifyUtils.getStringPref(activity, "uid").equals("")) {

                    // join makes onResume wait until run() returns, that is, until
                    // PicApi.postRequest has returned.
                    Thread t = new Thread(tokenRequestTask);
                    t.start();
                    try {
                        t.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        // requestWindowFeature has to come before setContentView, so subclasses set their layout
        // after calling super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            super.onBackPressed();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * 返回按钮
     */
    public void close() {
        finish();
    }

    /**
     * 初始化TitleBar控件
     *
     * @param isShowLeftButon 是否显示左侧返回按钮
     * @param title   标题栏标题
     */
    public void initTitleBar(Boolean isShowLeftButon,String title,
                             Boolean isShowRightButton) {
        // All three ids must be in the current layout. The buttons are only ever made visible here
        // and never hidden, so a false flag leaves the visibility the layout gives.
        backView = (IFTextView) findViewById(R.id.backTv);
        titleView = (TextView) findViewById(R.id.titleTv);
        settingView = (TextView) findViewById(R.id.setTv);
        if (isShowLeftButon) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        if(isShowRightButton)
        {
            settingView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
    }
    /**
     * 初始化和配置PtrFrameLayout各种参数
     *
     * @param frame
     */
    public void initRefreshLayout(PtrFrameLayout frame) {
        // The header gets 15 dp of top padding; pinned content keeps the list in place while the
        // header is pulled.
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
        header.setPadding(0, KeyboardUtils.dp2px(15f), 0, 0);
        frame.setPinContent(true);
        frame.addPtrUIHandler(header);
        frame.setHeaderView(header);
        // The footer is also registered as a UI handler so that it reacts to pull-up, and
        // Mode.BOTH allows refreshing from both ends.
        PtrClassicDefaultHeader footer = new PtrClassicDefaultHeader(activity);
        frame.setFooterView(footer);
        frame.addPtrUIHandler(footer);
        frame.setMode(PtrFrameLayout.Mode.BOTH);
    }

    /**
     * 进行登录操作
     */
    public Runnable tokenRequestTask = new Runnable() {

        @Override
        public void run() {
            // The code stored by WXEntryActivity goes into the access_token URL, and
            // TokenResponseListener handles the reply for this activity.
            String url = String
                    .format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                            "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", WXEntryActivity.code);
            PicApi.postRequest(url, new TokenResponseListener(BaseTitleActivity.this));
        }
    };
}
