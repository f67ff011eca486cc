package app.pool;

/**
 * Whether a pooled object is in use or back in its pool.
 */
public abstract class PoolState {
    public abstract boolean isReleased();

    public static class Default extends PoolState {
        public volatile boolean released;

        @Override
        public boolean isReleased() {
            return released;
        }
    }
}
