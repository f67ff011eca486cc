package app.pool;

/**
 * Whether a pooled object is in use or back in its pool.
 */
public abstract class PoolState {
    public static class Default extends PoolState {
        public volatile boolean released;
    }
}
