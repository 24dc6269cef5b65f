/*
 * Appends one object to a StringBuilder. It uses a supplied transform first, then the object
 * itself as a CharSequence, then a single char, and otherwise its toString.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

public class TextAppendUtil {
    public TextAppendUtil() {
    }

    public static void appendTo(StringBuilder sb, Object obj, Function1 function1) throws IOException {
        if (function1 != null) {
            // The transform's result is cast to CharSequence, so it must return one or null.
            sb.append((CharSequence) function1.invoke(obj));
        } else if ((obj == null ? true : obj instanceof CharSequence)) {
            sb.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
        } else {
            sb.append((CharSequence) obj.toString());
        }
    }

    public TextAppendUtil(int i) {
    }
}
