/*
 * Collects static helpers that each build a message and always throw, so callers can raise common
 * exceptions from one place. It also defines one small adapter object that serves at once as a
 * text length counter, an interpolator and a transport transformer. The static helpers share no
 * state. Of the instance methods, only getInterpolation reads the kind field, to pick which
 * Transition function runs; the other two ignore it.
 */
package unnamed;

import android.text.Editable;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.measurement.zzaeg;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.VerifyException;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;

import java.io.FileNotFoundException;
import java.util.NoSuchElementException;

public final class ThrowerAdapter implements TextInputLayout.LengthCounter, Interpolator, Transformer {
    /**
     * Fixed at construction and read only by getInterpolation, so one class can stand in for
     * several interpolators.
     */
    public final int kind;

    public ThrowerAdapter(int kind) {
        this.kind = kind;
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    public static void throwWriteIndexError(int c, int index) {
        // The int is cast to char for the message, so 65 prints as A; values above 0xFFFF keep
        // only their low 16 bits.
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) c + " at index " + index);
    }

    public static void throwWriteIndexErrorLong(int c, long index) {
        // Same message as throwWriteIndexError but takes a long index, so offsets beyond int range
        // print in full.
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) c + " at index " + index);
    }

    public static void throwSizedArgumentError(int size, Object arg, float extra) {
        // size is only the builder's initial capacity, not part of the message; a negative size
        // makes the constructor throw NegativeArraySizeException before the intended exception.
        StringBuilder sb = new StringBuilder(size);
        sb.append(arg);
        sb.append(extra);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwTypeBindingError(int dimensions, Object context, Object cause) {
        // Pieces are joined with no separators in the order context, cause, dimensions; for
        // example X, Y and 2 give "Cannot create TypeBindings for class XY2".
        throw new IllegalArgumentException("Cannot create TypeBindings for class " + context + cause + dimensions);
    }

    public static void throwUtf8LengthError(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    public static void throwFormattedLengthError(Object arg1, int length, long arg2) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(arg1);
        sb.append(arg2);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwConcatenatedArgumentError(Object a1, Object a2, int i1, Object a3, int i2) {
        // Starting with a string literal makes every + a string concatenation, so null arguments
        // print as null and the ints print as digits instead of being added.
        throw new IllegalArgumentException("" + a1 + a2 + i1 + a3 + i2);
    }

    public static void throwConcatenatedError(Object a1, Object a2, Object a3) {
        throw new IllegalArgumentException("" + a1 + a2 + a3);
    }

    public static void throwPrefixedError(Object obj, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwIndexOutOfBounds(String p1, int i1, Object obj1, int i2, Object obj2) {
        StringBuilder sb = new StringBuilder(p1);
        sb.append(i1);
        sb.append(obj1);
        sb.append(i2);
        sb.append(obj2);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void throwIllegalState(String p1, Object obj1, Object obj2, Object obj3) {
        StringBuilder sb = new StringBuilder(p1);
        sb.append(obj1);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwFormattedIndexError(String format, Object[] args) {
        // If args do not match the format, String.format throws IllegalFormatException in place of
        // the index exception.
        throw new ArrayIndexOutOfBoundsException(String.format(format, args));
    }

    public static void throwAppendedError(StringBuilder sb, Object obj1, Object obj2) {
        // Appends onto the caller's builder, so that builder is left holding the full message.
        sb.append(obj1);
        sb.append(obj2);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwWrapped(Throwable t) {
        // The given throwable becomes the cause, so its stack trace is kept.
        throw new IllegalStateException(t);
    }

    public static void throwInvalidWireType() throws zzaeg {
        throw new zzaeg("Protocol message tag had invalid wire type.");
    }

    public static void throwWriteIndexFailure(int c, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + (char) c + " at index " + index);
    }

    // Throws the checked exception without declaring it.
    public static void throwFileNotFound(Object obj, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(obj);
        // T is inferred as an unchecked type here, so this method needs no throws clause even
        // though a FileNotFoundException comes out.
        sneakyRethrow(new FileNotFoundException(sb.toString()));
    }

    public static void throwVerifyFailure(String message) {
        throw new VerifyException(message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

    @Override
    public Object apply(Object obj) {
        // An argument that is not a byte[] fails with ClassCastException before the delegate is
        // reached.
        return TransportClientModule.b((byte[]) obj);
    }

    @Override
    public int countLength(Editable editable) {
        return TextInputLayout.c(editable);
    }

    @Override
    public float getInterpolation(float p) {
        // kinds 2 to 7 each select their own Transition function; any other value, including 0, 1
        // and negatives, falls to the default.
        switch (kind) {
            case 2:
                return Transition.a(p);
            case 3:
                return Transition.h(p);
            case 4:
                return Transition.f(p);
            case 5:
                return Transition.e(p);
            case 6:
                return Transition.c(p);
            case 7:
                return Transition.g(p);
            default:
                return Transition.b(p);
        }
    }
}
