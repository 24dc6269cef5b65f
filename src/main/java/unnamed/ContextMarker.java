/*
 * Marker subtype of Ordering that adds no members of its own.
 */
package unnamed;

public interface ContextMarker extends Ordering {
}
