/*
 * Gives function-reference objects two constructors: one forwards a caller-supplied receiver to
 * FunctionReferenceBase, the other passes ReferenceDefaults.NO_RECEIVER for an unbound reference.
 */
package unnamed;

public abstract class AdaptedFunctionReference extends FunctionReferenceBase {
    public AdaptedFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, ReferenceDefaults.NO_RECEIVER, owner, name, signature, flags);
    }

    public AdaptedFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
