/*
 * Routes many library callback interfaces through one small object that holds a target and an
 * integer kind. Each callback method casts the target to the type it expects and forwards its
 * arguments to a static helper or instance method of that type. Methods with a switch use kind to
 * pick the branch, and every other kind value falls to the default. Methods without a switch
 * ignore kind. Whoever creates an instance must pair kind with a target of the matching type, or
 * the cast in the invoked callback throws ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;

import com.facebook.GraphResponse;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.internal.ImageResponse;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.AnalyticsEventsManager;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inappmessaging.internal.TestDeviceHelper;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;
import com.google.firebase.inappmessaging.model.TriggeredInAppMessage;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.google.internal.firebase.inappmessaging.v1.sdkserving.FetchEligibleCampaignsResponse;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.util.ApiExecutionListener;

import java.io.File;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ArticleUiCallback implements AccessibilityViewCommand, SuccessContinuation, DaemonRequest.Callback, Deferred.DeferredHandler, Continuation, ApiErrorListener, Transformer, Consumer2, FragmentResultListener, InputConnectionCompat.OnCommitContentListener, LoginClient.OnCompletedListener, CanvasCompat.CanvasOperation, MaterialShapeDrawable.OnCornerSizeChangeListener, FileDownloadTask.Callback, ImageRequest.Callback, EventSource, ProgramaticContextualTriggers.Listener, AnimatableView.Listener {
    /**
     * Branch selector read only by the switching callbacks; the values tested here are 3, 4, 6, 7,
     * 8, 9, 10, 12, 15 and 19, plus 27 in handle.
     */
    public final int kind;
    /**
     * Receiver of every forwarded call, typed only at the point of use by a cast, so one field
     * serves all interfaces.
     */
    public final Object target;
    public ArticleUiCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Forwards the trigger name together with the target, which must be a ResultCallback.
     */
    @Override // com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers.Listener
    public final void onEventTrigger(String str) {
        ProgrammaticContextualTriggerFlowableModule.a((ResultCallback) this.target, str);
    }

    /**
     * The SuccessContinuation overload ignores kind; the continued value must be a
     * ConfigContainer.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) this.target, (ConfigContainer) obj);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        // Kind 6 goes to the native component proxy and 27 to the analytics connector; any other
        // kind requires a CrashlyticsRemoteConfigListener target.
        switch (this.kind) {
            case 6:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) this.target, provider);
                return;
            case 27:
                ProxyAnalyticsConnector.a((ProxyAnalyticsConnector) this.target, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) this.target, provider);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Kind 7 needs a Runnable target and 8 a SuccessContinuation; every other kind treats the
        // target itself as a Task to combine with the incoming one.
        switch (this.kind) {
            case 7:
                return CrashlyticsWorker.d((Runnable) this.target, task);
            case 8:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
            default:
                return FirebaseRemoteConfig.e((Task) this.target, task);
        }
    }

    /**
     * The Transformer input must be a SessionEvent, and the target the EventGDTLogger that maps
     * it.
     */
    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override // androidx.fragment.app.FragmentResultListener
    public final void onFragmentResult(String str, Bundle bundle) {
        FragmentKt.a((Function2) this.target, str, bundle);
    }

    /**
     * Kind 12 hands a triggered message to FirebaseInAppMessaging; 15 and every other kind pass a
     * fetched campaign response to two different consumers.
     */
    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 12:
                FirebaseInAppMessaging.a((FirebaseInAppMessaging) obj2, (TriggeredInAppMessage) obj);
                return;
            case 15:
                ((AnalyticsEventsManager) obj2).updateContextualTriggers((FetchEligibleCampaignsResponse) obj);
                return;
            default:
                ((TestDeviceHelper) obj2).processCampaignFetch((FetchEligibleCampaignsResponse) obj);
                return;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // Returns the helper's boolean unchanged, so the accessibility action is handled only when
        // the drag handle helper reports it.
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // com.facebook.gamingservices.cloudgaming.DaemonRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        int i = this.kind;
        Object obj = this.target;
        // Kinds 3 and 4 map to the choose and create dialogs; any other kind assumes a
        // ContextSwitchDialog target.
        switch (i) {
            case 3:
                ContextChooseDialog.a((ContextChooseDialog) obj, graphResponse);
                return;
            case 4:
                ContextCreateDialog.a((ContextCreateDialog) obj, graphResponse);
                return;
            default:
                ContextSwitchDialog.a((ContextSwitchDialog) obj, graphResponse);
                return;
        }
    }

    @Override // com.facebook.internal.ImageRequest.Callback
    public final void onCompleted(ImageResponse imageResponse) {
        // Delivers the finished image response to the profile picture view held as target.
        ProfilePictureView.a((ProfilePictureView) this.target, imageResponse);
    }

    @Override // com.facebook.appevents.internal.FileDownloadTask.Callback
    public final void onComplete(File file) {
        // The target is a List passed along with the downloaded file.
        ModelManager.TaskHandler.Companion.b((List) this.target, file);
    }

    @Override // androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i, Bundle bundle) {
        // The target View is passed as the first argument, ahead of the content info, flags and
        // extras.
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i, bundle);
    }

    /**
     * All branches first reduce the exception to an ApiErrorCode through ApiErrorMapper; kind 9
     * only reports it, while kind 10 reacts to specific codes.
     */
    @Override
    public final void onFailure(ApiException apiException, boolean z) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 9:
                ((SignUpTask) obj).onResult(ApiErrorMapper.errorCodeOf(apiException), z);
                return;
            case 10:
                SignUpTask signUpTask = (SignUpTask) obj;
                ApiErrorCode errorCodeOf = ApiErrorMapper.errorCodeOf(apiException);
                // A pendingVerification code is handled like a successful send: the countdown
                // starts, the send time and analytics are recorded, and verification state is
                // saved from the exception before the toast appears.
                if (errorCodeOf != ApiErrorCode.pendingVerification) {
                    // The null test must come first because in() is called on the code; a null
                    // code skips this branch and the phone branch, then reaches showApiError
                    // unless z is true.
                    if (errorCodeOf == null || !errorCodeOf.in(ApiErrorCode.tooManyResendValidationRequests, ApiErrorCode.tooManyResetPasswordRequests, ApiErrorCode.tooManyResetPasswordAttempts)) {
                        // Either phone format code shows the phone_not_supported message instead
                        // of the generic API error.
                        if (errorCodeOf != ApiErrorCode.phoneWrongCountryCode && errorCodeOf != ApiErrorCode.phoneMissingCodeOrWrongFormat) {
                            // When z is true, or the identity is already validated, the failure is
                            // dropped with no message.
                            if (!z && errorCodeOf != ApiErrorCode.identityAlreadyValidated) {
                                signUpTask.showApiError(errorCodeOf);
                                return;
                            }
                            return;
                        }
                        signUpTask.showErrorMessage(R.string.phone_not_supported);
                        return;
                    }
                    signUpTask.showErrorMessage(R.string.too_many_resend_validation_requests);
                    return;
                }
                // The countdown starts from the fixed value 241.
                signUpTask.startCountdown(241);
                AuthUtils.recordSmsSendTime();
                Analytics.smsSent();
                AuthUtils.saveVerificationState(apiException, signUpTask.getCodeLength());
                Toast.makeText(signUpTask.getContext(), R.string.verification_code_wrong_or_expired, 1).show();
                return;
            default:
                ((ApiExecutionListener) obj).onExecuted(ApiErrorMapper.errorCodeOf(apiException));
                return;
        }
    }

    @Override // com.facebook.login.LoginClient.OnCompletedListener
    public final void onCompleted(LoginClient.Result result) {
        // Passes the login result on to the LoginFragment target.
        LoginFragment.g((LoginFragment) this.target, result);
    }

    @Override // com.google.android.material.shape.MaterialShapeDrawable.OnCornerSizeChangeListener
    public final void onCornerSizeChange(float f) {
        // Passes the new corner size to the MaterialButton target.
        MaterialButton.b((MaterialButton) this.target, f);
    }

    /**
     * Chains animations: when the watched view finishes animating, the Animator held as target is
     * started.
     */
    @Override // com.google.android.material.animation.AnimatableView.Listener
    public final void onAnimationEnd() {
        ((Animator) this.target).start();
    }

    @Override // com.google.android.material.canvas.CanvasCompat.CanvasOperation
    public final void run(Canvas canvas) {
        // Kind 19 draws through the MaskableFrameLayout; any other kind assumes a NavigationView
        // target.
        switch (this.kind) {
            case 19:
                MaskableFrameLayout.b((MaskableFrameLayout) this.target, canvas);
                return;
            default:
                NavigationView.a((NavigationView) this.target, canvas);
                return;
        }
    }

    /**
     * The incoming callback is cast to FlowableSubscriber, so callers must pass an object of that
     * type.
     */
    @Override
    public final void subscribe(ResultCallback resultCallback) {
        ProgrammaticContextualTriggerFlowableModule.b((ProgrammaticContextualTriggerFlowableModule) this.target, (FlowableSubscriber) resultCallback);
    }
}
