/*
 * SubListBase subclass that passes both arguments through unchanged.
 */
package unnamed;

public final class SerializedSubList extends SubListBase {
    private static final long serialVersionUID = 1;

    public SerializedSubList(ListSource listSource, int i) {
        super(listSource, i);
    }
}
