package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An Executor that posts every task to one Handler.
 */
public class b_2 implements Executor {
    public final Handler a;

    public b_2(Handler handler) {
        a = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        a.post(runnable);
    }
}
