package app.ui.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.util.Util;

/**
 * Runs tasks on the main thread without nesting: a task that dispatches another while it is
 * running has that task queued on the handler instead.
 */
public class MainThreadDispatcher {
    public final Handler handler =
            new Handler(Looper.getMainLooper(), new MessageCallback());
    /**
     * True only around the inline call in dispatch, so a nested dispatch from inside perform() is
     * queued rather than run recursively.
     */
    public boolean dispatching;

    /**
     * Performs 'task' on the main thread, deferring it to a later looper iteration while
     * another task is being performed.
     */
    public void dispatch(DispatchTask<?> task) {
        Util.assertMainThread();
        if (dispatching) {
            // A task is already being performed. Handle this one in a subsequent looper iteration.
            handler.obtainMessage(1, task).sendToTarget();
        } else {
            // No task is being performed. Perform this one immediately.
            dispatching = true;
            task.perform();
            dispatching = false;
        }
    }

    /**
     * Performs the tasks posted to the handler.
     */
    public static final class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // 'what' 1 must match the code used in dispatch. Returning false for other messages
            // lets the Handler pass them to its own handleMessage.
            if (message.what == 1) {
                ((DispatchTask) message.obj).perform();
                return true;
            }
            return false;
        }

    }

}
