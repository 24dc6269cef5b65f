/*
 * Posts a runnable to the application's main handler, wrapped with its DialogContext in a
 * ConnectEventRunnable, and returns the result of that post.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class MainThreadDispatcher implements Function2 {
    public static final ArrayList pendingTasks = new ArrayList();
    public static Object instance;

    @Override
    public final Object invoke(Object context, Object task) {
        DialogContext dialogContext = (DialogContext) context;
        Runnable runnable = (Runnable) task;
        // Fails fast with NullPointerException on a null context, before anything is posted.
        dialogContext.getClass();
        return BaseApplication.mainHandler.post(new ConnectEventRunnable(dialogContext, runnable));
    }
}
