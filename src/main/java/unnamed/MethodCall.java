/*
 * Holds the parts of a reflective call (target, handler map, Method and arguments) for subclasses
 * to act on. All of them are fixed except depth, which starts at 3 and can be changed.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class MethodCall extends AnnotatedCollector {
    public final StateMarker target;
    public final Map handlers;
    public final Method method;
    public final Object[] args;

    public int depth = 3;

    public MethodCall(StateMarker target, HashMap handlers, Method method, Object[] args) {
        this.target = target;
        this.handlers = handlers;
        this.method = method;
        this.args = args;
    }
}
