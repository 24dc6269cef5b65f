/*
 * Declares a subtype of SharedFlow that adds no members of its own.
 */
package unnamed;

public interface ReplayableSharedFlow extends SharedFlow {
}
