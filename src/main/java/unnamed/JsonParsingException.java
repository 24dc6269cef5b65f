/*
 * JsonException subtype for JSON failures, built from a message only.
 */
package unnamed;

public final class JsonParsingException extends JsonException {
    public JsonParsingException(String message) {
        super(message);
    }
}
