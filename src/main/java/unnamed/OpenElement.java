/*
 * An element the TableParser has opened and not yet closed: its resolved tag (null for raw data)
 * and the absolute input offset at which it ends.
 */
package unnamed;

public final class OpenElement {
    public Position position;
    public int end;
}
