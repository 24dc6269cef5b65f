/*
 * What a dictionary request hears back from the engine. MSDictEngine reports into its callback
 * (MSDictEngine2's relay, Dispatcher kind 23), which hands each event to the request being served,
 * an ErrorHandler. onStarted opens a request, onReset drops what was shown, onPause says that a
 * block is still being fetched, onBytes gives the hit counts, onProgress the word-list position,
 * onWarning the word looked up, onMessage the url that found nothing, onEvent an article tree,
 * onResult a data record, onCancel locked content, and onFinish closes the request. An event a
 * sink does not override does nothing.
 */
package unnamed;

public interface ResultSink {
    default void onBytes(long aBytes, long aTotalBytes) {
    }

    default void onEvent(String aOperationName, HtmlNode aTopMode, String aText) {
    }

    default void onFinish() {
    }

    default void onProgress(int aPercent) {
    }

    default void onCancel() {
    }

    default void onPause() {
    }

    default void onReset() {
    }

    default void onResult(String aText, int aDictIndex, BufferedByteStream aData) {
    }

    default void onStarted() {
    }

    default void onWarning(String aWarning) {
    }

    default void onMessage(String aMessage) {
    }
}
