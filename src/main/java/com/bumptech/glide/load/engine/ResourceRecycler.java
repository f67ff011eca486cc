package com.bumptech.glide.load.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.util.Util;

/**
 * Runs tasks on the main thread without nesting: a task that dispatches another while it is
 * running has that task queued on the handler instead.
 */
public class ResourceRecycler {
    public final Handler handler =
            new Handler(Looper.getMainLooper(), new ResourceRecyclerCallback());
    /**
     * True only around the inline call in recycle, so a nested recycle from inside a task is
     * queued rather than run recursively.
     */
    public boolean isRecycling;

    /**
     * Performs 'task' on the main thread, deferring it to a later looper iteration while
     * another task is being performed.
     */
    public void recycle(Resource<?> task) {
        Util.assertMainThread();
        if (isRecycling) {
            // A task is already being performed. Handle this one in a subsequent looper iteration.
            handler.obtainMessage(1, task).sendToTarget();
        } else {
            // No task is being performed. Perform this one immediately.
            isRecycling = true;
            task.recycle();
            isRecycling = false;
        }
    }

    /**
     * Performs the tasks posted to the handler.
     */
    public static final class ResourceRecyclerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // 'what' 1 must match the code used in recycle. Returning false for other messages
            // lets the Handler pass them to its own handleMessage.
            if (message.what == 1) {
                ((Resource) message.obj).recycle();
                return true;
            }
            return false;
        }

    }

}
