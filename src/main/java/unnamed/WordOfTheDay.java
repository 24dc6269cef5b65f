/*
 * Lazily builds one shared instance from the wotd.txt asset. The asset is read whole and CRLF is
 * turned into LF. The first line becomes wordCount and each later nonblank line is split on ",,"
 * into a word and its text. Parsing happens only when the asset was read and the
 * fixed_wotd_enabled flag is on; otherwise enabled is false and words stays null.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Represents data class containing word of that day
 *
 * {@code words} - ArrayList of all words in wotd database file
 * {@code wordCount} - number read from the first line of the file
 * {@code enabled} - whether the fixed word of the day is enabled
 *
 * @see WotdEntry
 */
public final class WordOfTheDay {
    public boolean enabled;
    public ArrayList words;
    public int wordCount;
    /**
     * Null until the first getInstance call; after that the same object is returned.
     */
    public static WordOfTheDay instance;


    public static WordOfTheDay getInstance(final Context context) {
        if (WordOfTheDay.instance == null) {
            final WordOfTheDay wotd = new WordOfTheDay();
            String fileContent;
            try {
                final InputStream open = context.getAssets().open("wotd.txt");
                final ByteArrayOutputStream sb = new ByteArrayOutputStream();
                // Reads in 1000-byte chunks until read returns -1.
                final byte[] buffer = new byte[1000];
                try {
                    int read;
                    while ((read = open.read(buffer)) >= 0) {
                        sb.write(buffer, 0, read);
                    }
                }
                finally {
                    // The stream is closed even when a read throws.
                    open.close();
                }
                // Turning CRLF into LF stops a trailing carriage return from reaching
                // Integer.parseInt or the entry text.
                fileContent = sb.toString().replace("\r\n", "\n");
            }
            catch (IOException ex) {
                // An unreadable asset leaves content null and enabled false, and that empty
                // instance is still cached, so later calls do not read the asset again.
                fileContent = null;
            }
            boolean enabled = false;
            if (fileContent != null) {
                AppSettings.getSettingsHolder();
                enabled = FeatureFlags.getBoolean2("fixed_wotd_enabled");
            }
            wotd.enabled = enabled;
            if (wotd.enabled) {
                final ArrayList list = new ArrayList();
                boolean b = true;
                for (final String s : fileContent.split("\n")) {
                    if (b) {
                        // The first line must be a plain integer, or parseInt throws. For the
                        // content "3\nfoo,,bar\n", wordCount is 3 and one entry holds word "foo"
                        // and text "bar".
                        wotd.wordCount = Integer.parseInt(s);
                        b = false;
                    }
                    else if (!s.equals("")) {
                        // A line needs text after ",,": "foo,," splits to just "foo", since
                        // String.split drops trailing empty pieces, and split2[1] then throws.
                        // Pieces after the second one are ignored.
                        final String[] split2 = s.split(",,");
                        final String string = split2[0];
                        final String string2 = split2[1];
                        final WotdEntry wotdObject = new WotdEntry();
                        wotdObject.word = string;
                        wotdObject.text = string2;
                        list.add(wotdObject);
                    }
                }
                wotd.words = list;
            }
            WordOfTheDay.instance = wotd;
        }
        return WordOfTheDay.instance;
    }
}
