package unnamed;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.inappmessaging.ExperimentPayloadProto;
import com.google.firebase.inappmessaging.internal.AbtIntegrationHelper;
import com.google.firebase.messaging.ImageDownload;
import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.office.ui.ConfigurationHandlingLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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

    public DelegatingRunnable(ArrayList requests, GraphRequestBatch batch) {
        this.kind = 26;
        this.arg2 = requests;
        this.arg1 = batch;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ArrayList list = null;
        Object result = null;
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        switch (kind) {
            case 0:
                AbtIntegrationHelper.a((AbtIntegrationHelper) arg1, (ArrayList) arg2);
                return;
            case 1:
                AbtIntegrationHelper.b((AbtIntegrationHelper) arg1, (ExperimentPayloadProto.ExperimentPayload) arg2);
                return;
            case 2:
                AccessTokenManager.e((AccessTokenManager) arg1, (AccessToken.AccessTokenRefreshCallback) arg2);
                return;
            case 3:
                {
                    AccountAuthenticatorActivity activity = (AccountAuthenticatorActivity) arg1;
                    String message = (String) arg2;
                    int flags = AccountAuthenticatorActivity.flags;
                    View view = activity.findViewById(2131297047);
                    view.getClass();
                    ((ProgressBar) view).setVisibility(8);
                    if (!BroadcastHelper.dictApp.getInstance().isAppReady() || !activity.isSignedIn()) {
                        Dialog dialog = BroadcastHelper.dictApp.getInstance().getCurrentDialog();
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DismissListener(activity, message));
                            result = Unit.INSTANCE;
                        }
                        if (result == null) {
                            activity.finish();
                        }
                    }
                    return;
                }
            case 4:
                AppEventQueue.d((AccessTokenAppIdPair) arg1, (AppEvent) arg2);
                return;
            case 5:
                AppEventQueue.a((AccessTokenAppIdPair) arg1, (SessionEventsState) arg2);
                return;
            case 6:
                AppEventsLoggerImpl.Companion.b((Context) arg1, (AppEventsLoggerImpl) arg2);
                return;
            case 7:
                {
                    BillingManager billingManager = (BillingManager) arg1;
                    int responseCode = ((BillingResult) arg2).getResponseCode();
                    if (responseCode == 0) {
                        billingManager.connectionAttempts = 0;
                        billingManager.purchases = new ArrayList<>();
                        if (billingManager.billingClient.isReady()) {
                            billingManager.purchaseHelper.getClass();
                            ArrayList inApp = ProductType.inAppIds;
                            Dispatcher dispatcher = billingManager.purchaseHelper;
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
                    } else if (responseCode == 3 && billingManager.getContext() != null) {
                        Toast.makeText(billingManager.getContext(), 2131886157, 1).show();
                    } else if (responseCode == -3) {
                        Log.w("BillingFlavored", "onBillingSetupFinished - SERVICE_TIMEOUT");
                    }
                    return;
                }
            case 8:
                ((ErrorCallback) arg1).onError((Exception) arg2);
                return;
            case 9:
                Callables.a((Supplier) arg1, (Runnable) arg2);
                return;
            case 10:
                CodelessLoggingEventListener.a((String) arg1, (Bundle) arg2);
                return;
            case 11:
                CrashlyticsCore.h((CrashlyticsCore) arg1, (Map) arg2);
                return;
            case 12:
                CrashlyticsCore.c((CrashlyticsCore) arg1, (Throwable) arg2);
                return;
            case 13:
                CrashlyticsCore.d((CrashlyticsCore) arg1, (String) arg2);
                return;
            case 14:
                {
                    ConfigHolder holder = (ConfigHolder) arg1;
                    ConfigurationHandlingLinearLayout layout = (ConfigurationHandlingLinearLayout) arg2;
                    LayoutUpdater updater = (AuthUtils) holder.field;
                    try {
                        updater.update(layout);
                    } catch (Throwable e) {
                        ApiCallGuard.report(e);
                    }
                    return;
                }
            case 15:
                {
                    GroupHolder groupHolder = (GroupHolder) arg1;
                    ViewGroup group = (ViewGroup) arg2;
                    LayoutUpdater updater = groupHolder.updater;
                    try {
                        updater.update(group);
                    } catch (Throwable e) {
                        ApiCallGuard.report(e);
                    }
                    return;
                }
            case 16:
                {
                    CountryCodePicker picker = (CountryCodePicker) arg1;
                    String value = (String) arg2;
                    PickerField field = (PickerField) picker.field;
                    field.selectedValue = value;
                    field.labelView.setText(value);
                    return;
                }
            case 17:
                {
                    SignUpTask signUpTask = (SignUpTask) arg1;
                    String value = (String) arg2;
                    signUpTask.statusView.setText(value);
                    return;
                }
            case 18:
                DispatchQueue.a((DispatchQueue) arg1, (Runnable) arg2);
                return;
            case 19:
                {
                    Throwable error = (VolleyError) arg1;
                    ((ResponseCallback) arg2).deliver(new ApiErrorMapper(null, new ApiException(ApiErrorCode.clientError, error.getCause()), false));
                    return;
                }
            case 20:
                {
                    ApiClientBase client = (ApiClient) arg1;
                    ResponseCallback callback = (ResponseCallback) arg2;
                    StateMarker state = client.state;
                    new ApiCallbackDispatcher(0, client, callback).accept(state.value);
                    return;
                }
            case 21:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) arg1, (ArrayList) arg2);
                return;
            case 22:
                FacebookSdk.d((Context) arg1, (String) arg2);
                return;
            case 23:
                FetchedAppSettingsManager.c((FetchedAppSettingsManager.FetchedAppSettingsCallback) arg1, (FetchedAppSettings) arg2);
                return;
            case 24:
                FragmentStrictMode.b((FragmentStrictMode.Policy) arg1, (Violation) arg2);
                return;
            case 25:
                FragmentStrictMode.a((String) arg1, (Violation) arg2);
                return;
            case 26:
                GraphRequest.Companion.a((ArrayList) arg2, (GraphRequestBatch) arg1);
                return;
            case 27:
                ImageDownload.b((ImageDownload) arg1, (TaskCompletionSource) arg2);
                return;
            case 28:
                JobInfoSchedulerService.a((JobInfoSchedulerService) arg1, (JobParameters) arg2);
                return;
            default:
                LocationManagerCompat.a((Consumer) arg1, (Location) arg2);
                return;
        }
    }
}
