/*
 * What a dictionary request hears back from the engine. MSDictEngine reports into its callback
 * (MSDictEngine2's relay, Dispatcher kind 23), which hands each event to the request being served,
 * an ErrorHandler. onStarted opens a request, onReset drops what was shown, onPause says that a
 * block is still being fetched, onBytes gives the hit counts, onProgress the word-list position,
 * onWarning the word looked up, onMessage the url that found nothing, onEvent an article tree,
 * onResult a data record, onCancel locked content, and onFinish closes the request.
 */
package unnamed;

public interface ResultSink {
    void onBytes(long aBytes, long aTotalBytes);

    void onEvent(String aOperationName, HtmlNode aTopMode, String aText);

    void onFinish();

    void onProgress(int aPercent);

    void onCancel();

    void onPause();

    void onReset();

    void onResult(String aText, int aDictIndex, BufferedByteStream aData);

    void onStarted();

    void onWarning(String aWarning);

    void onMessage(String aMessage);
}
