/*
 * Builds FactoryPools backed by a synchronized pool of the given size. All of them share the one
 * NetworkUtils instance made when the class initializes.
 */
package unnamed;

import androidx.core.util.Pools;

public abstract class ObjectPools {
    public static final NetworkUtils sharedPool;

    public static FactoryPool createPool(int size, DigestUpdater priority) {
        Pools.SynchronizedPool simplePool = new Pools.SynchronizedPool<>(size);
        return new FactoryPool(simplePool, priority, sharedPool);
    }

    static {
        sharedPool = new NetworkUtils(27);
    }
}
