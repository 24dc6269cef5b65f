/*
 * Holds a shared logger and the ASCII bytes of "-bin", and tests whether a byte array ends with a
 * given byte suffix.
 */
package unnamed;

import com.google.common.base.Charsets;

import java.util.logging.Logger;

public abstract class BinaryHeaderUtil {
    public static final Logger logger = Logger.getLogger(BinaryHeaderUtil.class.getName());
    public static final byte[] binarySuffixBytes =
            "-bin".getBytes(Charsets.US_ASCII);

    public static boolean endsWith(byte[] arr, byte[] suffix) {
        int startPos = arr.length - suffix.length;

        // A suffix longer than the array can never match; a 2-byte array against the 4-byte suffix
        // gives startPos -2.
        if (startPos < 0) {
          return false;
        }

        for (int i = startPos; i < arr.length; i++) {
          if (arr[i] != suffix[i - startPos]) {
            return false;
          }
        }

        return true;
      }
}
