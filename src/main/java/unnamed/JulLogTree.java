/*
 * Sends log calls to a java.util.logging logger through JavaLogger. It converts the integer
 * priority to a Level first and tags each record with the tag field.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.logging.Level;

public final class JulLogTree extends LogTreeBase {

    public LogTag tag;

    @Override
    public final void log(int priority, String message) {
        var tag = this.tag;
        var level = LevelMapper.toLevel(priority);
        if (JavaLogger.logger.isLoggable(level)) {
            JavaLogger.log(tag, level, message);
        }
    }

    @Override
    public final void logFormatted(String format, int priority, Object... args) {
        var tag = this.tag;
        var level = LevelMapper.toLevel(priority);
        // Checking isLoggable first skips the MessageFormat work when the level is disabled.
        if (JavaLogger.logger.isLoggable(level)) {
            JavaLogger.log(tag, level, MessageFormat.format(format, args));
        }
    }
}
