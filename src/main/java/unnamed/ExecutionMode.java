/*
 * Enumerates three modes as bare constants with no fields or methods of their own.
 */
package unnamed;

/** The execution mode */
public enum ExecutionMode {

    BLOCKING,

    FUTURE,

    ASYNC;

}
