/*
 * Builds a UserBean from the reply, with id as uid plus phone, and passes it to next. 'state' must
 * also be an int, though its value is dropped. Any missing or mistyped field prints a stack trace
 * and passes false.
 */
package app.api;

import model.UserBean;

import org.json.JSONObject;

public class UserInfoCallback implements Callback {
    public final Callback next;

    public UserInfoCallback(WxLoginClient wxLoginClient, Callback next) {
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
            e.printStackTrace();
            next.onResult(false);
        }
    }
}
