/*
 * Destination for counted chunks from a buffer; close and flush are redeclared so they throw no
 * checked IOException.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

public interface ChunkSink extends Closeable, Flushable {
    ChunkWriter getWriter();

    @Override
    void close();

    @Override
    void flush();

    void writeChunk(long count, ChunkBuffer buffer);
}
