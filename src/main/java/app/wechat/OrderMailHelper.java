package app.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import app.api.Callback;
import app.api.MessageParser;
import app.api.PtApi;
import app.util.BeautifyUtils;
import model.OrderInfo;

/**
 * "发送到邮箱": asks for the address (the last one used is filled in) and asks the server to mail
 * the order's photos there (u/mail). The server's message is shown and the address kept.
 */
public class OrderMailHelper {

    public static void send(final Activity activity, final OrderInfo order) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint("请输入邮箱地址");
        input.setText(BeautifyUtils.getStringPref(activity, "mail"));
        new AlertDialog.Builder(activity)
                .setTitle("发送到邮箱")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String mail = input.getText().toString().trim();
                        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                            BeautifyUtils.showToast(activity, "请输入正确的邮箱地址");
                            return;
                        }
                        PtApi api = new PtApi(activity);
                        // A failure reply's msg is already shown by ApiClient; only the String
                        // message of a success comes here as such.
                        Callback callback = new Callback() {
                            @Override
                            public void onResult(Object result) {
                                if (result instanceof String) {
                                    BeautifyUtils.putStringPref(activity, "mail", mail);
                                    BeautifyUtils.showToast(activity, (String) result);
                                }
                            }
                        };
                        api.errorCallback = callback;
                        api.apiPath = "u/mail";
                        api.params.put("uid", BeautifyUtils.getStringPref(activity, "uid"));
                        api.params.put("no", order.orderNo);
                        api.params.put("mail", mail);
                        api.postForm(new MessageParser(api, callback));
                    }
                })
                .show();
    }
}
