/*
 * A pair of ints. As a point it is (x, y); a table's cell map keeps (row, column) in x and y. As a TLV tag resolution it is (id, kind): kind 0 is an element with start and end
 * events, kind 1 a value buffered whole, kind 2 raw content streamed as data.
 */
package unnamed;

public final class Position {
    public int id;
    public int kind;
    public int x;
    public int y;

    public Position() {
    }

    public Position(int id, int kind) {
        this.id = id;
        this.kind = kind;
        this.x = id;
        this.y = kind;
    }
}
