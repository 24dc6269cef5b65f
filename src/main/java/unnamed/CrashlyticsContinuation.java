/*
 * Turns a Callable into a task Continuation. Its then step picks one of four CrashlyticsWorker
 * helpers by kind and passes that helper the stored Callable and the finished Task.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.concurrent.Callable;

public final class CrashlyticsContinuation implements Continuation {
    public final int kind;
    public final Callable task;

    public CrashlyticsContinuation(Callable task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                return CrashlyticsWorker.b(this.task, task);
            case 1:
                return CrashlyticsWorker.g(this.task, task);
            case 2:
                return CrashlyticsWorker.a(this.task, task);
            // Any kind other than 0, 1 or 2 goes to the f helper.
            default:
                return CrashlyticsWorker.f(this.task, task);
        }
    }
}
