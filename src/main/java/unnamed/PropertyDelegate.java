/*
 * Read-only property delegate: getValue receives the owning object and the KProperty being read,
 * and returns the value.
 */
package unnamed;

public interface PropertyDelegate {
    Object getValue(Object obj, KProperty kProp);
}
