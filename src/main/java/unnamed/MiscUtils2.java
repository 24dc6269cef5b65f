/*
 * Holds unrelated static helpers. They align integer progressions, read a whole stream or reader
 * into memory, rethrow fatal JVM errors, and write a timed debug trace. Only trace keeps state: lastTraceTime, which all callers share.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Locale;

public abstract class MiscUtils2 {

    /** Last value reached when stepping from min towards max by step. */
    public static final int stepAlign(int min, int max, int step) {
        if (step > 0) {
            if (min >= max) return max;
            int maxMod = max % step;
            if (maxMod < 0) maxMod += step;
            int minMod = min % step;
            if (minMod < 0) minMod += step;
            int diff = (maxMod - minMod) % step;
            if (diff < 0) diff += step;
            return max - diff;
        } else if (step < 0) {
            if (min <= max) return max;
            int downStep = -step;
            int minMod = min % downStep;
            if (minMod < 0) minMod += downStep;
            int maxMod = max % downStep;
            if (maxMod < 0) maxMod += downStep;
            int diff = (minMod - maxMod) % downStep;
            if (diff < 0) diff += downStep;
            return max + diff;
        } else {
            CallbackDispatcher.throwIllegalArgument("Step is zero.");
            return 0;
        }
    }

    /**
     * The buffer starts at 8192 bytes, or at available() if that is larger. Reading goes on until
     * read returns -1, and the stream is left open.
     */
    public static final byte[] readAllBytes(InputStream _this) throws IOException {
        _this.getClass();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, _this.available()));
        byte[] bArr = new byte[8192];

        int nRead;
        while ((nRead = _this.read(bArr)) >= 0) {
            buffer.write(bArr, 0, nRead);
        }

        byte[] byteArray = buffer.toByteArray();
        byteArray.getClass();
        return byteArray;
    }

    /**
     * Reads in 8192-char blocks until end of input, and the reader is left open.
     */
    public static final String readText(Reader _this) throws IOException {
        StringWriter buffer = new StringWriter();
        char[] charArray = new char[8192];

        int nRead;
        while ((nRead = _this.read(charArray)) >= 0) {
            buffer.write(charArray, 0, nRead);
        }

        String string = buffer.toString();
        string.getClass();
        return string;
    }

    /**
     * Returns normally for any other throwable, so the caller can go on to handle it.
     */
    public static void rethrowFatal(Throwable exception) {
        if (exception instanceof VirtualMachineError) {
            throw (VirtualMachineError) exception;
        } else if (exception instanceof ThreadDeath) {
            throw (ThreadDeath) exception;
        } else if (exception instanceof LinkageError) {
            throw (LinkageError) exception;
        }
    }

    /**
     * System.nanoTime of the previous trace, or 0 before the first one. It is shared by all
     * threads and written only inside the synchronized trace.
     */
    public static double lastTraceTime;

    public static synchronized void trace(String msg) {
        if (!DebugFlag.TRACE_UTILS_LOGS.enabled) {
            return;
        }

        // Frame 0 is trace itself, so index 3 names the method three calls above it, not the
        // direct caller.
        StackTraceElement callMethod = new Throwable().getStackTrace()[3];
        final String className = callMethod.getClassName();
        final int lastPackagePrefixIndex = className.lastIndexOf('.');
        final String simpleClassName = lastPackagePrefixIndex <= 0 ? className
                : className.substring(lastPackagePrefixIndex + 1);
        int line = callMethod.getLineNumber();
        String methodName = callMethod.getMethodName();
        double currentNanos = System.nanoTime();
        // Milliseconds since the previous trace call on any thread.
        double dtMillis = (currentNanos - lastTraceTime) / 1E06;

        String traceLog = String.format(Locale.ROOT, "%d  %4d  %-70s - %9.3f  %9.3f  ms\n",
                Thread.currentThread().getId(), line, simpleClassName + '.' + methodName + "  " + msg, dtMillis, (currentNanos - 0.0) / 1E06);
        lastTraceTime = currentNanos;
        traceLog += '\n' + Log.getStackTraceString(null);

        Log.d("TRACE", traceLog);
    }
}
