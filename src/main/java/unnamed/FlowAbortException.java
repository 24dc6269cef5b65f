/*
 * Cancellation signal that carries the collector being aborted and records no stack trace, so
 * throwing it is cheap.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class FlowAbortException extends CancellationException {
    public final transient Object flow;

    @Override
    public final Throwable fillInStackTrace() {
        // An empty trace is set instead of capturing the current one.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public FlowAbortException( b80 flowCollector) {
        super("Flow was aborted, no more elements needed");
        this.flow = flowCollector;
    }
}
