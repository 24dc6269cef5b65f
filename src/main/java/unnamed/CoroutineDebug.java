/*
 * Static initialization sets NONE to 0, builds a stack trace element named after HtmlTextUtils,
 * and resolves two class names through Outcome results.
 */
package unnamed;

public abstract class CoroutineDebug {

    public static final int NONE;

    static {
        NONE = 0;
        // Element 0 of a fresh exception's trace supplies the file and line of this initializer.
        Throwable exception = new Exception();
        String simpleName = HtmlTextUtils.class.getSimpleName();
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        // Resolve class names, falling back to the fixed names when lookup fails
        Object baseContinuationName;
        try {
            OutcomeCompanion companion = Outcome.COMPANION;
            baseContinuationName = ContinuationBase.class.getCanonicalName();
        } catch (Throwable error) {
            OutcomeCompanion companion = Outcome.COMPANION;
            // The thrown error is wrapped in OutcomeFailure so that exceptionOf can detect it
            // below.
            baseContinuationName = new OutcomeFailure(error);
        }
        // A non-null exception selects the fixed name; otherwise the resolved canonical name is
        // kept.
        String baseContinuationImpl = (String) (Outcome.exceptionOf(baseContinuationName) != null
                ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : baseContinuationName);
        Object recoveryName;
        try {
            recoveryName = CoroutineDebug.class.getCanonicalName();
        } catch (Throwable error) {
            OutcomeCompanion companion = Outcome.COMPANION;
            recoveryName = new OutcomeFailure(error);
        }
        String stackTraceRecovery = (String) (Outcome.exceptionOf(recoveryName) != null
                ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : recoveryName);
    }
}
