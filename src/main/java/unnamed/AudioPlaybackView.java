/*
 * A collation expansion: key bytes that sort as the value bytes, linked in descending key order so
 * that the first key that matches is the longest.
 */
package unnamed;

public final class AudioPlaybackView {
    public Object key;
    public Object value;
    public Object next;
}
