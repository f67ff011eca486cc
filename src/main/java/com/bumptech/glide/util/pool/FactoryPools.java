package com.bumptech.glide.util.pool;

import android.util.Log;

import android.support.v4.util.Pools;
import android.support.v4.util.Pools.Pool;

/**
 * Provides a factory to create {@link Pool} instances that reset their objects on release.
 */
public final class FactoryPools {

  /**
   * An interface for resetting objects that need to be reused.
   *
   * <p> Implementations don't need to implement thread safety for reset.
   *
   * @param <T> The type of object that can be reset.
   */
  public interface Resetter<T> {
    /**
     * Reset the object to default state.
     *
     * @param object to be reset
     */
    void reset(T object);
  }

  /**
   * An interface with factory method for creating new objects.
   *
   * @param <T> The type of the object that will be created.
   */
  public interface Factory<T> {
    /**
     * Creates and returns new object of type T.
     *
     * @return newly created object of type T
     */
    T create();
  }

  /**
   * An empty Resetter that does nothing. It should be used for objects relying on their default
   * state.
   */
  public static final Resetter<Object> EMPTY_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // do nothing, rely on default initializer state
        }
      };

  /**
   * A non-thread-safe Pool that's backed by another {@link Pool}, resets its
   * instances using {@link Resetter} and creates new instances through the provided
   * {@link Factory} when there is no more cached instances.
   *
   * @param <T> The type of the pooled object.
   */
  public static final class FactoryPool<T> implements Pool<T> {
    /**
     * Backing store, object factory and resetter are fixed at construction; acquire and release do
     * no locking.
     */
    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
      // The factory is used only when the backing pool returns null, so an empty pool creates a
      // new object on every acquire.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolable objects are marked as in use. Their StateVerifier must be a DefaultStateVerifier, or
      // this cast throws ClassCastException.
      if (result instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getVerifier()).isReleased = false;
      }
      return (T) result;
    }

    @Override
    public boolean release(T instance) {
      // The released flag is set before the reset and before the object goes back to the pool, so
      // it is set even if the backing pool does not keep it.
      if (instance instanceof Poolable) {
        ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getVerifier()).isReleased = true;
      }
      resetter.reset(instance);
      // The backing pool's release result is returned unchanged.
      return pool.release(instance);
    }
  }

  /**
   * Returns a non-thread-safe pool that allocates fixed number of objects and
   * resets them when released by using a no-op {@link Resetter}.
   *
   * @param size of the pool
   * @param factory of the type T to generate new instances
   * @param <T> The type of objects in the pool
   * @return newly created pool of type T
   */
  @SuppressWarnings("unchecked")
  public static<T extends Poolable> Pool<T> simple(
      int size,
      Factory<T> factory) {
    // The shared no-op resetter is cast through the raw type so one instance serves every T. It
    // never reads its argument, so the cast cannot fail at call time.
    return new FactoryPool<T>(
        new Pools.SimplePool<T>(size),
        factory,
        (Resetter<T>) (Resetter) EMPTY_RESETTER
      );
  }

  /**
   * Objects that implement this interface can be pooled to keep track of their pooled state.
   */
  public interface Poolable {

    /**
     * Returns the {@link StateVerifier} this Object uses to keep track of its
     * current pool state.
     *
     * @return current {@link StateVerifier} of the object
     */
    StateVerifier getVerifier();
  }
}
