/*
 * Declares no members of its own, adding only the Ordering contract under another type.
 */
package unnamed;

public interface CollatorSpec extends Ordering
{
}
