/*
 * Static helpers that build and throw the common runtime exceptions, for callers that keep the
 * throw out of line.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.io.EOFException;
import java.util.ConcurrentModificationException;

/**
 * Each method builds its message, if it has one, by joining its arguments in order, and then
 * throws. None of them returns normally, so code after a call to any of them never runs.
 */
public final class CallbackDispatcher {

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /**
     * The text comes first and the index after it, with no separator: (3, "bad slot ") gives "bad
     * slot 3".
     */
    public static void throwIndexedArgument(int index, String string) {

        StringBuilder builder = new StringBuilder();
        final IllegalArgumentException illegalArgument = new IllegalArgumentException(builder.append(string)
        .append(index).toString());

        throw illegalArgument;
    }

    public static void throwAlreadyAttached(Fragment fragment, String string) {
        // The message is the prefix, then the fragment's toString(), then the fixed sentence
        // below. A null prefix makes this StringBuilder constructor throw NullPointerException.
        final StringBuilder builder = new StringBuilder(string);
        builder.append(fragment.toString());
        // This reuses the parameter to hold the suffix; the caller's string was already copied
        // into the builder above.
        string = " is already attached to a FragmentManager.";
        final IllegalStateException illegalState = new IllegalStateException(builder.append(string).toString());
        throw illegalState;
    }

    public static void throwAssertion( Object object) {
        // When object is a Throwable, AssertionError also takes it as its cause.
        final AssertionError assertionError = new AssertionError(object);
        throw assertionError;
    }

    /**
     * The leading text is the second argument, not the first: the message is string, object,
     * object2, object3, object4 in that order. A null argument is appended as "null".
     */
    public static void throwIllegalStateWith( Object object, String string, Object object2, Object object3, Object object4){

        StringBuilder builder = new StringBuilder();

        final IllegalStateException illegalState = new IllegalStateException(builder.append(string).append(object).append(object2)
                .append(object3).append(object4).toString());
        throw illegalState;
    }

    public static void throwIllegalArgument(String string){
        throw new IllegalArgumentException(string);
    }

    public static void throwIllegalArgumentWith( String string, Object object, Object object2) {
        // The message is string + object + object2. A null string throws NullPointerException from
        // the StringBuilder constructor instead.
        final IllegalArgumentException illegalArgument = new IllegalArgumentException(new StringBuilder(string)
        .append(object).append(object2).toString());
        throw illegalArgument;
    }

    public static void throwIllegalArgumentCause( String string, Object object, Object object2, Object object3, Throwable cause) {
        {
            StringBuilder builder = new StringBuilder();
            // This works like the other builders but also keeps cause, so the stack trace shows
            // both exceptions.
            final IllegalArgumentException illegalArgument = new IllegalArgumentException(builder.append(string)
            .append(object).append(object2).append(object3).toString(), cause);
            throw illegalArgument;
        }
    }

    // throws the checked EOFException without declaring it
    public static void throwEofUnchecked() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            // The RuntimeException return type exists only so this line can read as a throw;
            // sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalArgumentFor(Object obj) {
        // obj must be non-null, because its toString() alone is the message.
        IllegalArgumentException illegalArgument = new IllegalArgumentException(obj.toString());
        throw illegalArgument;
    }

    public static void throwIllegalState(String string){
        throw new IllegalStateException(string);
    }

    /**
     * At the call site T is inferred as RuntimeException, so no throws clause is needed. Erasure
     * makes the cast do nothing, so the original checked exception propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
