/*
 * Picks, once during class initialization, the DelaySupport stored in MAIN_DISPATCHER. The main
 * dispatcher is chosen only when the system property is explicitly true; otherwise
 * FallbackExecutor is used.
 */
package unnamed;

public abstract class MainDispatcherHolder {
    public static final DelaySupport MAIN_DISPATCHER;

    static {
        int propsState = CoroutineSystemProps.value;
        String property = null;
        // A SecurityException while reading the property leaves it null, which selects the
        // fallback.
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {}
        DelaySupport delay;
        // The main dispatcher is used only when the property is set to true.
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            delay = FallbackExecutor.INSTANCE;
        } else {
            TaskDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
            MainTaskDispatcher main = MainDispatcherSource.dispatcher;
            delay = main;
            MainTaskDispatcher alternate = main != null ? main.alternate : null;
            // Also falls back when no main dispatcher is available.
            if (delay == null) {
                delay = FallbackExecutor.INSTANCE;
            }
        }
        MAIN_DISPATCHER = delay;
    }
}
