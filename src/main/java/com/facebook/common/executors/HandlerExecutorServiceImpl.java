package com.facebook.common.executors;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An Executor that posts every task to one Handler.
 */
public class HandlerExecutorServiceImpl implements Executor {
    public final Handler handler;

    public HandlerExecutorServiceImpl(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
