/*
 * A query the engine cannot serve; code tells why (2: no audio server for the dictionary).
 */
package unnamed;

public class QueryException extends Exception {
    public final int code;

    public QueryException(int code) {
        this.code = code;
    }
}
