/*
 * Sends intents through one process-local LocalBroadcastManager, obtained from the application
 * instance when the class loads.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BroadcastHelper
{
    public final static LocalBroadcastManager broadcastManager =
        LocalBroadcastManager.getInstance(BaseApplication.dictApp);


    /**
     * Broadcast a local intent
     */
    public static void sendLocalBroadcast(BroadcastAction request, Intent intent)
    {
        // The intent must not carry an action yet
        Preconditions3.checkCondition(intent.getAction() == null);

        // The intent itself receives request.action, so passing the same intent again fails the
        // null-action check above.
        String intentAction = request.action;
        intent.setAction(intentAction);
        broadcastManager.sendBroadcast(intent);
    }
}
