package pool;

/**
 * Whether a Poolable object is currently held by its pool; FactoryPools sets it on release and
 * clears it on acquire.
 */
public abstract class PoolState {

    public static final class DefaultPoolState extends PoolState {
        /**
         * Volatile so that a release on one thread is seen by an acquire on another.
         */
        public volatile boolean inPool;
    }
}
