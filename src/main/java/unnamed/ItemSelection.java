/*
 * Keeps an ordered list of integer ids behind an adapter. Ids added with freezeTop go into a block
 * at the front that grows and ends at insertPosition; other ids are appended. Every change
 * notifies the adapter, and release detaches the dictionary listener and cancels any pending call.
 */
package unnamed;

import java.util.Vector;

public final class ItemSelection {

    public final SelectableAdapter adapter;

    public final Vector orderedIds = new Vector();
    public int insertPosition;

    public String key;
    public SinkOwner pendingCall;
    public int sessionId;

    public final SwitchDelegate handler = new SwitchDelegate(this, 16);
    public DictionaryTask listener;

    public ItemSelection(SelectableAdapter adapter) {
        this.adapter = adapter;
    }

    public final void addOrMoveItem(int id, boolean freezeTop) {

        //if already exists it will move
        for (int i = 0; i < orderedIds.size(); i++) {
            Object item = orderedIds.get(i);
            if (((Integer) item).intValue() == id) {
                if (freezeTop) {
                    // Only an id outside the frozen block moves into it. For example, with
                    // insertPosition 2, an id at index 4 moves to index 2 and insertPosition
                    // becomes 3.
                    if (i >= insertPosition) {
                        orderedIds.remove(i);
                        orderedIds.insertElementAt(id, insertPosition++);
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            }
        }
        if (freezeTop) {
            orderedIds.insertElementAt(id, insertPosition++);
        } else {
            orderedIds.add(id);
        }
        adapter.notifyDataSetChanged();
    }

    public final void release() {
        MSDictEngine2 engine2 = MSDictEngine2.getInstance(adapter.context);
        engine2.removeListener(listener);
        listener = null;
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }
}
