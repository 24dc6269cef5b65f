/*
 * Fixed-size byte buffer node in a doubly linked, circular segment list, tracking a readable
 * window from pos up to limit within its array. Owner segments allocate their own SIZE array and
 * may append to it. Segments built over an existing array, for example by sharedCopy, are not
 * owners, and shared marks arrays seen by more than one segment. writeTo copies bytes from this
 * segment's read window into an owner sink, compacting the sink first when the bytes would not fit
 * at its end.
 */
package unnamed;

public final class Segment {
  /** Next segment in a linked or circularly-linked list. */
  public Segment next;

  /** Previous segment in a circularly-linked list. */
  public Segment prev;

  /** The size of all segments, in bytes. */
  static final int SIZE = 8192;

  /**
   * Backing array: SIZE bytes for owner segments, any caller-supplied array for views.
   */
  public final byte[] data;

  /** The next byte of application data byte to read in this segment. */
  public int pos;

  /** The first byte of available data ready to be written to. */
  public int limit;

  /** True if other segments use the same byte array. */
  public boolean shared;

  /** True if this segment owns the byte array and can append to it, extending {@code limit}. */
  public final boolean owner;

  public Segment() {
    this.data = new byte[SIZE];
    this.owner = true;
    this.shared = false;
  }

  public Segment(byte[] data, int pos, int limit, boolean shared) {
      this.data = data;
      this.pos = pos;
      this.limit = limit;
      this.shared = shared;
      this.owner = false;
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
   * list is now empty.
   */
  public final Segment remove() {
    // A segment whose next is itself is the only element, so removing it empties the list and null
    // is returned. Its links are cleared afterwards so the removed segment holds no references
    // into the list.
    Segment result = next == this ? null : next;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }

  /** Appends {@code segment} after this segment in the circularly-linked list. */
  public final void insertAfter(Segment segment) {
      // This segment must already be linked, because this.next is read; the old successor's prev
      // is updated before this.next is overwritten.
      segment.prev = this;
      segment.next = this.next;
      this.next.prev = segment;
      this.next = segment;
  }

  /**
   * Marks this segment as shared and returns a new segment over the same byte array and range.
   */
  public final Segment sharedCopy() {
    // The original is flagged shared as well, so neither segment compacts the common array in
    // writeTo; the copy is not an owner and cannot be written into.
    shared = true;
    int pos = this.pos;
    int limit = this.limit;
    return new Segment(data, pos, limit, true);
  }

  /** Moves {@code byteCount} bytes from this segment to {@code sink}. */
  public final void writeTo(Segment sink, int byteCount) {
      byte[] sinkData = sink.data;
      if (!sink.owner) {
          CallbackDispatcher.throwIllegalState("only owner can write");
          return;
      }
      else if (sink.limit + byteCount > SIZE) {
          // We can't fit byteCount bytes at the sink's current position. Shift sink first.
          if (sink.shared) {
              StateErrors.throwNoArgument();
              return;
          }
          // Compaction only helps when the unread bytes plus the new ones fit; e.g. pos 4000,
          // limit 8000, byteCount 3000 gives 11000 > 8192 but 7000 <= 8192, so the 4000 unread
          // bytes move to index 0 and limit becomes 4000.
          if (sink.limit + byteCount - sink.pos > SIZE) {
              StateErrors.throwNoArgument();
              return;
          }
          ArrayCopy.copyRange(0, sink.pos, sink.limit, sinkData, sinkData);
          sink.limit -= sink.pos;
          sink.pos = 0;
      }

      // Copies from this segment's read position to the sink's write position, then advances the
      // sink's limit and this segment's pos by byteCount.
      ArrayCopy.copyRange(sink.limit, pos, pos + byteCount, data, sinkData);
      sink.limit += byteCount;
      pos += byteCount;
  }
}
