package com.bumptech.glide.load.engine;

/**
 * A task for ResourceRecycler, which calls recycle() to carry it out.
 */
public interface Resource<Z> {
    void recycle();
}
