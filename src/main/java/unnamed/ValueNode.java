/*
 * Singly linked list node holding a symbol character, a count and a long value.
 */
package unnamed;

public final class ValueNode
{
    public ValueNode next;
    public char symbol;
    public int count;
    public long value;

    public ValueNode()
    {
        this.next = null;
    }
}
