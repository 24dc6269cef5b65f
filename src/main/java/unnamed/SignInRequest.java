/*
 * One sign-in with an outside provider (Google, Huawei, Apple), from the account picker to the connect
 * call: the provider that started it, the listener told of the outcome (an ApiErrorMapper) and
 * the two activity request codes it waits on, under which the provider's pendingRequests keep it.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.Arrays;
import java.util.HashMap;

public final class SignInRequest {
    private static int lastRequestCode = 0x5100;

    public final LoginController helper;
    public final ResultCallback listener;
    public final int signInRequestCode;
    public final int authRequestCode;
    /**
     * Apple only: the redirect uri of the web flow, sent with the exchanged code.
     */
    public String redirectUri;

    public SignInRequest(LoginController helper, ResultCallback listener) {
        this.helper = helper;
        this.listener = listener;
        synchronized (SignInRequest.class) {
            this.signInRequestCode = ++lastRequestCode;
            this.authRequestCode = ++lastRequestCode;
        }
    }

    /**
     * The connect call failed: the request is no longer pending and the listener gets the error.
     */
    public void fail(String message, Throwable error) {
        ErrorLog.log(message, error);
        for (HashMap<Integer, ?> pending : Arrays.asList(GoogleSignInHelper.pendingRequests, HuaweiSignInHelper.pendingRequests, AppleSignInHelper.pendingRequests)) {
            pending.remove(signInRequestCode);
            pending.remove(authRequestCode);
        }
        ApiErrorCode code = error instanceof ApiException ? ((ApiException) error).getApiErrorCode() : ApiErrorCode.clientError;
        listener.onResult(new ApiErrorMapper(code));
    }
}
