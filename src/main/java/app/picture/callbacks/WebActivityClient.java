/*
 * Controls page loading in WebActivity's WebView. WeChat and Alipay pay links, and other start-app
 * platform links, are handed to outside apps. Every other address is loaded in the same view. An
 * SSL error cancels the load, a load error shows a toast, and a finished page hides the activity's
 * loading view.
 */
package app.picture.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.beautify.picture.activity.WebActivity;

import app.util.BeautifyUtils;

public class WebActivityClient extends WebViewClient {
    public final WebActivity activity;

    public WebActivityClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The base implementation of this request-based overload forwards the request URL to the
        // String overload below, so both paths share its rules.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load on any certificate error, so such a page is never shown.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Each branch returns true, which tells the WebView that this code has handled the URL.
        if (url.startsWith("weixin://wap/pay?")) {  // 微信支付
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
            return true;
        } else if (url.startsWith("alipays://platformapi/startApp")) {  //支付宝支付
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
            return true;
        } else if ((url.contains("platformapi/startapp")) || (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp"))) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                activity.startActivity(intent);
            } catch (Exception e) {
                // A malformed URI, or no app to handle it, is only logged. The URL still counts as
                // handled, so the WebView stays on its current page.
                e.printStackTrace();
            }
            return true;
        } else {  // 其他与微信或支付宝不相关的地址直接加载
            // Loading here and returning true keeps ordinary navigation inside this WebView
            // instead of an outside browser.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        BeautifyUtils.showToast(activity.activity, "服务器异常，请稍候再试");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // INVISIBLE hides the loading view but keeps its layout space.
        activity.loadingView.setVisibility(View.INVISIBLE);
    }
}
