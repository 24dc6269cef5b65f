/*
 * Maps a LazyMode ordinal to a Lazy implementation: 0 gives the same LockingLazy as
 * synchronizedLazy, 1 gives a SynchronizedLazyImpl and 2 a SafePublicationLazyImpl, each with the
 * initializer in a and SingletonHolder.INSTANCE in b.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public class LazyFactory {

    public static Lazy createLazy(LazyMode mode, Function0 initializer)
    {
        switch (mode.ordinal()) {
        case 0:
            return new LockingLazy(initializer, null, 2, null);
        case 1:
            SynchronizedLazyImpl lazy = new SynchronizedLazyImpl();
            lazy.a = initializer;
            lazy.b = SingletonHolder.INSTANCE;
            return lazy;
        case 2:
            SafePublicationLazyImpl lazy2 = new SafePublicationLazyImpl();
            lazy2.a = initializer;
            lazy2.b = SingletonHolder.INSTANCE;
            return lazy2;
        default:
            // Reached only when the ordinal is above 2.
            throw new NoBranchMatchedException(0);
        }
    }

    public static LockingLazy synchronizedLazy(Function0 initializer) {
       return new LockingLazy(initializer, null, 2, null);
    }
}
