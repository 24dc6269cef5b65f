/*
 * A readable source that joins Source with ReadableByteChannel. It adds buffered reads of bytes,
 * numbers, strings and byte strings, plus skip, require and select.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    long H();

    InputStream inputStream();

    ByteString readByteString(long byteCount);

    void require(long byteCount);

    int select(Options options);

    void skip(long byteCount);

    byte readByte();

    int readInt();

    short readShort();

    String readString(Charset charset);

    String g(long length) throws EOFException;

    String o() throws EOFException;
}
