/*
 * Adapts a FutureTask to the ScheduledFuture interface. Cancel, status, get and run all delegate
 * to the one task built in the constructor, so results, exceptions and cancellation follow
 * FutureTask rules. The delay and ordering methods throw UnsupportedOperationException, so the
 * object cannot go in a delay-ordered queue or report its remaining time.
 */
package com.facebook.common.executors;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nullable;

public class ScheduledFutureImpl<V> implements RunnableFuture<V>, ScheduledFuture<V> {

    public final FutureTask<V> futureTask;

    /**
     * With a Runnable, get returns the given result, which may be null, once run completes.
     */
    public ScheduledFutureImpl(Handler handler, Runnable runnable, @Nullable V result) {
        futureTask = new FutureTask<>(runnable, result);
    }

    public ScheduledFutureImpl(Handler handler, Callable<V> callable) {
        futureTask = new FutureTask<>(callable);
    }

    @Override
    public int compareTo(Delayed delayed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return futureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return futureTask.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return futureTask.get(timeout, unit);
    }

    /**
     * FutureTask runs the work at most once; a call after completion or cancellation does nothing.
     */
    @Override
    public void run() {
        futureTask.run();
    }

    @Override
    public long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

}
