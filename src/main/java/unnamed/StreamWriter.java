/*
 * Writer contract for tags and StreamValue items, with flush, close and option-configured copies.
 */
package unnamed;

public interface StreamWriter
{
    public StreamWriter withOptions(WriteOptions opts);
    public void writeTag(int tag);
    public void writeValue(StreamValue value);
    public void flush();
    public void close();
    public boolean isClosed();
}
