package pools;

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
