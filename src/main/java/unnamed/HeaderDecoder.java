/*
 * Flattens header entries into one array of alternating name and value byte arrays. Values of
 * headers whose names end in BinaryHeaders.binarySuffix are base64-decoded.
 */
package unnamed;

import com.google.common.base.Charsets;
import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.logging.Logger;

public abstract class HeaderDecoder {
    private static final Logger logger =
            Logger.getLogger(HeaderDecoder.class.getName());

    /**
     * An empty list yields an empty array.
     */
    public static byte[][] decodeHeaders(ArrayList<HeaderEntry> hs) {
        byte[][] result0 = new byte[hs.size() * 2][];
        int size = 0;

        for (HeaderEntry x : hs) {
            result0[size++] = x.name.toByteArray();
            result0[size++] = x.value.toByteArray();
        }

        byte[] toScan = BinaryHeaders.binarySuffix;
        // Values of binary headers are base64 encoded; comma separated values become separate entries.
        for (int i = 0; i < result0.length; i += 2) {
            byte[] name = result0[i];
            byte[] values = result0[i + 1];

            if (!BinaryHeaders.endsWith(name, toScan)) {
                continue;
            }

            // Find comma separated values
            boolean valid = true;
            for (int j = 0; j < values.length; j++)
                if (values[j] == ',') {
                    valid = false;
                    break;
                }

            // A binary value without commas is decoded in place and the scan moves on; invalid
            // base64 makes BaseEncoding throw IllegalArgumentException.
            if (valid) {
                result0[i + 1] = BaseEncoding.base64().decode(new String(values, Charsets.US_ASCII));
                continue;
            }

            // The first comma-separated binary value switches to a rebuilt list: earlier entries,
            // already handled, are copied unchanged, and every later binary header is split and
            // decoded before returning.
            ArrayList<byte[]> actual = new ArrayList<>(result0.length + 10);
            for (int k = 0; k < i; k++)
                actual.add(result0[k]);

            for (int k2 = i; k2 < result0.length; k2 += 2) {
                name = result0[k2];
                values = result0[k2 + 1];

                if (!BinaryHeaders.endsWith(name, toScan)) {
                    actual.add(name);
                    actual.add(values);
                } else {
                    // Example: a binary value "QQ==,,Qg==" yields three entries with the same
                    // name, and the empty middle segment decodes to an empty array.
                    for (int start = 0, end = 0; end <= values.length; end++) {
                        if (end == values.length || values[end] == ',') {
                            actual.add(name);
                            actual.add(BaseEncoding.base64().decode(
                                    new String(values, start,
                                            end - start, Charsets.US_ASCII)));
                            start = end + 1;
                        }
                    }
                }
            }
            return (byte[][]) actual.toArray(new byte[0][]);
        }
        return result0;
    }
}
