/*
 * Reads frames until the input ends, then closes the connection and the reader, with close codes
 * chosen by how reading ended.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Http2ReaderTask implements Function0 {
    public final PingState connection;
    public final FrameReader reader;

    public Http2ReaderTask(PingState connection, FrameReader reader) {
        this.connection = connection;
        this.reader = reader;
    }

    // Reads frames until the stream ends, then closes the connection and the reader.
    @Override
    public final Object invoke() {
        PingState http2Connection = this.connection;
        FrameReader reader = this.reader;
        try {
            // The first call, with the preface flag set, must succeed, and after it frames are
            // read until nextFrame returns false.
            if (!reader.nextFrame(true, this)) {
                throw new IOException("Required SETTINGS preface not received");
            }
            while (reader.nextFrame(false, this)) {
            }
        } catch (IOException e) {
            // Read errors close with their own code pair and the exception, and the task still
            // returns normally. Any other Throwable closes with a third pair and is rethrown.
            http2Connection.close(2, 2, e);
            Util.closeQuietly(reader);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            http2Connection.close(3, 3, null);
            Util.closeQuietly(reader);
            throw th;
        }
        http2Connection.close(1, 9, null);
        Util.closeQuietly(reader);
        return Unit.INSTANCE;
    }
}
