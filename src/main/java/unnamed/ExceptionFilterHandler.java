/*
 * Filters uncaught exceptions before handing them on to the handler that was the process default
 * when this class was initialised. Exceptions from the initialising thread always pass through. On
 * other threads, an exception is dropped when its top stack frame, or its top three frames in one
 * case, contain one of a fixed set of method names.
 */
package unnamed;

public final class ExceptionFilterHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured once, at class initialisation. If this handler is later installed as the default,
     * this still holds the handler that was installed before it.
     */
    public static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * This is the id of whichever thread first initialises the class, not of any thread chosen
     * later.
     */
    public static final long mainThreadId = Thread.currentThread().getId();

    public static final String[] ignoredFrames = { "com.google.android.gms.common.internal.zzbs.zza", "com.google.android.gms.common.internal.hi.J", "com.google.android.gms.internal.zzeb.zzb", "com.google.android.gms.common.internal.li.J" };

    // Crashes off the initial thread whose top frames match one of the ignored frames are swallowed.
    @Override
    public final void uncaughtException(Thread t, Throwable thr) {
        // With no earlier handler, nothing is forwarded and every exception ends here without any
        // output.
        if (defaultHandler != null) {
            boolean shouldPassToDefaultHandler = true;

            if (thr != null) {
                // Exceptions on the initialising thread skip the frame checks, so they always
                // reach the default handler.
                if (t.getId() != mainThreadId) {
                    if (thr.getStackTrace() != null && thr.getStackTrace().length > 0) {
                        StackTraceElement[] stackTrace = thr.getStackTrace();
                        if (stackTrace[0].toString().contains(ignoredFrames[0])) {
                            shouldPassToDefaultHandler = false;
                        } else if (stackTrace[0].toString().contains(ignoredFrames[1])) {
                            shouldPassToDefaultHandler = false;
                        } else if (stackTrace.length > 2 && stackTrace[0].toString().contains("android.os.Parcel.readException") && stackTrace[1].toString().contains("android.os.Parcel.readException") && stackTrace[2].toString().contains(ignoredFrames[2])) {
                            shouldPassToDefaultHandler = false;
                        } else if (stackTrace[0].toString().contains(ignoredFrames[3])) {
                            shouldPassToDefaultHandler = false;
                        }
                    }
                }
            }
            // A null throwable or an empty stack also leaves this true, so such cases are
            // forwarded unchanged.
            if (shouldPassToDefaultHandler) {
                defaultHandler.uncaughtException(t, thr);
            }
        }
    }
}
