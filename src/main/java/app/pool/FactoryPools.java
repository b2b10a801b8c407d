/*
 * Wraps androidx Pools.Pool so that an empty pool is no dead end: when the inner pool's acquire
 * returns null, an ObjectFactory builds a new object. On release, a Resetter runs before the
 * object goes back. Poolable objects carry a ReleaseGuard whose flag is cleared on acquire and set
 * on release, so holders can call throwIfReleased to detect use after release. The public builders
 * back every pool with a SynchronizedPool: one kind for Poolable objects with a no-op resetter,
 * and one for ArrayLists that are cleared on release.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * This single do-nothing resetter is shared by every pool. defaultResetter casts it to any T,
     * which works because reset never touches its argument.
     */
    private static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };

    @NonNull
    private static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull ObjectFactory<T> factory) {
        return createPoolWithResetter(pool, factory, FactoryPools.<T>defaultResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> createPoolWithResetter(@NonNull Pools.Pool<T> pool, @NonNull ObjectFactory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    private static <T> Resetter<T> defaultResetter() {
        return (Resetter<T>) NOOP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
            int size, @NonNull ObjectFactory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
        return createPool(pool, factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Gives list pools a capacity of 20.
        return createListPool(20);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool(int size) {
      return createPoolWithResetter(new Pools.SynchronizedPool<>(size),
              new ObjectFactory<List<T>>() {
                @NonNull
                @Override
                public List<T> create() {
                  return new ArrayList<>();
                }
              },
              new Resetter<List<T>>() {
                @Override
                public void reset(@NonNull List<T> object) {
                  // Clearing the list means a reused list reaches its next borrower empty.
                  object.clear();
                }
              });
    }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final ObjectFactory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(
            @NonNull Pools.Pool<T> pool,
            @NonNull ObjectFactory<T> factory,
            @NonNull Resetter<T> resetter) {

      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // The inner pool gives null when it holds no object, so a fresh one is created.
      if (result == null) {
        result = factory.create();
        // The creation message is logged only when verbose logging is enabled for TAG.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // The flag is cleared so that throwIfReleased passes while the object is held.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true);
      }
      // The object is reset before it is handed back. The inner SynchronizedPool returns false
      // when it is full, and the reset object is then just dropped.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  public interface ObjectFactory<T> {
    T create();
  }

  public interface Poolable {
    @NonNull ReleaseGuard getStateVerifier();
  }

  private static final String TAG = "FactoryPools";
}
