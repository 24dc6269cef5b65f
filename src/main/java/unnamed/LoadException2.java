/*
 * PropertyException subclass that passes its four constructor arguments to the superclass
 * unchanged.
 */
package unnamed;

import java.util.Collection;

public final class LoadException2 extends PropertyException {
    private static final long serialVersionUID = 1;

    public LoadException2(InputParser parser, String message, TargetType targetType, Collection collection) {
        super(parser, message, targetType, collection);
    }
}
