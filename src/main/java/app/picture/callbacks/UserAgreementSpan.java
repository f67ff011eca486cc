/*
 * A clickable text span on the splash screen that opens WebActivity for the user agreement. The
 * page address and the title travel as the "url" and "title" extras.
 */
package app.picture.callbacks;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.hx.beautify.picture.activity.SplashActivity;
import com.hx.beautify.picture.activity.WebActivity;

public class UserAgreementSpan extends ClickableSpan {
    public final SplashActivity activity;

    public UserAgreementSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity.activity, WebActivity.class);
        intent.putExtra("url", "https://www.idphoto.example/u/xy");
        intent.putExtra("title", "用户协议");
        activity.startActivity(intent);
    }
}
