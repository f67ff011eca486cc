/*
 * Copies id, as uid, and phone into a new UserBean for next, and requires 'state' to be an int
 * though its value is dropped. On any failure next gets false, and no stack trace is printed.
 */
package app.api;

import model.UserBean;

import org.json.JSONObject;

public class WxLoginCallback implements Callback {
    public final Callback next;

    public WxLoginCallback(WxLoginClient wxLoginClient, Callback next) {
        this.next = next;
    }

    @Override
    public void onResult(Object result) {

        try{
            JSONObject jsonObject = (JSONObject)result;
            UserBean userBean = new UserBean();
            userBean.uid = jsonObject.getInt("id");
            userBean.phone = jsonObject.getString("phone");
            jsonObject.getInt("state");
            next.onResult(userBean);
        }catch (Exception e){
            next.onResult(false);
        }

    }
}
