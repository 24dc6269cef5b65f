/*
 * Holds a Base64 encoding table as UTF-8 bytes, built once when the class is first loaded.
 */
package unnamed;

public abstract class Base64Tables {
    public static final byte[] encodeTable;

    static {
        BufferOptions options = BufferOptions.DEFAULT;
        encodeTable = NetworkUtils.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        NetworkUtils.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
