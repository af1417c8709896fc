/*
 * Wraps an androidx SimplePool so that acquire falls back to a factory when the pool is empty. For
 * Poolable objects, the inPool flag is set to false on acquire and to true on release. create
 * builds such a pool with a resetter that does nothing.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {

    public static final FactoryPools.Resetter<Object> noOpResetter;

    public FactoryPools() {
    }

    public static <T extends FactoryPools.Poolable> Pools.Pool<T> create(int maxPoolSize, FactoryPools.Factory<T> factory) {
        // maxPoolSize bounds how many released objects are kept; SimplePool rejects a size of 0 or
        // less with IllegalArgumentException.
        Pools.SimplePool pool = new Pools.SimplePool<>(maxPoolSize);
        FactoryPools.Resetter resetter = FactoryPools.noOpResetter;
        return new FactoryPools.FactoryPool<>(pool, factory, resetter);
    }

    static {
        noOpResetter = new FactoryPools.Resetter<Object>() {
            @Override
            public void reset(Object object) {
            }
        };
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final FactoryPools.Factory<T> factory;
        public final FactoryPools.Resetter<T> resetter;
        public final Pools.Pool<T> pool;

        public FactoryPool(Pools.Pool<T> pool, FactoryPools.Factory<T> factory, FactoryPools.Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            Object result = this.pool.acquire();
            // The creation log line is written only when the FactoryPools tag is enabled at
            // VERBOSE.
            if (result == null) {
                result = this.factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // The cast assumes every Poolable returns a PoolState.DefaultPoolState; any other
            // PoolState fails with ClassCastException.
            if (result instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable) result).getPoolState()).inPool = false;
            }

            return (T) result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof FactoryPools.Poolable) {
                ((PoolState.DefaultPoolState) ((FactoryPools.Poolable) instance).getPoolState()).inPool = true;
            }

            // Reset runs after the flag is set and before the object returns to SimplePool.
            // release returns false when the pool is already full, and the object is then not
            // kept. SimplePool throws IllegalStateException if the same instance is already in the
            // pool.
            this.resetter.reset(instance);
            return this.pool.release(instance);
        }
    }

    public interface Poolable {
        PoolState getPoolState();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }
}
