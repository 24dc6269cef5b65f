/*
 * Incrementally decodes a stream of tag-length elements that can arrive over several decode calls.
 * The header buffer, bitCount, totalOut, the pending stack and the value buffer carry state
 * between calls. Header bytes are collected into header and fully re-parsed each time a byte is
 * added. Once a header is complete, it is resolved through the listener when its top two bits are
 * 01. The element is pushed onto pending with its absolute end offset. Content is either collected
 * into buffer for value positions or streamed through onData. flushPending closes elements as
 * totalOut reaches their ends, and decode returns false once the whole stream has been read or on
 * bad input.
 */
package unnamed;

import java.util.Vector;

public final class TableParser {
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * A header longer than 8 bytes is rejected.
     */
    public final byte[] header = new byte[8];
    public ElementListener listener;
    /**
     * bitCount counts the header bytes collected so far, not bits.
     */
    public int bitCount;
    /**
     * totalOut counts every byte consumed since the last reset, header bytes included.
     */
    public int totalOut;
    public byte[] buffer = new byte[128];
    public int bufferPos;
    // 0 = reading a header, 1 = reading content, 2 = finished
    public int state;
    /**
     * pending holds the open OpenElement entries as a stack, with the innermost last.
     */
    public final Vector pending = new Vector();

    public final void flushPending() {
        // Several nested elements can end at the same byte, so they are all closed here, innermost
        // first.
        while (this.pending.size() > 0 && ((OpenElement) this.pending.lastElement()).end == this.totalOut) {
            Position position = ((OpenElement) this.pending.lastElement()).position;
            if (position != null) {
                switch (position.kind) {
                    case 0:
                        this.listener.onElementEnd(position.id);
                        break;
                    case 1:
                        byte[] buf = this.buffer;
                        int length = this.bufferPos;
                        // Growth in decode always leaves the buffer longer than bufferPos, so the
                        // terminating 0 fits.
                        buf[length] = 0;
                        this.listener.onValue(position.id, length, buf);
                        this.bufferPos = 0;
                        break;
                }
            }
            Vector vector = this.pending;
            vector.removeElementAt(vector.size() - 1);
        }
        // Once the outermost element closes, state 2 marks the stream as finished.
        if (this.pending.size() == 0) {
            this.state = 2;
        }
    }

    public final boolean decode(int length, byte[] data) {
        int offset = 0;
        int state;
        while (true) {
            // state is reloaded before the offset test, so after the loop it holds the final
            // state.
            state = this.state;
            if (offset >= length) {
                break;
            }
            int consumed;
            if (state == 0) {
                int pos = offset;
                readHeader:
                while (pos < length) {
                    int headerPos = this.bitCount;
                    if (headerPos >= this.header.length) {
                        reset();
                        return false;
                    }
                    this.bitCount = headerPos + 1;
                    this.header[headerPos] = data[pos];
                    pos++;
                    // A header needs at least a tag byte and one length byte.
                    if (this.bitCount < 2) {
                        continue;
                    }
                    int tag = this.header[0] & 0x1f;
                    int size = 0;
                    int index = 1;
                    if (tag == 31) {
                        // long tag form: base-128 digits follow the first byte
                        tag = 0;
                        // For example, bytes 1F 81 05 in hex give tag (1 << 7) | 5 = 133. If the
                        // digits run out, the length loop below asks for another byte.
                        while (index < this.bitCount) {
                            byte b = this.header[index];
                            tag = tag << 7 | b & 0x7f;
                            index++;
                            if ((b & 0x80) == 0) {
                                break;
                            }
                        }
                    }
                    while (true) {
                        int headerLength = this.bitCount;
                        if (index >= headerLength) {
                            // length not complete yet, read another header byte
                            continue readHeader;
                        }
                        byte b = this.header[index];
                        // One more 7-bit shift past this bound would overflow size, so the input
                        // is rejected.
                        if (size > (Integer.MAX_VALUE >> 7)) {
                            reset();
                            return false;
                        }
                        // For example, length bytes 81 00 in hex give size 128.
                        size = size << 7 | b & 0x7f;
                        if ((b & 0x80) == 0) {
                            // Element ends are counted from the byte just after this header.
                            this.totalOut += headerLength;
                            Position position;
                            if (64 != (this.header[0] & 0xc0)) {
                                position = null;
                            } else {
                                position = this.listener.resolve(tag);
                            }
                            // An empty element is opened and closed at once, which may also
                            // complete its parents.
                            if (size == 0) {
                                ElementListener elementListener = this.listener;
                                if (elementListener != null && position != null) {
                                    int id = position.id;
                                    int kind = position.kind;
                                    if (kind == 0) {
                                        elementListener.onElementStart(id);
                                        this.listener.onElementEnd(id);
                                    } else if (kind == 1) {
                                        elementListener.onValue(id, 0, TableParser.EMPTY_BYTES);
                                    }
                                }
                                flushPending();
                            } else {
                                OpenElement element = new OpenElement();
                                element.position = position;
                                element.end = this.totalOut + size;
                                this.pending.addElement(element);
                                if (position != null && position.kind == 0) {
                                    this.listener.onElementStart(position.id);
                                }
                            }
                            this.bitCount = 0;
                            // a primitive element is followed by its content
                            if (size != 0 && (this.header[0] & 0x20) == 0) {
                                this.state = 1;
                            }
                            break;
                        }
                        index++;
                    }
                    // Only one header is read per pass, so consumed covers just its bytes.
                    break;
                }
                // When the data ends mid-header, every byte is counted as consumed and kept in
                // header for the next call.
                consumed = pos - offset;
            } else {
                if (state != 1) {
                    if (state != 2) {
                        Assert.check(false);
                        continue;
                    }
                    // Data arriving after the stream has finished resets the parser and is
                    // rejected.
                    reset();
                    return false;
                }
                Assert.check(this.pending.size() > 0);
                consumed = length - offset;
                OpenElement element = (OpenElement) this.pending.lastElement();
                int total = this.totalOut;
                int end = element.end;
                // Content is clipped at the element's end. For example, with totalOut 10, end 15
                // and 8 bytes available, 5 are taken and state returns to 0.
                if (consumed + total >= end) {
                    consumed = end - total;
                    this.state = 0;
                }
                this.totalOut = total + consumed;
                ElementListener elementListener = this.listener;
                if (elementListener != null) {
                    Position position = element.position;
                    if (position != null && position.kind == 1) {
                        byte[] buf = this.buffer;
                        int needed = this.bufferPos + consumed;
                        if (buf.length <= needed) {
                            byte[] grown = new byte[needed + 1];
                            System.arraycopy(buf, 0, grown, 0, this.bufferPos);
                            this.buffer = grown;
                        }
                        System.arraycopy(data, offset, this.buffer, this.bufferPos, consumed);
                        this.bufferPos += consumed;
                    } else {
                        // onData receives an offset into the caller's array rather than a copy.
                        elementListener.onData(offset, consumed, data);
                    }
                }
                if (this.state != 1) {
                    flushPending();
                }
            }
            offset += consumed;
        }
        // A true result therefore means the stream is still open and expects more input.
        if (state == 2) {
            reset();
            return false;
        }
        return true;
    }

    public final void reset() {
        Vector vector = this.pending;
        if (vector != null) {
            vector.removeAllElements();
        }
        this.state = 0;
        this.bufferPos = 0;
        this.bitCount = 0;
        this.totalOut = 0;
    }

    public final void setListener(ElementListener listener) {
        // Resetting first keeps a half-parsed element from being reported to the new listener.
        reset();
        this.listener = listener;
    }
}
