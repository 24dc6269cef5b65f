/*
 * Receives the events of a TableParser: resolve maps an application-class tag to its Position
 * (id, kind), or null to treat it as raw data; elements start and end, values arrive whole, and raw
 * content is streamed as (offset, length, buffer).
 */
package unnamed;

public interface ElementListener {
    Position resolve(int tag);

    void onElementStart(int id);

    void onElementEnd(int id);

    void onValue(int id, int length, byte[] data);

    void onData(int offset, int length, byte[] data);
}
