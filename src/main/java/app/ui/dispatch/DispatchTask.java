package app.ui.dispatch;

/**
 * A task for MainThreadDispatcher, which calls perform() to carry it out.
 */
public interface DispatchTask<Z> {
    void perform();
}
