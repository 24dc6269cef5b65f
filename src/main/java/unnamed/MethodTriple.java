/*
 * Immutable holder for three reflected Method objects, fixed at construction and exposed as public
 * final fields.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MethodTriple {

    public final Method primary;

    public final Method secondary;

    public final Method tertiary;

    public MethodTriple(Method primary, Method secondary, Method tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
