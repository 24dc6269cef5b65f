/*
 * Declares subscribe, through which a ResultCallback is attached to a source.
 */
package unnamed;

public interface EventSource {
    public void subscribe(ResultCallback observer);
}
