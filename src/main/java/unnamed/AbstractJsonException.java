/*
 * Abstract JsonException subtype that only forwards either a JsonInput or a wrapped JsonException
 * to its parent constructors.
 */
package unnamed;

public abstract class AbstractJsonException extends JsonException {

    private static final long serialVersionUID = 1;

    public AbstractJsonException(JsonInput input) {
        super(input);
    }

    public AbstractJsonException(JsonException cause) {
        super(cause);
    }
}
