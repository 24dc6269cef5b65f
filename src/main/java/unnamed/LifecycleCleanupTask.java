package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.activity.FullyDrawnReporter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.dynamicanimation.animation.AnimationHandler;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.Fragment;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.Futures;
import com.google.firebase.inappmessaging.internal.ForegroundNotifier;
import com.google.firebase.installations.FirebaseInstallations;
import com.fenlerel.ui.GridItemSpacingRecyclerView;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Future;

public final class LifecycleCleanupTask implements Runnable {
    public final int kind;
    public final Object payload;
    public LifecycleCleanupTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int tag = this.kind;
        Object target = this.payload;
        switch (tag) {
            case 0: {
                AnimationHandler.a((AnimationHandler)target);
                return;
            }
            case 1: {
                AppEventQueue.b((FlushReason) target);
                return;
            }
            case 2: {
                AppEventsConversionsAPITransformerWebRequests.a((GraphRequest) target);
                return;
            }
            case 3: {
                ScheduledRunner wrapper = (ScheduledRunner) target;
                TaskRunner runner = wrapper.runner;
                if (runner != null) {
                    RunState slotStats = (RunState) runner.state;
                    if (!(slotStats.cancelled || slotStats.completed)) {
                        runner.finish();
                    }
                }
                wrapper.pendingTask = null;
                return;
            }
            case 4: {
                CancellationTokenSource.b((CancellationTokenSource) target);
                return;
            }
            case 5: {
                Carousel.a((Carousel) target);
                return;
            }
            case 6: {
                CarouselLayoutManager.a((CarouselLayoutManager) target);
                return;
            }
            case 7: {
                ClosingFuture.a((Closeable) target);
                return;
            }
            case 8: {
                CodelessMatcher.a((CodelessMatcher) target);
                return;
            }
            case 9: {
                ((ComponentActivity) target).invalidateMenu();
                return;
            }
            case 10: {
                ComponentDialog.a((ComponentDialog) target);
                return;
            }
            case 11: {
                ((AttachmentRequest) target).store.file.delete();
                return;
            }
            case 12: {
                DefaultSpecialEffectsController.g((ArrayList) target);
                return;
            }
            case 13: {
                CallbackBatch dispatcher = (CallbackBatch) target;
                CallbackQueue helper = dispatcher.queue;
                helper.scheduled = false;
                ArrayList callbacks = helper.callbacks;
                for (Runnable callback : (ArrayList<Runnable>) callbacks) {
                    callback.run();
                }
                callbacks.clear();
                return;
            }
            case 14: {
                DeviceAuthDialog.j((DeviceAuthDialog) target);
                return;
            }
            case 15: {
                AuthUtils auth = (AuthUtils) target;
                auth.refresh();
                return;
            }
            case 16: {
                SignUpTask task = (SignUpTask) target;
                task.execute();
                return;
            }
            case 17: {
                FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) target);
                return;
            }
            case 18: {
                FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) target);
                return;
            }
            case 19: {
                FetchedAppSettingsManager.b((FetchedAppSettingsManager.FetchedAppSettingsCallback) target);
                return;
            }
            case 20: {
                FileLruCache.a((File[]) target);
                return;
            }
            case 21: {
                FileLruCache.b((FileLruCache) target);
                return;
            }
            case 22: {
                FirebaseInstallations.d((FirebaseInstallations) target);
                return;
            }
            case 23: {
                ForegroundNotifier.a((ForegroundNotifier) target);
                return;
            }
            case 24: {
                Fragment.b((Fragment) target);
                return;
            }
            case 25: {
                ResponsiveDialog dialog = (ResponsiveDialog)((LayoutChangeListener)target).owner;
                dialog.applySizing(dialog.currentSizing);
                return;
            }
            case 26: {
                FullyDrawnReporter.a((FullyDrawnReporter) target);
                return;
            }
            case 27: {
                Futures.b((Future) target);
                return;
            }
            case 28: {
                ((GridItemSpacingRecyclerView) target).invalidateItemDecorations();
                return;
            }
        }
        MaterialButton.a((MaterialButton) target);
    }
}
