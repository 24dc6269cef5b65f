/*
 * Runs one Task continuation step as a Runnable. It captures the cancellation token, the
 * completion source, the continuation and the antecedent task, and when run it hands them to one
 * of two Task.Companion helpers chosen by kind.
 */
package unnamed;

import com.facebook.bolts.CancellationToken;
import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

public final class ContinuationRunner implements Runnable {
    public final CancellationToken token;
    public final TaskCompletionSource source;
    public final Continuation continuation;
    public final Task task;
    public final int kind;

    public ContinuationRunner(CancellationToken token, TaskCompletionSource source, Continuation continuation, Task task, int kind) {
        this.kind = kind;
        this.token=token;
        this.source=source;
        this.continuation=continuation;
        this.task=task;
    }

    @Override
    public final void run() {
        // kind 0 selects d; any other value selects g.
        switch(kind){
            case 0:
                Task.Companion.d(this.token, this.source, this.continuation, this.task);
                break;
            default:
                Task.Companion.g(this.token, this.source, this.continuation, this.task);
                break;
        }
    }
}
