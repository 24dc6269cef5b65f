/*
 * Exposes a held object with its type and size, plus recycle.
 */
package unnamed;

public interface Recyclable {
    Class getType();

    Object get();

    int getSize();

    void recycle();
}
