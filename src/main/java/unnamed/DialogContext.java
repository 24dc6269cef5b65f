/*
 * The connect manager: the app's link to its account service, handed to every sign-in dialog.
 * It holds the session of the signed-in user (the token stored in the connect preferences),
 * the activity the dialogs show over, the sign-in providers by connect type and the listeners
 * told of login and profile events; newApiCall() records calls to the service.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.api.Connect;
import com.fenlerel.connect.common.api.Storage;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.io.CommandServer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class DialogContext {
    static final String PREFS = "com.fenlerel.connect.client.connect.d";
    static final String TOKEN_KEY = "com.fenlerel.connect.client.connect.ApiTokenAndExpiration";
    /**
     * Activity request code of the phone number picker (requestPhoneNumber).
     */
    public static final int PHONE_HINT_REQUEST = 5434;

    /**
     * The app's settings for the service (ActionDispatcher kind 24).
     */
    public final ActionDispatcher config;
    public final ArrayList<EventListener> listeners = new ArrayList<>();
    public final Object lock = new Object();
    /**
     * Refreshes the access token before it expires (TaskRunnable kind 8).
     */
    public final Runnable refreshRunnable = new TaskRunnable(this, 8);
    public final HashMap<Long, LoginController> loginControllers = new HashMap<>();
    public boolean initialized;
    public WeakReference<BaseActivity3> activityRef;
    public PausableComponent pausableComponent;
    public PhotoChooser photoChooser;
    public AppBroadcastReceiver receiver;
    public ConnectState connectState;
    public SessionMonitor sessionMonitor;
    public AccountFragment settingsDialog;
    /**
     * The signed-in account's synced store (SyncSession), null while signed out.
     */
    public SyncSession syncSession;
    private volatile ApiClient apiClient;

    public DialogContext(ActionDispatcher config) {
        this.config = config;
    }

    /**
     * The token kept in the connect preferences, or null when there is none or it can't be read.
     */
    public static ApiTokenAndExpiration loadStoredToken() {
        String json = Prefs.get(PREFS).getString(TOKEN_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return CommandServer.MAPPER.readValue(json, ApiTokenAndExpiration.class);
        } catch (Throwable e) {
            ErrorLog.log("error reading stored token", e);
            return null;
        }
    }

    /**
     * Whether the service is switched on for this app; read again on each call.
     */
    public ConnectState getState() {
        if (connectState == null) {
            connectState = new ConnectState(0);
        }
        connectState.available = Preferences.isEnabled(BaseApplication.dictApp);
        return connectState;
    }

    /**
     * Settings sync (storage:batch-load/batch-update, SyncManager's sync result role) keeps the
     * signed-in account's synced store (syncSession) in step with the account.
     */
    public static boolean isSyncEnabled() {
        return true;
    }

    /**
     * Syncs the signed-in account's store: storage:batch-load answers what the account holds, and
     * SyncManager's sync result role merges it (the newer side wins), sends what only this device
     * has and tells the listeners of the changed keys (dataChanged). onDone runs on the main thread
     * once that answer is handled, merged or failed (at once with no signed-in store).
     */
    public void sync(boolean immediate, boolean force, Runnable onDone, boolean loginSync, PublicSuffixHelper callback) {
        SyncSession session = syncSession;
        if (session != null) {
            ErrorLog.log("sync", loginSync);
            ApiCall call = newApiCall();
            ((Storage) call.api(Storage.class)).batchLoad(new ArrayList<>());
            SyncManager merge = new SyncManager(session, loginSync, null);
            call.execute().then(result -> {
                merge.onResult(result);
                if (onDone != null) {
                    BaseApplication.mainHandler.post(onDone);
                }
            });
        } else if (onDone != null) {
            BaseApplication.mainHandler.post(onDone);
        }
    }

    public void sync(Object what, boolean loginSync) {
        sync(false, false, null, loginSync, null);
    }

    public boolean isLoggedIn() {
        return apiClient != null;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public UserAccount getAccount() {
        ApiClient client = apiClient;
        return client == null ? null : client.getAccount();
    }

    public String getToken() {
        ApiClient client = apiClient;
        return client == null ? null : client.tokenAndExpiration.getToken();
    }

    /**
     * Starts the session of the given token (null ends it) and keeps the token in the connect
     * preferences, so the next start finds it.
     */
    public void setToken(ApiTokenAndExpiration token) {
        synchronized (lock) {
            apiClient = token == null ? null : new ApiClient(token);
            syncSession = token == null ? null : new SyncSession(this, apiClient, null);
            TokenManager.setCachedToken(token);
        }
        BaseApplication.mainHandler.removeCallbacks(refreshRunnable);
        if (token != null && sessionMonitor != null) {
            sessionMonitor.start();
        }
    }

    public BaseActivity3 getActivity() {
        WeakReference<BaseActivity3> ref = activityRef;
        return ref == null ? null : ref.get();
    }

    public void onInitialized() {
        initialized = true;
    }

    /**
     * Has every sign-in provider reload what it shows.
     */
    public void refresh() {
        for (LoginController controller : loginControllers.values()) {
            controller.refresh();
        }
    }

    public ApiCall newApiCall() {
        return new ApiCall(this);
    }

    /**
     * Sends the code the user typed for accountKey (Auth.verify); listener gets the answer.
     */
    public void verifyCode(String accountKey, String code, ApiErrorListener listener) {
        ErrorLog.log("verifyCode");
        ApiCall call = newApiCall();
        ((Auth) call.api(Auth.class)).verify(accountKey, code);
        call.execute().then(new LoggedCallback(this, "verify code", listener, null, null));
    }

    /**
     * Asks the service to send the code for accountKey again; purpose 1 is the forgotten-password
     * step (resend after reset), any other the validation of a new identity.
     */
    public void resendCode(String accountKey, ApiErrorListener listener, int purpose) {
        ErrorLog.log("resendCode", purpose);
        ApiCall call = newApiCall();
        Auth auth = (Auth) call.api(Auth.class);
        if (purpose == 1) {
            auth.resendValidationAfterReset(accountKey);
        } else {
            auth.resendValidation(accountKey);
        }
        call.execute().then(new LoggedCallback(this, "resend code", listener, null, null));
    }

    /**
     * Signs in with the id token of a provider (connect type, e.g. 2 Facebook, 3 Google) and
     * starts the session of the returned token. Blocks until the server answers, so it runs off
     * the main thread; false when the server refuses or cannot be reached.
     */
    public boolean connectById(long type, String idToken) {
        ApiCall call = newApiCall();
        ((Connect) call.api(Connect.class)).connectById(type, idToken);
        ApiErrorMapper[] answer = new ApiErrorMapper[1];
        CountDownLatch done = new CountDownLatch(1);
        call.execute().then(result -> {
            answer[0] = (ApiErrorMapper) result;
            done.countDown();
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        if (answer[0].payload != null || answer[0].storage == null) {
            ErrorLog.log("connectById failed", answer[0].payload);
            return false;
        }
        setToken(new ApiTokenAndExpiration((ApiToken) answer[0].storage));
        notifyEvent(SyncEvent.loggedIn, null, null);
        return true;
    }

    /**
     * Signs in with the server auth code of a provider (connect type, e.g. 3 Google, 6 Huawei);
     * web tells a code of the provider's web flow. The listener gets the outcome on the main thread.
     */
    public void connectByAuthCode(long type, String code, boolean web, ApiErrorListener listener) {
        ApiCall call = newApiCall();
        ((Connect) call.api(Connect.class)).connectByAuthCode(type, code, web);
        call.execute().then(new LoggedCallback(this, "connectByAuthCode", listener, null, null));
    }

    /**
     * Tells every listener of the event on the main thread; a and b are its details.
     */
    public void notifyEvent(SyncEvent event, Object a, Object b) {
        AudioPlaybackView message = new AudioPlaybackView();
        message.primary = event;
        message.value = a;
        message.next = b;
        BaseApplication.mainHandler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(message);
            }
        });
    }

    /**
     * Shows the sign-in dialog over the current activity.
     */
    public Dialog showLoginDialog() {
        BaseActivity3 activity = getActivity();
        if (activity == null) {
            return null;
        }
        SignInDialog dialog = new SignInDialog(this);
        activity.dialog = dialog;
        NetworkExecutor.showDialogSafely(dialog);
        return dialog;
    }

    /**
     * A phone dialog found no stored number: the device's own numbers are offered (Google's phone
     * number hint) over the current activity. A chosen number comes back through
     * ConnectDelegate.onActivityResult to onPhoneNumberHint; without Play services nothing opens.
     */
    public void requestPhoneNumber() {
        BaseActivity3 activity = getActivity();
        if (activity == null) {
            return;
        }
        Identity.getSignInClient(activity)
                .getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
                .addOnSuccessListener(intent -> {
                    try {
                        activity.startIntentSenderForResult(intent.getIntentSender(), PHONE_HINT_REQUEST, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        ErrorLog.log("phone number hint", e);
                    }
                });
    }

    /**
     * The picker's answer: the chosen number goes into the phone dialog that is open (the
     * registered pausable component); a cancelled or failed pick changes nothing.
     */
    public void onPhoneNumberHint(int resultCode, Intent data) {
        BaseActivity3 activity = getActivity();
        if (resultCode != Activity.RESULT_OK || activity == null) {
            return;
        }
        String phone;
        try {
            phone = Identity.getSignInClient(activity).getPhoneNumberFromIntent(data);
        } catch (com.google.android.gms.common.api.ApiException e) {
            ErrorLog.log("phone number hint", e);
            return;
        }
        if (pausableComponent instanceof SignUpWithPhoneDialog) {
            ((SignUpWithPhoneDialog) pausableComponent).setPhoneNumber(phone);
        } else if (pausableComponent instanceof AddPhoneNumberDialog) {
            ((AddPhoneNumberDialog) pausableComponent).setPhoneNumber(phone);
        }
    }
}
