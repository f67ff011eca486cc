// Stands in for the support library's object pools (Pools.Pool and the stack-backed Pools.SimplePool).
package android.support.v4.util;

public final class Pools {
    /**
     * A pool of reusable objects.
     */
    public interface Pool<T> {
        /**
         * Returns a pooled object, or null when the pool is empty.
         */
        T acquire();

        /**
         * Returns the object to the pool; false when the pool does not keep it.
         */
        boolean release(T instance);
    }

    /**
     * Keeps up to a fixed number of released objects on a stack. Not thread-safe.
     */
    public static class SimplePool<T> implements Pool<T> {
        public final Object[] items;
        public int count;

        public SimplePool(int maxPoolSize) {
            items = new Object[maxPoolSize];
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
}
