/*
 * Ignores the reply's content and reports true to the wrapped callback whenever any result
 * arrives.
 */
package app.api;

public class SuccessNotifier implements Callback {
    public final Callback callback;

    public SuccessNotifier(WxLoginClient api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        callback.onResult(true);
    }
}
