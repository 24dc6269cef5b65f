/*
 * Three constants with no fields or behaviour of their own.
 */
package unnamed;

public enum OverflowStrategy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST;

    OverflowStrategy() {}
}
