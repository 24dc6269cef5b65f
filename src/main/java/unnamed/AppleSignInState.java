/*
 * An Apple sign-in under way in the sign-in dialog's web view: the request it answers. The two
 * request codes are its keys in AppleSignInHelper.pendingRequests, and callback (a ResultCallback)
 * gets the outcome.
 */
package unnamed;

public final class AppleSignInState {
    public Request request;

    public static final class Request {
        public int primaryCode;
        public int secondaryCode;
        public Object callback;
    }
}
