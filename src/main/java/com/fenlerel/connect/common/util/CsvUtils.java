/*
 * Writes rows of objects as delimited text lines to a Writer. Each value is turned into text with
 * String.valueOf, inner double quotes are doubled, and the value is optionally wrapped in a quote
 * character. writeAll feeds each row to the two-argument writeLine, which delegates to the full
 * overload with a comma separator and no quoting.
 */
package com.fenlerel.connect.common.util;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class CsvUtils {
    private static final char DEFAULT_SEPARATOR = ',';

    /**
     * Doubles every double quote, so a"b becomes a""b; other characters, including separators and
     * newlines, pass through unchanged.
     */
    private static String followCVSformat(String value) {

        String result = value;
        if (result.contains("\"")) {
            result = result.replace("\"", "\"\"");
        }
        return result;

    }

    public static void writeAll(Writer writer, List<List<Object>> rows) throws IOException{
        for (List<Object> row : rows) {
            writeLine(writer, row);
        }
    }

    public static void writeLine(Writer w, List<Object> values, char separators, char customQuote) throws IOException {

        //a space as customQuote means no quoting

        if (separators == ' ') {
            // A space separator is read as "use the default", so callers cannot produce
            // space-separated output.
            separators = DEFAULT_SEPARATOR;
        }

        StringBuilder sb = new StringBuilder();

        //for all values
        boolean first = true;
        // The first flag puts separators only between values, so [1, x] gives 1,x and an empty
        // list gives just a newline.
        for (Object value : values) {
            if (!first) {
                sb.append(separators);
            }
            if (customQuote == ' ') {
                // String.valueOf turns a null value into the text null rather than an empty field.
                sb.append(followCVSformat(String.valueOf(value)));
            } else {
                // With customQuote '"', the values [1, x"y] become "1","x""y".
                sb.append(customQuote).append(followCVSformat(String.valueOf(value))).append(customQuote);
            }
            first = false;
        }
        sb.append("\n");
        // The whole line is built first and appended once, so the Writer receives one call per
        // row.
        w.append(sb.toString());
    }

    public static void writeLine (Writer w, List<Object> values, char separators) throws IOException {
        writeLine (w, values, separators, ' ');
    }

    //default separator is ','
    public static void writeLine(Writer w, List<Object> values) throws IOException {
        writeLine(w, values, DEFAULT_SEPARATOR, ' ');
    }

}
