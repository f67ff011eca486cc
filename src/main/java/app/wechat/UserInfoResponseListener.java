/*
 * Finishes WeChat login from the profile reply. It reads openid and nickname and passes openid to
 * WxLoginClient. Once the server returns a user, it stores the avatar, nickname, uid and user
 * object in preferences and closes the login activity.
 */
package app.wechat;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.Callback;
import app.api.ResponseCallback;
import app.api.WxLoginClient;
import app.util.BeautifyUtils;
import model.UserBean;

/**
 * 获取登录用户信息回调接口
 */
public class UserInfoResponseListener implements ResponseCallback {
    public final BaseTitleActivity activity;

    public UserInfoResponseListener(BaseTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object object) {
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            // A reply without an openid is dropped silently, with no toast.
            if(jsonObject.optString("openid").equals("")){
                return;
            }
            WxLoginClient wxLoginClient = new WxLoginClient(activity.activity);
            // getString throws JSONException when nickname or sex is missing, which ends in the
            // retry toast below.
            final String open_id = jsonObject.getString("openid");
            final String nick = jsonObject.getString("nickname");
            final String sex = jsonObject.getString("sex");
            Callback loginResult = new Callback() {
                @Override
                public void onResult(Object object) {
                    try{
                        // The login result must be a UserBean. Any other value, or a missing
                        // headimgurl, throws and is reported as a failed login.
                        UserBean user = (UserBean) object;
                        BeautifyUtils.putStringPref(activity.activity, "head", jsonObject.getString("headimgurl"));
                        BeautifyUtils.putStringPref(activity.activity, "nick", jsonObject.getString("nickname"));
                        BeautifyUtils.putStringPref(activity.activity, "uid", user.uid);
                        BeautifyUtils.putObjectPref(activity.activity, user, "user");
                        BeautifyUtils.showToast(activity.activity, "登录成功");
                        // The activity finishes only after everything has been stored.
                        activity.finish();
                    }catch (Exception e){
                        e.printStackTrace();
                        BeautifyUtils.showToast(activity.activity, "微信登录失败");
                    }
                }
            };

            wxLoginClient.wxLogin(open_id, loginResult);
        }catch (JSONException e){
            BeautifyUtils.showToast(activity.activity, "登录失败，请重试2");
            e.printStackTrace();
        }
    }
}
