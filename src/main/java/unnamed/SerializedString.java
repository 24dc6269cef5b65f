/*
 * Equality and hashing depend only on value. Each getter fills its cache field from the shared
 * encoder on first use and reuses it afterwards. Serialization writes only the string with
 * writeUTF and reads it into deserializedValue; readResolve then builds a fresh instance through
 * the constructor.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * {@link String} wrapper that caches its UTF-8, quoted UTF-8 and character forms.
 *<p>
 * Note that instances' <code>equals()</code> and <code>hashCode()</code> are identical to that
 * of backing {@link String} instance so that instance can be used interchangeably.
 */
public final class SerializedString
        implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final StringEncoder encoder = StringEncoder.DEFAULT;

    public final String value;

    /**
     * Temporary member used to support efficient deserialization;
     * through JDK Serializable.  Not used otherwise.
     */
    public transient String deserializedValue;

    public byte[] utf8Bytes;

    public char[] chars;

    public byte[] quotedUtf8Bytes;

    public SerializedString(String value)
    {
        if (value == null) {
            CallbackDispatcher.throwIllegalState("Null String illegal for SerializedString");
            throw null;
        }
        this.value = value;
    }

    /**
     * The final value field cannot be assigned here, so the string is held in deserializedValue
     * until readResolve runs.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        deserializedValue = in.readUTF();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(value);
    }

    /**
     * Returns the byte count, or -1 with nothing written when the bytes do not fit. For example, 5
     * bytes at offset 10 need a buffer of at least 15.
     */
    public final int writeUtf8To(int utf8Offset, byte[] buffer) {
        byte[] bytes = utf8Bytes;
        if (bytes == null) {
            bytes = encoder.encodeToUtf8(value);
            utf8Bytes = bytes;
        }

        int len = bytes.length;
        if (utf8Offset + len > buffer.length) {
            return -1;
        }
        System.arraycopy(bytes, 0, buffer, utf8Offset, len);
        return len;
    }

    public final char[] getChars() {
        char[] result = chars;
        if (result == null) {
            result = encoder.encodeToChars(value);
            chars = result;
        }
        return result;
    }

    public final byte[] getUtf8Bytes() {
        byte[] bytes = utf8Bytes;
        if (bytes == null) {
            bytes = encoder.encodeToUtf8(value);
            utf8Bytes = bytes;
        }
        return bytes;
    }

    public final byte[] getQuotedUtf8Bytes() {
        byte[] bytes = quotedUtf8Bytes;
        if (bytes == null) {
            bytes = encoder.encodeQuotedUtf8(value);
            quotedUtf8Bytes = bytes;
        }
        return bytes;
    }

    @Override
    public final String toString() { return value; }

    @Override
    public final int hashCode() { return value.hashCode(); }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this) return true;
        // Only another SerializedString can be equal, so a plain String with the same text never
        // is, even though their hash codes match.
        if (o == null || o.getClass() != SerializedString.class) {
            return false;
        }
        SerializedString other = (SerializedString) o;
        return value.equals(other.value);
    }

    /**
     * Replaces the deserialized instance with a new one built from the string that readObject
     * read; that instance starts with empty caches.
     */
    public Object readResolve() {
        return new SerializedString(deserializedValue);
    }
}
