/*
 * A java.util.logging handler that writes each record to Android logcat. publish maps the record's
 * level to a logcat priority and looks up a tag for the logger name. It drops the record when that
 * tag is not loggable at that priority, and otherwise appends any throwable's stack trace before
 * writing.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import kotlin.text.StringsKt;

public final class LogcatHandler extends Handler {
    public static final LogcatHandler INSTANCE = new LogcatHandler();

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void publish(LogRecord record) {
        // These getClass calls only force a NullPointerException when the record, logger name or
        // message is null.
        record.getClass();
        CopyOnWriteArraySet copyOnWriteArraySet = AndroidLogConfig.configuredLoggers;
        String loggerName = record.getLoggerName();
        loggerName.getClass();
        // Levels above INFO map to 5 (Log.WARN), exactly INFO maps to 4 (Log.INFO), and anything
        // lower maps to 3 (Log.DEBUG).
        int priority = record.getLevel().intValue() > Level.INFO.intValue() ? 5 : record.getLevel().intValue() == Level.INFO.intValue() ? 4 : 3;
        String msg = record.getMessage();
        msg.getClass();
        Throwable thrown = record.getThrown();
        String tag = (String) AndroidLogConfig.loggerTags.get(loggerName);
        if (tag == null) {
            tag = StringKit.takePrefix(23, loggerName);
        }
        if (!Log.isLoggable(tag, priority)) {
            return;
        }
        if (thrown != null) {
            msg = msg + '\n' + Log.getStackTraceString(thrown);
        }
        int length = msg.length();
        int start = 0;
        // Split into lines, and lines longer than 4000 chars into chunks
        while (start < length) {
            int lineEnd = StringsKt.x(msg, '\n', start, 4);
            if (lineEnd == -1) {
                lineEnd = length;
            }
            int i = lineEnd;
            int end;
            while (true) {
                // Example: a 9000-character line prints [0,4000), [4000,8000) and [8000,9000).
                // start then becomes 9001, past the end, and adding one skips a newline when there
                // is one.
                end = Math.min(i, start + 4000);
                String substring = msg.substring(start, end);
                Log.println(priority, tag, substring);
                if (end >= i) break;
                start = end;
            }
            start = end + 1;
        }
    }
}
