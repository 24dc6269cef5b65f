/*
 * Key pairing a CallerKey with an Executor. Equality compares only the caller key, by identity, so
 * two keys with the same caller but different executors are equal and hash alike.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorKey {
    public final CallerKey callerKey;
    public final Executor executor;

    public ExecutorKey(CallerKey callerKey, Executor executor) {
        this.callerKey = callerKey;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ExecutorKey) {
            ExecutorKey other = (ExecutorKey) o;
            return this.callerKey == other.callerKey;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return callerKey.hashCode();
    }
}
