/*
 * Links a Play services Task to a TaskCompleter: any completion, successful or not, calls onDone,
 * and so does a failure. If registered as both listeners, a failed task calls onDone twice.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

public final class TaskCallback implements OnCompleteListener<Boolean>, OnFailureListener {
    public final TaskCompleter completer;

    public TaskCallback(final TaskCompleter completer) {
        super();
        this.completer = completer;
    }

    @Override
    public void onComplete(final Task<Boolean> task) {
        this.completer.onDone();
    }

    @Override
    public void onFailure(final Exception ex) {
        this.completer.onDone();
    }
}
