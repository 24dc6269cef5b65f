/*
 * Runs one of several fixed operations on a stored target when called, with kind choosing which,
 * so one Callable class can stand in for many separate ones. Each branch casts the target to the
 * type its operation expects and returns that operation's result.
 */
package unnamed;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;

import com.facebook.FacebookSdk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.inappmessaging.internal.CampaignCacheClient;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

public final class DispatchingCallable implements Callable {
  public final int kind;
  public final Object target;

  public DispatchingCallable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object call() throws IOException {
    int kind = this.kind;
    Object target = this.target;
    // Each kind must be paired with a target of the matching type. A mismatch only shows up as a
    // ClassCastException when call runs, not when the object is constructed.
    switch (kind) {
      case 0:
        return Callables.d(target);
      case 1:
        return CampaignCacheClient.a((CampaignCacheClient) target);
      case 2:
        return ((ConfigStorageClient) target).read();
      case 3:
        return CrashlyticsCore.b((CrashlyticsCore) target);
      case 4:
        return DisplayCallbacksImpl.e((TaskCompletionSource) target);
      case 5:
        return FacebookSdk.e((FacebookSdk.InitializeCallback) target);
      case 6:
        return FirebaseInstallations.a((FirebaseInstallations) target);
      case 7:
        return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) target);
      case 8:
        return ((RemoteConfigComponent) target).getDefault();
      // Kind 9 and any value outside 0 to 8, negatives included, take this branch.
      default:
        return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) target);
    }
  }
}
