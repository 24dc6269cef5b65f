/*
 * Listener extending StreamCallbacks with transport events: frames, settings, data, headers,
 * status, priority, window updates and close.
 */
package unnamed;

public interface TransportListener extends StreamCallbacks {
    void onFrame(HeaderBuilder l);
    void onSettings(Settings2 s);
    void onData(WindowFrame w);
    void onHeaders(Context2 c2);
    void onStatus(int i);
    void onPriority(MessageCallbacks m);
    void onWindowUpdate(int i);
    void onClose();
}
