/*
 * Static helpers here build an exception message by appending their arguments to a prefix, and
 * every one of them always throws. One class also implements two unrelated library callback
 * interfaces (a Firebase component-registrar processor and a window-insets listener); neither
 * reads the kind value fixed at construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.facebook.FacebookException;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public final class Log2 implements ComponentRegistrarProcessor, OnApplyWindowInsetsListener {
    // Selects which target a shared callback method forwards to.
    public final int kind;

    public Log2(int i) {
        this.kind = i;
    }

    /**
     * The message is the prefix, then the decimal int, then the second int as a UTF-16 char, so
     * (5, 120, "bad ") gives "bad 5x".
     */
    public static void throwIllegalArgumentWithIntAndChar(int i, int i2, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append((char) i2).toString().toString());
    }

    public static void throwIllegalArgumentWithChar(int i, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append((char) i).toString());
    }

    /**
     * The order is prefix, int, obj, obj2, all through StringBuilder.append, so a null object
     * appears as the text null.
     */
    public static void throwIllegalArgumentWithIntAndObjects(int i, String str, Object obj, Object obj2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append(obj).append(obj2).toString());
    }

    public static void throwClassCastException() {
        throw new ClassCastException();
    }

    /**
     * The code calls toString() on obj directly, so a null obj throws NullPointerException before
     * the JsonIOException is built.
     */
    public static void throwJsonIOException(Object obj, String str) {
        throw new JsonIOException(new StringBuilder(str).append(obj.toString()).toString());
    }

    /**
     * The object goes between the two ints, so ("..", "range ", 0, 9) gives "range 0..9".
     */
    public static void throwIllegalArgumentWithIntsAround(Object obj, String str, int i, int i2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }

    public static void throwNullPointerException(String str) {
        throw new NullPointerException(str);
    }

    /**
     * The arguments ("Unexpected ", 3, "id") give the message: Unexpected 3 for key "id".
     */
    public static void throwIllegalArgumentForKey(String str, Object obj, Object obj2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(" for key \"").append(obj2).append('"').toString());
    }

    public static void throwIllegalArgumentWithObjects(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }

    /**
     * This appends obj to the caller's builder, so that builder stays changed, and th becomes the
     * cause of the thrown exception.
     */
    public static void throwJsonSyntaxException(StringBuilder builder, Object obj, Throwable th) {
        builder.append(obj);
        String message = builder.toString();
        throw new JsonSyntaxException(message, th);
    }

    public static void throwRuntimeExceptionWith(Object obj, String str) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwRuntimeException(String str) {
        throw new RuntimeException(str);
    }

    public static void throwIndexOutOfBounds(String str) {
        throw new IndexOutOfBoundsException(str);
    }

    public static void throwIllegalStateWithObjects(String str, Object obj, Object obj2, Object obj3) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }

    public static void throwFacebookException(String str) {
        throw new FacebookException(str);
    }

    /**
     * The view's bottom margin is set to the bottom system-bar inset, and views whose layout
     * params are not MarginLayoutParams are left unchanged. The insets are returned unconsumed, so
     * later listeners and children still receive them.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.bottomMargin = insets.bottom;
            view.setLayoutParams(marginLayoutParams);
        }
        return windowInsetsCompat;
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}
