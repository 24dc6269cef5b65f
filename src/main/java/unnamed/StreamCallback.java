/*
 * Callback contract over an opaque object and a Request2: open a stream that returns a response,
 * write a response, or cancel.
 */
package unnamed;

public interface StreamCallback extends Continuation2 {
    Response2 openStream(Object o, Request2 request2);
    void writeResponse(Object o, Request2 request2);
    void cancelRequest(Object o);

}
