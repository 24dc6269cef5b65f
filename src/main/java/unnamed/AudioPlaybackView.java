/*
 * A collation expansion: key bytes that sort as the value bytes, linked in descending key order so
 * that the first key that matches is the longest. It also carries a connect event to the
 * listeners (primary is the SyncEvent, value and next its details) and, for an activity, the
 * account dialog it shows. Kind 20 is the engine's observer of pronunciations played (the listener
 * of its audio requests).
 */
package unnamed;

public final class AudioPlaybackView {
    public Object key;
    public Object value;
    public Object next;
    public Object primary;
    public Object dialog;
    public int kind;

    public AudioPlaybackView() {
    }

    public AudioPlaybackView(int kind) {
        this.kind = kind;
    }
}
