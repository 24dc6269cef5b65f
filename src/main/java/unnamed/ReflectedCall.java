/*
 * Mutable holder that bundles a reflected Method with the receiver type and descriptor it belongs
 * to; all three fields stay public and reassignable.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedCall {

    public TypeDescriptor2 receiver;
    public Method method;
    public MiscUtils descriptor;

    public ReflectedCall(final TypeDescriptor2 receiver, final Method method,
            final MiscUtils descriptor) {
        this.receiver = receiver;
        this.method = method;
        this.descriptor = descriptor;
    }

}
