/*
 * A named local broadcast: the action string that BroadcastHelper.sendLocalBroadcast sets on the
 * intent it sends.
 */
package unnamed;

public class BroadcastAction {
    public final String action;

    public BroadcastAction(String action) {
        this.action = action;
    }
}
