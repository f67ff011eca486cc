package collection;

import pools.Pool;

/**
 * Keeps up to a fixed number of released objects on a stack. Not thread-safe.
 */
public class SizedPool<T> implements Pool<T> {
    public final Object[] items;
    public int count;

    // The second argument's meaning is not visible in the callers, so it is unused.
    public SizedPool(int maxSize, int extra) {
        items = new Object[maxSize];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (count == 0) {
            return null;
        }
        T item = (T) items[--count];
        items[count] = null;
        return item;
    }

    @Override
    public boolean release(T instance) {
        for (int i = 0; i < count; i++) {
            if (items[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (count == items.length) {
            return false;
        }
        items[count++] = instance;
        return true;
    }
}
