/*
 * Holds several unrelated roles in one class, picked by the constructor and recorded in state: a
 * result holder with a value or an ApiException (4) and a lowercase word list read from an asset
 * (2). The generic fields change meaning from role to role.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

public final class ApiErrorMapper {

    /**
     * The meaning depends on the role: the word list in state 2 and the ApiException in state 4.
     */
    public Object payload;
    /**
     * In state 2 this is true once the asset was read to the end.
     */
    public boolean finished;
    public Object source;
    public Object storage;

    /**
     * Set only by the constructors and read only by toString, which gives its own text for state
     * 4.
     */
    public int state;

    public static ApiErrorMapper fallbackInstance;
	public static ApiErrorMapper instance;

    public ApiErrorMapper() {
        this.state = 0;
    }

    public ApiErrorMapper(Object source, ApiException payload, boolean sendOnlyIfDone) {
        this.state = 4;
        this.storage = source;
        this.payload = payload;
        this.finished = sendOnlyIfDone;
        this.source = new Hashtable();
    }

    public ApiErrorMapper(Context context, String asset) {
        this.state = 2;
        // Holds one start index per letter a to z, with -1 for a letter that has no words. Indices
        // are shorts, so the list can address at most 32767 words.
        this.storage = new short[26];
        this.payload = new ArrayList();
        this.finished = false;
        this.source = asset;
        InputStream inputStream = null;
        try {
            for (int i = 0; i < 26; i++) {
                ((short[]) this.storage)[i] = -1;
            }
            // Any exception from here on is swallowed by the catch below, which leaves finished
            // false and the list holding whatever was read so far.
            inputStream = context.getAssets().open((String) this.source);
            if (inputStream == null) return;
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // skip the first line
            bufferedReader.readLine();
            char c = '\0';
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                final String lowerCase = line.toLowerCase(Locale.UK);
                if (lowerCase.length() <= 0) {
                    continue;
                }
                final char firstChar = lowerCase.charAt(0);
                // Words must be grouped by first letter, because a start is recorded only when the
                // letter changes: 'c' seen at list size 10 sets storage[2] to 10. A letter that
                // reappears later overwrites its start, and a first character outside a to z
                // indexes outside the array and ends reading through the catch.
                if (firstChar != c) {
                    // remember where the words of each first letter begin
                    ((short[]) this.storage)[firstChar - 97] = (short) ((ArrayList) this.payload).size();
                    c = firstChar;
                }
                ((ArrayList) this.payload).add(lowerCase);
            }
            bufferedReader.close();
            // Reached only when every line was read.
            this.finished = true;
        }
        catch (Exception ex) { }
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) { }
            }
        }
    }

    public ApiErrorMapper(final ApiErrorCode apiErrorCode) { 
        // A null code gives a success holding Boolean false; any other code gives an error holding
        // that code wrapped in an ApiException.
        this(Boolean.valueOf(false), (apiErrorCode == null) ? null : new ApiException(apiErrorCode), false);
    }

    public ApiErrorMapper(final Object o) {
        this(o, null, false);
    }

    public static ApiErrorCode getErrorCode(final ApiException exception) {
        if (exception == null) {
            return null;
        }
        return exception.getApiErrorCode();
    }

    // looks the word up among the words that share its first letter
    public boolean contains(final String word) {
        final short[] array = (short[])this.storage;
        final ArrayList list = (ArrayList)this.payload;
        if (list.size() <= 0 || word.length() <= 0) {
            return false;
        }
        // Only the bucket choice lowercases the word; the comparison below uses it as given, so a
        // word with capitals never matches.
        final int firstChar = word.toLowerCase(Locale.UK).charAt(0);
        final int n = firstChar - 97;
        if (n >= 0 && n < array.length) {
            short start = array[n];
            if (start >= 0) {
                short end = (short)list.size();
                // end starts at the list size. For letters before 'y' it becomes the start of the
                // highest later letter that has words, which lies at or past this letter's run
                // when letters appear alphabetically. Example: c=10, d=15, f=20, all others -1, so
                // looking up "cat" scans indices 10 to 19.
                if (n < 24) {
                    int next = firstChar - 96;
                    while (next < 26) {
                        final short bound = array[next];
                        if (bound > start) {
                            end = bound;
                        }
                        ++next;
                    }
                }
                while (true) {
                    final short current = start;
                    if (current >= end) {
                        break;
                    }
                    if (word.compareTo((String)list.get(current)) == 0) {
                        return true;
                    }
                    start = (short)(current + 1);
                }
            }
        }
        return false;
    }

    public boolean isSuccess() {
        return this.payload == null;
    }

    @Override
    public String toString() {
        switch (this.state) {
            default: {
                return super.toString();
            }
            case 4: {
                // A success shows the stored value, and an error shows its ApiErrorCode.
                if (this.isSuccess()) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("success: [");
                    sb.append(this.storage);
                    sb.append("]");
                    return sb.toString();
                }
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("error: [");
                sb2.append(getErrorCode((ApiException)this.payload));
                sb2.append("]");
                return sb2.toString();
            }
        }
    }

}
