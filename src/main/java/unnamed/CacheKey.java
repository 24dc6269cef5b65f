/*
 * The disk cache of one streamed dictionary: a directory holding each record fetched so far in a
 * file named by its number, and a HEADER file (DataOutputStream: int version 1, int size = the
 * number of records, boolean + UTF etag = the server's timestamp, int blockSize, -1 as each record
 * is kept whole). MSDictEngine.openDictionary reads HEADER; CachedRemoteStream writes it once the
 * server has told the record count.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class CacheKey {
    public File directory;
    public int size;
    public String etag;
    public int blockSize;
    public int blockCount;

    /** The cache directory of a dictionary, below the cache folder: "/blocks/<id>/". */
    public static String encodeName(String id) {
        return "/blocks" + PathEncoder.encode(id);
    }

    public synchronized void saveHeader() throws IOException {
        this.directory.mkdirs();
        try (DataOutputStream output = new DataOutputStream(new FileOutputStream(new File(this.directory, "HEADER")))) {
            output.writeInt(1);
            output.writeInt(this.size);
            output.writeBoolean(this.etag != null);
            if (this.etag != null) {
                output.writeUTF(this.etag);
            }
            output.writeInt(this.blockSize);
        }
    }

    public File blockFile(int block) {
        return new File(this.directory, Integer.toString(block));
    }
}
