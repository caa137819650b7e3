/*
 * Builds object pools that create instances on demand and track whether each pooled object sits in
 * the pool. create wraps an androidx SimplePool of the given size in a FactoryPool whose resetter
 * does nothing. acquire takes a free instance or asks the factory for a new one, and release
 * resets an instance before handing it back. Both flip the inPool flag on a Poolable's state
 * holder, which must be a StateHolder.DefaultStateHolder.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

public final class Pools {

    public static final Resetter<Object> noOpResetter =
        new Resetter<Object>() {
            @Override
            public void reset(Object object) {
            }
        };

    public static <T extends Poolable> Pool<T> create(int size, Factory<T> factory) {
        // The cast is unchecked; it works only because the shared resetter never touches its
        // argument.
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) noOpResetter;
        return new FactoryPool<>(new SimplePool<T>(size), factory, resetter);
    }

    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the inner pool means it is empty, so a fresh instance is made instead.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    result.getClass().toString();
                }
            }
            // getStateHolder must return a DefaultStateHolder, or this cast throws
            // ClassCastException.
            if (result instanceof Poolable) {
                ((StateHolder.DefaultStateHolder) ((Poolable) result).getStateHolder()).inPool = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The flag is set before pool.release, so it stays true even when a full SimplePool
            // returns false and drops the instance.
            if (instance instanceof Poolable) {
                ((StateHolder.DefaultStateHolder) ((Poolable) instance).getStateHolder()).inPool = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    private static final String TAG = "FactoryPools";
    
    public interface Poolable {
        StateHolder getStateHolder();
    }
    

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T instance);
    }
}
