package app.ui.dispatch;

/**
 * A task for MainThreadDispatcher; b() performs it.
 */
public interface t_2<Z> {
    void b();
}
