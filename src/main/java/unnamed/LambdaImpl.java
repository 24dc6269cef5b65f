/*
 * Base for suspend lambdas that stores a fixed arity and, when it has no completion continuation,
 * renders itself through the reflection factory.
 */
package unnamed;

public abstract class LambdaImpl extends RestrictedContinuationImpl implements FunctionBase {
    private final int arity;

    public LambdaImpl(int i, Continuation2 continuation) {
        super(continuation);
        this.arity = i;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        // Once a completion is set, the continuation's own toString is used instead.
        if (getCompletion() == null) {
            Reflection.factory.getClass();
            String rendered = ReflectionFactory.renderLambdaToString(this);
            return rendered;
        }
        return super.toString();
    }
}
