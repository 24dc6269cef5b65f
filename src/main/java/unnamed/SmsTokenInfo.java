/*
 * Plain mutable holder of a count and a label, with no behavior of its own.
 */
package unnamed;

public final class SmsTokenInfo {
    public int count;

    public String label;
}
