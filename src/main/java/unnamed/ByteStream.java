/*
 * The blocks (PDB records) of an open dictionary, local or streamed. Block i is read with
 * readInto(i, offset, buffer); a streamed source may not hold it yet: isLoaded tells, load starts
 * fetching it, and notifyWhenLoaded runs a task once it is there. isComplete is true when the whole
 * dictionary is at hand; count gives the number of blocks (-1 while a streamed source does not know
 * it yet). isLocked reports the licence lock of the content.
 */
package unnamed;

import java.io.IOException;

public interface ByteStream {
    int count();

    int size(int block) throws IOException;

    int readInto(int block, int offset, byte[] buffer);

    boolean isLoaded(int block);

    boolean isComplete();

    void load(int block);

    void notifyWhenLoaded(int block, Runnable task);

    boolean isLocked();

    void close() throws IOException;
}
