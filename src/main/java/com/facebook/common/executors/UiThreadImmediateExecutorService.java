package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import javax.annotation.Nullable;

/** An {@link Executor}-like class that schedules work on the main thread. */
public class UiThreadImmediateExecutorService extends HandlerExecutorServiceImpl {

    @Nullable
    public static UiThreadImmediateExecutorService instance;

    public UiThreadImmediateExecutorService() {
        super(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void execute(Runnable runnable) {
        // On the looper thread of 'handler', the runnable runs inline before execute returns. From
        // any other thread it is posted.
        if (Thread.currentThread() == handler.getLooper().getThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

}
