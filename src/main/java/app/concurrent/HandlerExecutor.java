package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An Executor that posts every task to one Handler.
 */
public class HandlerExecutor implements Executor {
    public final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
