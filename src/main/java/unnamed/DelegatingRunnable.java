/*
 * Bundles many small actions into one Runnable chosen by a kind code, with two untyped arguments
 * whose types depend on that code. run casts the arguments for its kind, so the creator must pass
 * matching types or the cast throws; kinds without a case do nothing. The kinds cover hiding an
 * authenticator activity's progress and opening a settings dialog, handling billing setup results,
 * resending a validation mail, leaving sign-up, forwarding an error, updating a countdown,
 * wrapping a network error and re-issuing an API call.
 */
package unnamed;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.volley.VolleyError;
import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

public final class DelegatingRunnable implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public DelegatingRunnable(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ArrayList list = null;
        Object result = null;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        switch (kind) {
            case 3:
                {
                    AccountAuthenticatorActivity activity = (AccountAuthenticatorActivity) arg1;
                    String message = (String) arg2;
                    int flags = AccountAuthenticatorActivity.flags;
                    View view = activity.findViewById(R.id.progress);
                    // Dereferencing view fails early if the layout has no progress view; 8 is
                    // View.GONE.
                    view.getClass();
                    ((ProgressBar) view).setVisibility(8);
                    // Without a ready, signed-in connection, the sign-in (or settings) dialog
                    // opens and the activity finishes when it closes.
                    AppController controller = BaseApplication.dictApp.getLoginInterface();
                    if (!controller.isAvailable() || !controller.isLoggedIn()) {
                        Dialog dialog = controller.createSettingsDialog();
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DismissListener(activity, 1));
                            result = Unit.INSTANCE;
                        }
                        // result doubles as a flag: only when a dialog got its dismiss listener is
                        // finishing left to that dialog, otherwise the activity finishes at once.
                        if (result == null) {
                            activity.finish();
                        }
                    }
                    return;
                }
            case 7:
                {
                    BillingManager billingManager = (BillingManager) arg1;
                    int responseCode = ((BillingResult) arg2).getResponseCode();
                    // Code 0 is BillingResponseCode.OK. The retry counter resets and purchases
                    // start empty before product details are queried.
                    if (responseCode == 0) {
                        billingManager.connectionAttempts = 0;
                        billingManager.purchases = new ArrayList<>();
                        if (billingManager.billingClient.isReady()) {
                            billingManager.purchaseHelper.getClass();
                            ArrayList inApp = ProductType.inAppIds;
                            Dispatcher dispatcher = billingManager.purchaseHelper;
                            // In-app ids win over subscription ids, and currentProductType records
                            // which kind the query uses.
                            if (inApp != null) {
                                dispatcher.getClass();
                                list = ProductType.inAppIds;
                                result = list;
                                billingManager.currentProductType = "inapp";
                            } else {
                                dispatcher.getClass();
                                if (ProductType.subscriptionIds != null) {
                                    billingManager.purchaseHelper.getClass();
                                    list = ProductType.subscriptionIds;
                                    result = list;
                                    billingManager.currentProductType = "subs";
                                }
                            }
                            if (result != null) {
                                QueryProductDetailsParams params = BillingManager.buildQueryParams(billingManager.currentProductType, list);
                                billingManager.billingClient.queryProductDetailsAsync(params, billingManager);
                            } else {
                                // With neither id list set, an empty details result goes straight
                                // to onProductDetailsResponse, so that response path still runs.
                                BillingResult queryResult = new BillingResult();
                                List emptyList = Collections.EMPTY_LIST;
                                billingManager.onProductDetailsResponse(queryResult, QueryProductDetailsResult.create(emptyList, emptyList));
                            }
                        }
                    } else if (responseCode == -1) {
                        int retries = billingManager.connectionAttempts;
                        if (retries < 3) {
                            BillingClient client = billingManager.billingClient;
                            if (client != null) {
                                billingManager.connectionAttempts = retries + 1;
                                client.startConnection(billingManager);
                                return;
                            }
                        }
                        billingManager.clientServiceReady = false;
                        billingManager.connecting = false;
                    } else if (responseCode == 3) {
                        // Unavailable: the next connect starts afresh, so a later buy screen gets its answer too.
                        billingManager.connecting = false;
                        if (billingManager.getContext() != null) {
                            // The toast uses length 1, Toast.LENGTH_LONG, and is skipped when no
                            // context is attached.
                            Toast.makeText(billingManager.getContext(), R.string.purchase_failed, 1).show();
                        }
                    } else if (responseCode == -3) {
                        // SERVICE_TIMEOUT is only logged, and other codes fall through with no
                        // change.
                        Log.w("BillingFlavored", "onBillingSetupFinished - SERVICE_TIMEOUT");
                    }
                    return;
                }
            case 2:
                {
                    // The retry of ErrorDialogHelper after identityNotValidatedYet: the
                    // verification mail for the account is sent again.
                    ErrorDialogHelper helper = (ErrorDialogHelper) arg1;
                    ApiCall call = helper.owner.newApiCall();
                    ((Auth) call.api(Auth.class)).resendValidation((String) arg2);
                    // The outcome is checked only for an error payload, which is logged; success
                    // needs no action.
                    call.execute().then(answer -> {
                        Object error = ((ApiErrorMapper) answer).payload;
                        if (error != null) {
                            ErrorLog.log("resend validation failed", error);
                        }
                    });
                    return;
                }
            case 22:
                {
                    // identityAlreadyExists on sign-up: back to the sign-in dialog with the
                    // account entered.
                    BaseSignUpDialog signUp = (BaseSignUpDialog) arg1;
                    // The entered address is saved under enteredEmail before the parent dialog is
                    // dismissed.
                    Prefs.get("lastEnteredData").edit().putString("enteredEmail", (String) arg2).apply();
                    signUp.dismissParent();
                    return;
                }
            case 8:
                ((RequestCallback) arg1).onError((Exception) arg2);
                return;
            case 17:
                {
                    SignUpTask signUpTask = (SignUpTask) arg1;
                    String value = (String) arg2;
                    // This kind touches a view, so it must run on the main thread.
                    signUpTask.countdownView.setText(value);
                    return;
                }
            case 19:
                {
                    Throwable error = (VolleyError) arg1;
                    ((ResultCallback) arg2).onResult(new ApiErrorMapper(null, new ApiException(ApiErrorCode.clientError, error.getCause()), false));
                    return;
                }
            case 20:
                {
                    ServiceProxy client = (ServiceProxy) arg1;
                    ResultCallback callback = (ResultCallback) arg2;
                    // Re-issues the call to client.url through ApiCallbackDispatcher kind 0.
                    // ApiRetryTask posts this kind after the retry delay.
                    new ApiCallbackDispatcher(0, client, callback).accept(client.url);
                    return;
                }
        }
    }
}
