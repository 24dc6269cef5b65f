/*
 * Writes debug logs only when DEBUG is set. All arguments are joined with tabs into one
 * debug-level line, and then each Throwable argument is logged again at error level with its
 * message and stack trace.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ErrorLog {

    /**
     * This is evaluated once, when the class loads, so a flag changed later does not turn logging
     * on or off.
     */
    public static final boolean DEBUG = BaseApplication.isLoggingEnabled() || DebugFlag.FENLEREL_CONNECT_LOGS.enabled;

    public static void log(Object... objArr) {
        if (DEBUG) {
            StringBuilder sb2 = new StringBuilder();
            ArrayList arrayList = new ArrayList();
            for (Object obj : objArr) {
                if (obj instanceof Throwable) {
                    arrayList.add((Throwable) obj);
                }
                // A tab appears only between items. For example, ("a", 1) gives "a\t1", and
                // Throwables also appear here through their toString.
                sb2.append(sb2.length() == 0 ? "" : "\t");
                sb2.append(obj);

            }

            Log.println(Log.DEBUG, "FenleRelConnect", sb2.toString() + "\n" + Log.getStackTraceString(null));

            // Throwables are logged in argument order, each one as its own error entry.
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Throwable theThrowable = (Throwable) it.next();
                Log.println(Log.ERROR, "FenleRelConnect", theThrowable.getMessage() + "\n" + Log.getStackTraceString(theThrowable));
            }

        }
    }
}
