package com.hx.beautify.picture.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hx.beautify.picture.MApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls this screen back with its answer. The sign-in response and its code are kept for
 * BaseTitleActivity.onResume, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static BaseResp resp;
    public static String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MApplication.wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp r) {
        if (r instanceof SendAuth.Resp) {
            code = ((SendAuth.Resp) r).code;
        }
        resp = r;
    }
}
