/*
 * Handles the token reply in WeChat login. It reads the access token and openid, requests the user
 * profile with them, and passes that reply to UserInfoResponseListener with the same activity.
 */
package app.wechat;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.PicApi;
import app.api.ResponseCallback;
import app.util.BeautifyUtils;

/**
 * 获取具备临时访问权限的access_token回调接口
 */
public class TokenResponseListener implements ResponseCallback {

    public final BaseTitleActivity activity;

    public TokenResponseListener(BaseTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object) {
        Log.d("TAG", "onResponse");
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            // optString yields empty strings for missing keys, so an error reply still leads to a
            // profile request with empty values.
            final String access_token = jsonObject.optString("access_token");
            final String open_id = jsonObject.optString("openid");
            String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", access_token, open_id);
            PicApi.postRequest(url, new UserInfoResponseListener(activity));
        } catch (JSONException e) {
            e.printStackTrace();
            // Only malformed JSON reaches here; the trailing 1 tells this failure toast apart from
            // the one in UserInfoResponseListener.
            BeautifyUtils.showToast(activity.activity,"登录失败，请重试1");
        }
    }
}
