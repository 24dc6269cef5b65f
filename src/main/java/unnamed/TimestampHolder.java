/*
 * Where one record of a dictionary file begins: its byte offset in the file, read from the file's
 * record list by MSDictEngine.openDictionary.
 */
package unnamed;

public final class TimestampHolder {
    public long offset;
}
