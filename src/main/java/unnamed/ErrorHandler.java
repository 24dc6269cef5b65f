/*
 * Routes failures from dictionary operations to one of three outcomes: rebuilding the cache index,
 * retrying the named operation through the engine, or showing an error dialog. Subclasses supply
 * the Context through getContext3. It is queried again at each step and may be null. handleError2
 * checks isUnrecoverable first, then spends retryCount, and reports the error only when no retries
 * remain. The CacheEventListener callbacks are empty, so a subclass overrides only the events it
 * needs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerel.msdict.viewer.MainActivity;

import java.io.IOException;

// Base class for exception handlers used in the
// various operations.
public abstract class ErrorHandler implements ResultSink {
    /**
     * Retries left before errors are shown. With the default of 1, the first recoverable failure
     * is retried once and the next one is reported.
     */
    public int retryCount = 1;
    public ErrorHandler parent;
    /**
     * Name handed to the engine's select when an operation is retried.
     */
    public final String operationName;

    public ErrorHandler(String aOperationName) {
        operationName = aOperationName;
    }

    public abstract Context getContext3();

    /**
     * Clears the cache and stores the current app version code under the dirty-cache preference
     * key. It then resets bookmarks and asks MainActivity to open the cache index dialog. A
     * failure while clearing is only printed, so the preference write and the dialog still happen.
     * A null context skips the preference and bookmark steps. A context that is not an Activity,
     * including null, only logs a warning.
     */
    public static void showCacheIndexDialog2(Context aContext) {
        try {
            MSDictEngine2.clearCacheAndPrompt(aContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (aContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("PREFKEY_DIRTY_CACHE_VERSION", AppHelper.getVersionCodeQuietly(aContext));
            edit.apply();

            AppPrefs.resetBookmarks(aContext);
        }

        // show the cache index dialog through MainActivity
        if (aContext instanceof Activity) {
            Intent intent = new Intent(aContext, MainActivity.class);
            intent.setAction("com.fenlerel.msdict.intent.action.CACHE_INDEX_DIALOG");
            aContext.startActivity(intent);
        } else {
            Log.w("Operation", "showCacheIndexDialog().getContext() was not an activity");
        }
    }

    /**
     * && binds tighter than ||, so any DictionaryLoadException or FormatException counts. A
     * RuntimeException counts only when its message is exactly "misplaced data" or "Unexpected".
     * For example, a message of "unexpected" in lower case does not match.
     */
    public static boolean isUnrecoverable(Throwable aException) {
        // can only recover from these errors by building the cache index
        boolean ret2 = aException instanceof DictionaryLoadException
                || aException instanceof FormatException
                || aException instanceof RuntimeException
                && ("misplaced data".equals(aException.getMessage()) || "Unexpected".equals(aException.getMessage()));
        return ret2;
    }

    public void handleError2(Throwable aException) {
        if (isUnrecoverable(aException)) {
            showCacheIndexDialog2(getContext3());
            return;
        }

        // In the retry branch, a null context leaves retryCount unchanged and returns without
        // showing anything, so that error is only logged as a warning.
        if (retryCount > 0) {
            // retry the operation through the dictionary engine
            if (getContext3() != null) {
                --retryCount;
                MSDictEngine2 dict = MSDictEngine2.getInstance(getContext3());
                // The engine singleton's state is cast to MSDictEngine, and select is given the
                // stored operation name.
                MSDictEngine engine = (MSDictEngine) dict.state;
                engine.select(operationName);
            } else {
                Log.w("Operation", "handleError().getContext() was null");
            }

            return;
        }

        aException.printStackTrace();

        final Context context = getContext3();
        if (context != null) {

            // Codes 1 through 8 all map to the same invalid-packet message; any other code trips
            // the assertion.
            if (ErrorCodeException.class.isInstance(aException)) {
                int descrResId;
                int errorCode = ((ErrorCodeException) aException).errorCode;
                switch (errorCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        descrResId = R.string.err_srv_invalid_packet;
                        break;
                    default:
                        descrResId = 0;
                        Assert.check(false);
                        break;
                }

                String descr = context.getString(descrResId);
                DialogUtils.showError(context, context.getString(R.string.err_dialog_title), descr);
            } else if (DictionaryLoadException.class.isInstance(aException)) {
                MSDictEngine2.clearCacheAndPrompt(context);
                String descr = context.getString(R.string.err_cache_index);
                DialogUtils.showError(context, context.getString(R.string.err_dialog_title), descr);
            } else if (IOException.class.isInstance(aException) && DialogUtils.handleNetworkError(context)) {
                return;
            } else {
                // A null message falls back to toString. Messages containing "index" produce no
                // dialog, so those errors are only printed.
                String message = aException.getMessage();
                if (message == null) {
                    message = aException.toString();
                }

                if (TextUtils.isEmpty(message) || !message.contains("index")) {
                    DialogUtils.showError(context, context.getString(R.string.err_dialog_title), message);
                }
            }

        }
    }

    /**
     * All listener callbacks are no-ops. onStarted is final, so subclasses cannot hook it.
     */
    @Override
    public void onBytes(long aBytes, long aTotalBytes) {
    }

    @Override
    public void onEvent(String aOperationName, HtmlNode aTopMode, String aText) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onProgress(int aPercent) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onResult(String aText, int aDictIndex, BufferedByteStream aData) {
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public void onWarning(String aWarning) {
    }

    @Override
    public void onMessage(String aMessage) {
    }
}
