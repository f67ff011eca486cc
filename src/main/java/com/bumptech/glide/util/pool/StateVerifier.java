package com.bumptech.glide.util.pool;

/**
 * Whether a pooled object is in use or back in its pool.
 */
public abstract class StateVerifier {
    public static class DefaultStateVerifier extends StateVerifier {
        public volatile boolean isReleased;
    }
}
