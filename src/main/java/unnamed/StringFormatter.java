/*
 * Small static helpers: a stage-name lookup, a copy from a fixed int table, integer and float
 * arithmetic, string and StringBuilder assembly, Billing and protobuf descriptor builders and a
 * resource closer. They share no state except the read-only sequence table. Only
 * closeResource calls another helper, rethrowUnchecked.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaMetadataRetriever;

import com.android.billingclient.api.BillingResult;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class StringFormatter {

    /**
     * Values 1 to 6 map to stage names; any other value returns the text "null", not a null
     * reference.
     */
    public static String stageName(int n) {
        switch (n) {

            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    public static final int[] sequence = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

    /**
     * Copies the first count entries of sequence. Example: count 3 gives {1, 2, 3}. A count above
     * 17 makes System.arraycopy throw IndexOutOfBoundsException, and a negative count fails at
     * allocation.
     */
    public static int[] copyPrefix(int count) {
        int[] result = new int[count];
        System.arraycopy(sequence, 0, result, 0, count);
        return result;
    }

    /**
     * An extra of zero is rejected by throw null, which raises NullPointerException; otherwise
     * this is plain equality.
     */
    public static boolean checkEquals(int extra, int n) {
        if (extra == 0) {
            throw null;
        }
        return extra == n;
    }

    /**
     * The position of an enum value that is stored as its ordinal plus one; zero, which stands for
     * null, is rejected by throw null.
     */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /**
     * Example: (5 - 1) * 2 + 3 gives 11.
     */
    public static float scaleOffset(float value, float scale, float offset, float bias) {
        return (value - scale) * offset + bias;
    }

    /**
     * Plain int addition, which wraps silently on overflow.
     */
    public static int sumOfFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static BillingResult buildBillingResult(int newEndTime, String offset) {
        BillingResult.Builder builder = BillingResult.newBuilder();
        builder.setResponseCode(newEndTime);
        builder.setDebugMessage(offset);
        return builder.build();
    }

    public static FieldDescriptor withProtoTag(int tag, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }

    /**
     * Counts from the end: index 1 returns the last element, while index 0 or one above size is
     * out of bounds.
     */
    public static Object getFromEnd(int index, List list) {
        return list.get(list.size() - index);
    }

    /**
     * Order is prefix, value, suffix, aValue, so (3, 4, "a", "b") gives "a3b4".
     */
    public static String buildInterleaved(int value, int aValue, String prefix, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        builder.append(aValue);
        return builder.toString();
    }

    public static String concat(String calledPackage, String s) {
        return calledPackage + s;
    }

    public static String concat3(String calledPackage, String s, String splits3) {
        return calledPackage + s + splits3;
    }

    public static String concatWithBuilder(String calledPackage, StringBuilder s) {
        return new StringBuilder(calledPackage).append((Object) s).toString();
    }

    /**
     * Appends to the caller's builder, which keeps the added text, and returns the builder's whole
     * contents rather than just the new part.
     */
    public static String appendObjectAndString(StringBuilder builder, Object value, String s) {
        builder.append(value);
        builder.append(s);
        return builder.toString();
    }

    public static String appendStringAndChar(StringBuilder builder, String value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    public static String appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * capacity only presizes the builder; s is appended whatever its length.
     */
    public static StringBuilder newBuilderWithCapacity(int capacity, String s) {
        return new StringBuilder(capacity).append(s);
    }

    /**
     * (12, "len=", ")") gives "len=12)".
     */
    public static StringBuilder newBuilderWithLong(long startLength, String label, String closingChar) {
        return new StringBuilder(label).append(startLength).append(closingChar);
    }

    public static StringBuilder newBuilderOf(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder concatToBuilder(String s, String b) {
        return new StringBuilder().append(s).append(b);
    }

    public static StringBuilder buildConcat3(String s, String b, String a) {
        return new StringBuilder(s).append(b).append(a);
    }

    public static StringBuilder buildConcat5(String s, String b, String separators, String a, String appName) {
        return new StringBuilder(s).append(b).append(separators).append(a).append(appName);
    }

    /**
     * Checks run in order and the first matching type wins; anything matching none throws
     * UnsupportedOperationException. Any Throwable, checked or not, leaves unchanged through
     * rethrowUnchecked.
     */
    public static void closeResource(AutoCloseable source) {
        try {
            if (source instanceof AutoCloseable) {
                source.close();
                return;
            }

            if (source instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) source;
                // The common pool is left running.
                if (executor != ForkJoinPool.commonPool()) {
                    boolean terminated = executor.isTerminated();
                    if (!terminated) {
                        executor.shutdown();
                        boolean interrupted = false;

                        // Waits in one-day slices until termination. The first interrupt escalates
                        // to shutdownNow and waiting continues; the interrupt flag is restored
                        // afterwards so callers still see it.
                        while (!terminated) {
                            try {
                                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executor.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }

                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }

                return;
            }

            if (source instanceof TypedArray) {
                ((TypedArray) source).recycle();
                return;
            }

            if (source instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) source).release();
                return;
            }

            throw new UnsupportedOperationException();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Unlike appendAll, this returns nothing; the caller reads the builder.
     */
    public static void appendAll3(StringBuilder builder, String s, String securitySchemaKey, String dataType) {
        builder.append(s);
        builder.append(securitySchemaKey);
        builder.append(dataType);
    }

    /**
     * Multiplies before dividing, truncating toward zero: (7, 3, 2, 1) gives 21 / 2 = 10, plus 1
     * is 11. A divisor of 0 throws ArithmeticException.
     */
    public static int scaleDivideAdd(int l, int operand1, int divisor, int base) {
        return l * operand1 / divisor + base;
    }

    /**
     * Example: (10 - 4) * 3 + 2 gives 20.
     */
    public static int diffScaleAdd(int l, int scale, int operand2, int base) {
        return (l - scale) * operand2 + base;
    }

    /**
     * Zero raises NullPointerException through throw null; any other value, negatives included, is
     * decremented.
     */
    public static int decrementChecked(int component1) {
        if (component1 == 0) {
            throw null;
        }

        return component1 - 1;
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked Throwable escapes without
     * a throws clause. This never returns, and the return type only lets callers write throw for
     * flow analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable source) throws T {
        throw (T) source;
    }

}
