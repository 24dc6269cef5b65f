/*
 * An InputStream that hands out bytes from a buffer and refills it from chunkReader. Bytes between
 * position and limit are unread. A LoadException during refill is reported as end of stream, and
 * close detaches the reader from both its source and its stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedByteStream extends InputStream {
   public ChunkReader chunkReader;
   public byte[] buffer;
   public int position;
   public int limit;

   @Override
   public final void close() throws IOException {
      final ChunkReader chunkReaderCopy = this.chunkReader;
      if (chunkReaderCopy == null) {
         return;
      }
      // The links are cleared on both sides: the reader's source and stream, and the stream's
      // reader.
      chunkReaderCopy.source = null;
      chunkReaderCopy.stream = null;
      this.chunkReader = null;
      super.close();
   }

   @Override
   public final int read() throws IOException {
      final byte[] buf = this.buffer;
      if (this.position == this.limit) {
         try {
            // The chunk size becomes the new limit. If it is 0 or negative, the check below
            // returns -1.
            int count = this.chunkReader.readChunk(buf.length, buf);
            this.limit = count;
         } catch (final LoadException e) {
            return -1;
         }

         this.position = 0;
      }

      int current = this.position;
      if (current < this.limit) {
         this.position = current + 1;
         // Masking with 255 maps signed bytes to 0..255, so -1 is left to mean end of stream. For
         // example, byte -1 is returned as 255.
         return buf[current] & 255;
      } else {
         return -1;
      }
   }
}
