/*
 * One small object stands in for many single-method callback interfaces. Each callback method
 * forwards to a static helper, passing the captured receiver and argument plus whatever the
 * callback delivers. Methods whose interface serves several call sites switch on kind to pick the
 * helper, and the others ignore kind. The fields are fixed at construction, so an instance always
 * routes to the same target. A kind must come with a receiver and argument of the types its branch
 * casts to, or a ClassCastException follows when the callback fires.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.inappmessaging.internal.RateLimitProto;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.RateLimit;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpression;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.CampaignImpressionList;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public final class SwitchingCallback implements ActionCallback, ViewIndexingTrigger.OnShakeListener, Continuation, CallbackToFutureAdapter.Resolver, CancellationSignal.OnCancelListener, OnCompleteListener, Response.ErrorListener, FirebaseInAppMessagingDisplay, PlatformServiceClient.CompletedListener, Transform, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection {
    /**
     * Selects the branch in apply, execute, run and then; a value not listed there falls to that
     * method's default branch.
     */
    public final int kind;
    /**
     * Cast in each branch to the object whose helper handles the callback. execute casts it to
     * Uploader before its switch, so every execute instance needs one.
     */
    public final Object receiver;
    public final Object argument;

    public SwitchingCallback(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kinds 15 and 16 pass the incoming impression list to ImpressionStorageClient helpers, and 17
     * passes it to InAppMessageStreamManager. Kind 19 gets an InstallationIdResult instead. Every
     * other kind treats receiver and argument as rate limits and the input as a counter for
     * RateLimiterClient.f.
     */
    @Override
    public final Object apply(Object object) {
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 15: {
                return ImpressionStorageClient.d((ImpressionStorageClient) receiver, (CampaignImpression) argument, (CampaignImpressionList) object);
            }
            case 16: {
                return ImpressionStorageClient.b((ImpressionStorageClient) receiver, (HashSet) argument, (CampaignImpressionList) object);
            }
            case 17: {
                return InAppMessageStreamManager.a((InAppMessageStreamManager) receiver, (ObserverOperator) argument, (CampaignImpressionList) object);
            }
            case 19: {
                return InAppMessageStreamManager.E((InAppMessageStreamManager) receiver, (CampaignImpressionList) argument, (InstallationIdResult) object);
            }
            default: {
                return RateLimiterClient.f((RateLimitProto.RateLimit) receiver, (RateLimit) argument, (RateLimitProto.Counter) object);
            }
        }
    }

    /**
     * CallbackToFutureAdapter resolver: hands the DeferredValue, the argument and the completer to
     * CoroutineAdapterKt.a and returns its result.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((DeferredValue) this.receiver, this.argument, completer);
    }

    /**
     * Forwards the result Bundle, together with the login request held in argument, to
     * GetTokenLoginMethodHandler.a.
     */
    @Override
    public final void completed(Bundle bundle) {
        GetTokenLoginMethodHandler.a((GetTokenLoginMethodHandler) this.receiver, (LoginClient.Request) this.argument, bundle);
    }

    /**
     * Delegates to the display-package class of the same simple name. That class needs its full
     * name because the FirebaseInAppMessagingDisplay name here already means the implemented
     * interface.
     */
    @Override
    public final void displayMessage(InAppMessage inAppMessage, FirebaseInAppMessagingDisplayCallbacks firebaseInAppMessagingDisplayCallbacks) {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a((com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay) this.receiver, (Activity) this.argument, inAppMessage, firebaseInAppMessagingDisplayCallbacks);
    }

    /**
     * Kind 23 hands an Iterable to Uploader.e and any other kind hands a HashMap to Uploader.h.
     * The helper's result becomes the critical section's result.
     */
    @Override
    public final Object execute() {
        int kind = this.kind;
        Object object = this.argument;
        Uploader uploader = (Uploader) this.receiver;
        switch (kind) {
            case 23: {
                return Uploader.e(uploader, (Iterable) object);
            }
            default: {
                return Uploader.h(uploader, (HashMap) object);
            }
        }
    }

    /**
     * Passes the animator and its operation to DefaultSpecialEffectsController.e.
     */
    @Override
    public final void onCancel() {
        DefaultSpecialEffectsController.e((Animator) this.receiver, (SpecialEffectsController.Operation) this.argument);
    }

    /**
     * The Task overload, separate from the File overload below, forwards the captured Intent and
     * the finished task to EnhancedIntentService.b.
     */
    @Override
    public final void onComplete(Task task) {
        EnhancedIntentService.b((EnhancedIntentService) this.receiver, (Intent) this.argument, task);
    }

    /**
     * The error is not handled here: it is wrapped with the caller's RequestCallback in a kind-19
     * DelegatingRunnable and given to the receiver's post.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        UserProfile2 userProfile2 = (UserProfile2) this.receiver;
        RequestCallback callback = (RequestCallback) this.argument;
        userProfile2.post(new DelegatingRunnable(19, volleyError, callback));
    }

    @Override
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.receiver, (String) this.argument);
    }

    /**
     * Kind 1 stores a campaigns response through CampaignCacheClient.e. Kinds 8, 9 and 10 report a
     * dismiss type, an action or an error reason through DisplayCallbacksImpl. Any other kind
     * passes a rate limit to RateLimiterClient.e.
     */
    @Override
    public final void run() {
        int kind = this.kind;
        Object object = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 1: {
                CampaignCacheClient.e((CampaignCacheClient) receiver, (FetchEligibleCampaignsResponse) object);
                return;
            }
            case 8: {
                DisplayCallbacksImpl.d((DisplayCallbacksImpl) receiver, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType) object);
                return;
            }
            case 9: {
                DisplayCallbacksImpl.f((DisplayCallbacksImpl) receiver, (Action) object);
                return;
            }
            case 10: {
                DisplayCallbacksImpl.j((DisplayCallbacksImpl) receiver, (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason) object);
                return;
            }
            default: {
                RateLimiterClient.e((RateLimiterClient) receiver, (RateLimitProto.RateLimit) object);
                return;
            }
        }
    }

    /**
     * Kinds 3 and 4 hand a Date or a HashMap, plus the finished task, to ConfigFetchHandler. Any
     * other kind pairs a second Task held in argument with the finished one for
     * ConfigRealtimeHttpClient.a.
     */
    @Override
    public final Object then(Task task) {
        int kind = this.kind;
        Object object = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 3: {
                return ConfigFetchHandler.c((ConfigFetchHandler) receiver, (Date) object, task);
            }
            case 4: {
                return ConfigFetchHandler.d((ConfigFetchHandler) receiver, (HashMap) object, task);
            }
            default: {
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) receiver, (Task) object, task);
            }
        }
    }

    /**
     * The TaskHandler and Model captured at creation receive the downloaded file.
     */
    @Override
    public final void onComplete(File file) {
        // Static helper on the companion, reached through a null receiver
        ((ModelManager.TaskHandler.Companion) null).a((ModelManager.TaskHandler) this.receiver, (Model) this.argument, file);
    }
}
