/*
 * Discards whatever result it receives and passes true to the wrapped callback in every case.
 */
package app.api;

public class TrueNotifier implements Callback {
    public final Callback callback;

    public TrueNotifier(WxLoginClient api, Callback callback) {
        this.callback = callback;
    }
    @Override
    public void onResult(Object obj) {
        callback.onResult(true);
    }
}
