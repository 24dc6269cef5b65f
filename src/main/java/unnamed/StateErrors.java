/*
 * Holds static helpers that each build an exception message and throw it, so calling code can fail
 * with a single call. Most helpers put a prefix string first and append the given values with a
 * StringBuilder. The same class is also a stateless adapter for two unrelated single-method
 * callbacks, each forwarding to one static method elsewhere.
 * Nothing is shared between the methods and no call order matters.
 */
package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.firebase.components.DependencyException;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.fenlerel.connect.common.util.Initializer;
import com.fenlerel.connect.common.util.ObjectMapperUtil;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.NoSuchElementException;

/**
 * The Transformer method is one cast plus one forwarded call, so an argument of the wrong type
 * ends in ClassCastException.
 */
public final class StateErrors implements Transformer, Initializer.Callback {
    /**
     * The throw helpers are declared void but never return normally. A caller that needs a value
     * afterwards must still write its own return or throw for the compiler.
     */
    public static void throwIndexOutOfBounds() {
        throw new IndexOutOfBoundsException();
    }

    public static void throwStartAfterEnd(int start, int end) {
        // Example: throwStartAfterEnd(7, 3) throws with the message "Start (7) is more than end
        // (3)".
        throw new IllegalArgumentException("Start (" + start + ") is more than end (" + end + ")");
    }

    public static void throwBadDimensions(int width, int height, String prefix) {
        // The prefix comes first, then width, 'x' and height. For example, prefix "Bad size: "
        // with 640 and 480 gives "Bad size: 640x480". A null prefix makes new
        // StringBuilder(String) throw NullPointerException, and the same holds for every
        // prefix-based helper here.
        throw new IllegalArgumentException(new StringBuilder(prefix).append(width).append('x').append(height).toString());
    }

    public static void throwNullSubfield(int index, Object source) {
        throw new IllegalStateException("Source subfield " + index + " is present but null: " + source);
    }

    public static void throwIllegalArgumentEndingWith(int value, Object first, Object second) {
        // The leading empty string makes the plus operator join first and second as text, with
        // null written as "null". The int value is appended last.
        throw new IllegalArgumentException("" + first + second + value);
    }

    public static void throwIllegalStateWithNumber(int value, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwNotSet(Object name) {
        // The name is appended as it is, so a null name gives "null must be set".
        throw new IllegalStateException(name + " must be set");
    }

    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        // The three parts are joined as text like the other concatenating helpers, and cause is
        // kept as the exception's cause.
        throw new IllegalStateException("" + first + second + third, cause);
    }

    public static void throwIOException(Object detail, String prefix) throws IOException {
        // IOException is checked, so callers must declare or catch it, unlike most helpers here.
        throw new IOException(new StringBuilder(prefix).append(detail).toString());
    }

    public static void throwIllegalArgumentOfFourParts(Object first, String prefix, Object second, Object third,
            Object fourth) {
        // The message order is prefix, first, second, third, fourth, which differs from the
        // parameter order.
        throw new IllegalArgumentException(
                new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalArgumentWithFloat(String prefix, float value, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    public static void throwIllegalArgumentOfTwoParts(String prefix, Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwRuntimeWithCause(String prefix, Object detail, Throwable cause) {
        throw new RuntimeException(new StringBuilder(prefix).append(detail).toString(), cause);
    }

    public static void throwRuntime(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalArgumentCausedBy(Throwable cause) {
        throw new IllegalArgumentException(cause);
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwInvalidObject(int value, String prefix) throws InvalidObjectException {
        // A trailing '.' is added. For example, prefix "Count " with 5 gives "Count 5.".
        throw new InvalidObjectException(new StringBuilder(prefix).append(value).append('.').toString());
    }

    public static void throwIllegalArgumentOf(Object detail) {
        // String.valueOf turns a null detail into "null" instead of failing.
        throw new IllegalArgumentException(String.valueOf(detail));
    }

    public static void throwIllegalStateWithSuffix(Object detail, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(detail).toString());
    }

    public static void throwNoSuchElement(String prefix, Object first, Object second) {
        throw new NoSuchElementException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentWithSuffix(Object detail, String prefix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(detail).toString());
    }

    public static void throwIllegalStateOfTwoParts(String prefix, Object first, Object second) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwRuntimeWithSuffix(Object detail, String prefix) {
        throw new RuntimeException(new StringBuilder(prefix).append(detail).toString());
    }

    public static void throwDependencyException(String prefix, Object first, Object second) {
        throw new DependencyException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentJoined(String prefix, Object first, Object second) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        // Serializes the messaging event extension to its byte array.
        return ((MessagingClientEventExtension) obj).toByteArray();
    }

    @Override // com.fenlerel.connect.common.util.Initializer.Callback
    public final Object call() throws Throwable {
        // Creates a new mapper from ObjectMapperUtil on every call, with no caching here.
        return ObjectMapperUtil.configureMapper();
    }
}
