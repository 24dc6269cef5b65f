/*
 * Callbacks for a message's metadata, dispatch, response and finish.
 */
package unnamed;

public interface MessageCallbacks {
  void onFinish();
  void onDispatch(Context2 c, Options options, Metadata metdata);
  void onRequest(Metadata metdata);
  void onResponse(Message2 response);
}
