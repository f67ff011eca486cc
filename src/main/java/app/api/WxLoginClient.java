/*
 * Posts 'wxid' with fixed 'sid' and 'p' values to u/wxlogin. A UserBean, or false, reaches
 * callback through WxLoginCallback, and server errors reach callback directly.
 */
package app.api;

import android.content.Context;

public class WxLoginClient extends ApiClient {
    public WxLoginClient(Context context) {
        super(context);
        this.context = context;
    }

    public void wxLogin(String wxid, Callback callback) {
        apiPath = "u/wxlogin";
        this.errorCallback = callback;
        params.put("wxid", wxid);
        params.put("sid", "100003");
        params.put("p", "2");
        postForm(new WxLoginCallback(this, callback));
    }
}
