package unnamed;

/**
 * A stateless singleton type. Every instance equals every other, compares as 0 and hashes to 961,
 * so any instance can stand in for `INSTANCE`.
 */
public final class TraceId implements Comparable {
    public static final TraceId INSTANCE = new TraceId();

    @Override
    public final int compareTo(Object other) {
        ((TraceId) other).getClass();
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (other instanceof TraceId) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return 961;
    }

    @Override
    public final String toString() {
        // Fills a 32-char buffer through two `HexUtil.writeHexInt` calls with arguments 0 and 16.
        // It wraps the result as "TraceId{traceId=" plus the text plus "}".
        StringBuilder builder = new StringBuilder("TraceId{traceId=");
        char[] chars = new char[32];
        HexUtil.writeHexInt(chars, 0);
        HexUtil.writeHexInt(chars, 16);
        return TextHelper.appendTwoStrings(builder, new String(chars), "}");
    }
}
