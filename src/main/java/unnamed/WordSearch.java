/*
 * Walks the whole word list on the main thread, a chunk per message, and reports each word that
 * matches the filter text to the callback handler (what 0, arg1 = word index); when the end is
 * reached it sends what 1 with the number of words read. mode is 1 when the filter had no
 * results yet and 2 when it had some (the filter skips words it already holds).
 */
package unnamed;

import android.os.Handler;

public final class WordSearch implements Runnable {
    private static final int CHUNK = 500;

    public final WordCursor words;
    public final Handler callback;
    public final int mode;
    public String text;
    public int position;
    public boolean cancelled;

    public WordSearch(WordCursor words, Handler callback, int mode) {
        this.words = words;
        this.callback = callback;
        this.mode = mode;
    }

    public void start(String text) {
        this.text = text;
        this.position = 0;
        callback.post(this);
    }

    public void cancel() {
        cancelled = true;
        callback.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        int count = words.getCount();
        int end = Math.min(count, position + CHUNK);
        for (; position < end; position++) {
            if (WordMatcher.matches(words.getWord(position, true), text, null, 0)) {
                callback.sendMessage(callback.obtainMessage(0, position, 0));
            }
        }
        if (position < count) {
            callback.post(this);
        } else {
            callback.sendMessage(callback.obtainMessage(1, position, 0));
        }
    }
}
