/*
 * Forwards a finished task to one of three static Task helpers, chosen by kind, along with the
 * stored cancellation token and target. Kinds 0 and 1 need target to be a Continuation, and every
 * other kind needs a TaskCompletionSource, so a mismatch fails with a ClassCastException inside
 * then.
 */
package unnamed;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

public final class TaskContinuation implements Continuation {

    public final int kind;
    public final CancellationToken cancellationToken;
    public final Object target;
 
    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 0:
                Continuation continuation = (Continuation) target;
                return Task.c(cancellationToken, continuation, task);

            case 1:
                Continuation continuation2 = (Continuation) target;
                return Task.a(cancellationToken, continuation2, task);

            // Any kind other than 0 or 1 lands here.
            default:
                TaskCompletionSource source = (TaskCompletionSource) target;
                return Task.Companion.e(cancellationToken, source, task);

        }
    }

    /**
     * Arguments come in token, target, kind order, not the order the fields are declared in.
     */
    public TaskContinuation(CancellationToken cancellationToken, Object target, int kind) {
        this.kind = kind;
        this.cancellationToken = cancellationToken;
        this.target = target;
    }

}
