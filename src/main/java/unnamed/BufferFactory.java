/*
 * Clamps the requested size into 4096 to 1048576 before creating a BufferPool, e.g. 100 becomes
 * 4096.
 */
package unnamed;

public final class BufferFactory {
  public static BufferPool createBuffer(int size) {
    int min = Math.min(1048576, Math.max(4096, size));

    return new BufferPool(new Buffer2(), min);
  }
}
