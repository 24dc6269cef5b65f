/*
 * Holds one mutable timestamp in milliseconds, read and written directly through the public field.
 */
package unnamed;

public final class TimestampHolder {
    public long mutatedTimestampMillis;
}
