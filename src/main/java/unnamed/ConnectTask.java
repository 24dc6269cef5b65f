/*
 * When started, creates a ClientHolder, gives it the task's context, keeps it in client and starts
 * it. It then posts a DeferredCall carrying this task and the done listener to the dispatcher, so
 * the done listener is handed on rather than called here.
 */
package unnamed;

import android.content.Context;

public final class ConnectTask extends BaseTask {
    public ClientHolder client;
    public final Context context;
    public final TaskDispatcher dispatcher;

    public ConnectTask(final Context context, final TaskDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onStart(final DoneListener doneListener) {
            final ClientHolder client = new ClientHolder(13, false);
            client.context = this.context;
            this.client = client;
            client.start();
            final DeferredCall call = new DeferredCall(4, this, doneListener);
            this.dispatcher.post(call);
    }
}
