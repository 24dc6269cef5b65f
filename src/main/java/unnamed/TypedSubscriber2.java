/*
 * Marker interface that adds no members to Ordering.
 */
package unnamed;

public interface TypedSubscriber2 extends Ordering {
}
