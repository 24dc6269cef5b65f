/*
 * Watches the sign-in web view for navigation. Loads on the Apple ID host are kept inside the
 * view, and a load matching redirectUrl ends the flow. From the redirect, the code and user query
 * parameters are read. A present code is saved in the "AppleAlt" preferences, and a SignInTask is
 * started on the background executor. An empty code resets the manager, drops the two pending
 * session ids and reports an error to the listener.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.HashMap;

public final class AppleSignInWebViewClient extends WebViewClient {
        public CountryCodePicker authHelper;
        /**
         * Matched by substring against each requested URL string, not by exact comparison.
         */
        public String redirectUrl;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads feed one handler; returning true means this client consumed the
                // load instead of the WebView.
                return handleRedirect(view, request.getUrl());
        }

        public final boolean handleRedirect(WebView view, Uri uri) {
                if (uri != null) {
                        String url = uri.toString();
                        // Apple ID pages are loaded explicitly in this same view, and true is
                        // returned.
                        if (url.contains("appleid.apple.com")) {
                                view.loadUrl(uri.toString());
                                return true;
                        }
                        if (url.contains(redirectUrl)) {
                                String code = uri.getQueryParameter("code");
                                String userString = uri.getQueryParameter("user");
                                CountryCodePicker helper = this.authHelper;
                                // A missing code parameter clears the saved auth state and ends
                                // handling without dismissing the dialog; an empty code goes on to
                                // the failure branch below.
                                if (code == null) {
                                        helper.clearSavedAuth(new IllegalArgumentException("code not returned"));
                                        return true;
                                }
                                SignInDialog dialog = (SignInDialog) helper.second;
                                dialog.dismiss();
                                ParserState manager = ((AppleSignInState) helper.first).state;
                                DebugLog.log("serverAuthCode received");
                                DebugLog.log("serverUser:" + userString);
                                AppleSignInManager signInManager = (AppleSignInManager) manager.manager;
                                if (!TextUtils.isEmpty(code)) {
                                        // The code and user string are persisted before the
                                        // sign-in task starts, so the task can read them from
                                        // preferences.
                                        PreferencesHelper.get("AppleAlt").edit().putString("server_auth_code", code)
                                                        .putString("server_user", userString).apply();
                                        new SignInTask(new DeferredAction(manager, 17)).executeOnExecutor(NetworkExecutor.backgroundExecutor, new Void[0]);
                                } else {
                                        signInManager.reset();
                                        ApiException exception = new ApiException(ApiErrorCode.wipError, "serverAuthCode: sign in failed");
                                        DebugLog.log("error getting serverAuthCode", exception);
                                        HashMap sessions = AppleSignInManager.sessions;
                                        // Both request ids of this manager are removed from the
                                        // shared session map so no later result is matched to
                                        // them.
                                        sessions.remove(Integer.valueOf(manager.firstRequestId));
                                        sessions.remove(Integer.valueOf(manager.secondRequestId));
                                        ((SignInCallback) manager.listener).onError(new ApiErrorMapper(exception.getApiErrorCode()));
                                        Toast.makeText(BaseApplication.dictApp, R.string.sign_in_error, Toast.LENGTH_LONG).show();
                                }
                                // The dialog's pending request is cleared on both the success and
                                // failure branches.
                                dialog.pendingRequest = null;
                                return true;
                        }
                }
                // Null URIs and unrelated URLs are left for the WebView to load normally.
                return false;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(view, Uri.parse(url));
        }
}
