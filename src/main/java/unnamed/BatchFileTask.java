/*
 * Runs one of two background jobs, chosen by kind. Kind 0 passes each string in a list to a
 * Callback. When that finishes, it drains UpdateManager's shared pending list into a new task, or
 * clears the running flag if the list is empty. Kind 1 runs a profile's optional task, then hands
 * the profile's marker value to an ApiCallbackDispatcher built with the profile and session.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public final class BatchFileTask extends DictionaryUpdateTask {
    public final int kind;
    public final Object owner;
    public final Object items;

    @Override
    public final void runPayload() {
        int kind = this.kind;
        Object owner = this.owner;
        Object items = this.items;
        // The Callback constructor sets kind 0 and the profile constructor sets 1, so the default
        // branch covers kind 1.
        switch (kind) {
            case 0:
                for (String item : (ArrayList<String>) items) {
                    try {
                        ((Callback) owner).process(item);
                    } catch (IOException e) {
                        // A failure on one item is printed and the loop goes on to the next item.
                        e.printStackTrace();
                    }
                }
                return;
            default:
                UserProfile2 profile = (UserProfile2) items;
                Task task = (Task) profile.task;
                if (task != null) {
                    task.run();
                }

                SyncSession session = (SyncSession) owner;
                StateMarker stateMarker = profile.marker;
                new ApiCallbackDispatcher(0, profile, session)
                        .accept(stateMarker.value);
                return;
        }
    }

    @Override
    public void runCompletion() {
        switch (this.kind) {
            case 0:
                // Items queued while this batch ran are copied into a new task before the shared
                // list is cleared, so clearing cannot empty the list the new task holds.
                if (!UpdateManager.instance.pending.isEmpty()) {
                    ArrayList batch = new ArrayList(UpdateManager.instance.pending);
                    BatchFileTask task = new BatchFileTask(UpdateManager.instance.callback, batch);
                    task.execute(new Void[0]);
                    UpdateManager.instance.pending.clear();
                } else {
                    // The running flag drops only when nothing was queued, which ends the chain of
                    // batches.
                    UpdateManager.instance.running = false;
                }
                return;
            default:
                // Kind 1 keeps the inherited completion behaviour.
                super.runCompletion();
        }
    }

    public BatchFileTask(UserProfile2 profile, SyncSession session) {
        super(null, null);
        this.kind = 1;
        this.items = profile;
        this.owner = session;
    }

    public BatchFileTask(Callback callback, ArrayList items) {
        super(null, null);
        this.kind = 0;
        this.owner = callback;
        this.items = items;
    }
}
