/*
 * Adds no members; it extends Ordering only to give that contract another type name.
 */
package unnamed;

public interface CompositeLifecycle extends Ordering {
}
