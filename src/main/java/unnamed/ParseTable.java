/*
 * An engine holder whose kind tells its roles apart: kind 6 is a style sheet (ParagraphParams by
 * "tag" or "tag.class" name), kind 5 carries the CharsetDecoder of the open dictionary in payload,
 * kind 4 the audio request (a RequestBuilder) in payload, and kind 3 is the ResultSink that
 * MSDictEngine2.openEntry installs: it runs its task when a request is finished.
 */
package unnamed;

import java.util.HashMap;

public final class ParseTable implements ResultSink {
    public final int kind;
    public Object payload;

    public ParseTable(int kind) {
        this.kind = kind;
        if (kind == 6) {
            this.payload = new HashMap<String, ParagraphParams>();
        }
    }

    public ParseTable(int kind, boolean unused) {
        this.kind = kind;
    }

    public ParseTable(Runnable task, int kind) {
        this.kind = kind;
        this.payload = task;
    }

    @SuppressWarnings("unchecked")
    public void addStyle(String name, ParagraphParams style) {
        ((HashMap<String, ParagraphParams>) this.payload).put(name, style);
    }

    @SuppressWarnings("unchecked")
    public void clear() {
        ((HashMap<String, ParagraphParams>) this.payload).clear();
    }

    @SuppressWarnings("unchecked")
    public ParagraphParams getStyle(String name) {
        return ((HashMap<String, ParagraphParams>) this.payload).get(name);
    }

    @Override
    public void onFinish() {
        Runnable task = (Runnable) this.payload;
        // The dictionary is open: the engine reports to MSDictEngine2's relay again, so queued
        // requests are heard.
        MSDictEngine2 engine2 = MSDictEngine2.instance;
        ((MSDictEngine) engine2.state).callback = (ResultSink) engine2.executor;
        if (task != null) {
            task.run();
        }
    }
}
