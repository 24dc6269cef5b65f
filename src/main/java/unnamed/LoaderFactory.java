/*
 * Single-method contract that takes a byte array, an object and a MessageDigest to update.
 */
package unnamed;

import java.security.MessageDigest;

public interface LoaderFactory {
    void updateDigest(byte[] bArr, Object obj, MessageDigest messageDigest);
}
