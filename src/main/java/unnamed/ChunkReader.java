/*
 * Reads one data record (a sound, a picture) of a dictionary. Its blocks, start to end (end not
 * included), hold one TLV element: value 0 gives the payload length (big-endian), then the payload
 * follows as raw content. readChunk decodes the blocks window by window from (blockIndex,
 * blockOffset) and hands out the payload; it returns the byte count, or 0 at the end. length is -1
 * until value 0 has been read.
 */
package unnamed;

import java.io.IOException;

public final class ChunkReader implements ElementListener {
    public TableParser decoder;
    public int cursor;
    public ByteStream source;
    public ByteStream stream;
    public int start;
    public int end;
    public boolean done;
    public int length = -1;
    public int blockIndex;
    public int blockOffset;
    public boolean finished;
    private byte[] output;
    private int outputLength;

    public int readChunk(int max, byte[] buffer) throws LoadException {
        this.output = buffer;
        this.outputLength = 0;
        while (this.outputLength == 0 && !this.finished) {
            if (this.blockIndex >= this.end) {
                this.finished = true;
                break;
            }
            if (!this.source.isLoaded(this.blockIndex)) {
                this.source.load(this.blockIndex);
                throw new LoadException("Block " + this.blockIndex + " is not loaded");
            }
            int size;
            try {
                size = this.source.size(this.blockIndex);
            } catch (IOException e) {
                throw new LoadException(e.toString());
            }
            int count = Math.min(Math.min(max, buffer.length), size - this.blockOffset);
            if (count <= 0) {
                this.blockIndex++;
                this.blockOffset = 0;
                continue;
            }
            byte[] window = new byte[count];
            this.source.readInto(this.blockIndex, this.blockOffset, window);
            this.blockOffset += count;
            try {
                if (!this.decoder.decode(count, window)) {
                    this.finished = true;
                }
            } catch (LoadWrapperException e) {
                throw e.cause;
            }
        }
        this.cursor += this.outputLength;
        return this.outputLength;
    }

    @Override
    public Position resolve(int tag) {
        return tag == 0 ? new Position(0, 1) : null;
    }

    @Override
    public void onElementStart(int id) {
    }

    @Override
    public void onElementEnd(int id) {
        this.done = true;
    }

    @Override
    public void onValue(int id, int length, byte[] data) {
        if (id == 0) {
            this.length = RawDocumentData.readInt(length, data);
        }
    }

    @Override
    public void onData(int offset, int length, byte[] data) {
        System.arraycopy(data, offset, this.output, this.outputLength, length);
        this.outputLength += length;
    }
}
