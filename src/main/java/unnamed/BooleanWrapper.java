/*
 * Immutable holder for a Boolean that may also be null.
 */
package unnamed;

public final class BooleanWrapper {

    public final Boolean value;

    public BooleanWrapper(Boolean v) {
        value = v;
    }
}
