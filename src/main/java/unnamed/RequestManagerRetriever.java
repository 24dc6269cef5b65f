/*
 * Hands out RequestManager instances for a Context. On the main thread, a FragmentActivity gets
 * one manager per Lifecycle, cached in the tracker and started unless the activity is finishing,
 * and other ContextWrappers are unwrapped. Every other case shares one lazily created
 * application-wide manager: background-thread calls, Application contexts, and wrappers whose base
 * has no application context. All instances share one static pool, which is handed to the tracker.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;

import java.util.HashMap;

public final class RequestManagerRetriever implements Handler.Callback {
    /**
     * Built once in the static block and assigned to pool by every constructor, so all retrievers
     * share it.
     */
    public static final PublicSuffixHelper sharedPool;
    public final PublicSuffixHelper pool;
    public final FrameWaiter connectivityFactory;
    public final RequestManagerTracker lifecycleTracker;
    public volatile RequestManager applicationManager;

    static {
        sharedPool = new PublicSuffixHelper(4);
    }

    public RequestManagerRetriever() {
        new ArrayMap<>();
        pool = sharedPool;
        lifecycleTracker = new RequestManagerTracker(pool);
        // A FirstFrameWaiter is used only when hardware bitmaps are supported and the
        // wait-for-first-frame flag is on; otherwise a SettingsHolder(19) is used.
        // getRequestManager calls registerSelf on it for each live FragmentActivity.
        connectivityFactory = (HardwareBitmapConfig.hardwareBitmapsSupported && HardwareBitmapConfig.waitForFirstFrame) ? new FirstFrameWaiter() : new SettingsHolder(19);
    }

    /**
     * Follows ContextWrapper base contexts recursively until an Activity is found, returning null
     * if the chain ends in a non-wrapper context.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            return findActivity(contextWrapper.getBaseContext());
        }
        return null;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Handles no messages; returning false lets the Handler process each message itself.
        return false;
    }

    public final RequestManager getRequestManager(Context context) {
        if (context == null) {
            CallbackDispatcher.throwIllegalArgument("You cannot start a load on a null Context");
            return null;
        } else if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                boolean isMainLooper;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    isMainLooper = true;
                } else {
                    isMainLooper = false;
                }
                if (!isMainLooper) {
                    return getRequestManager(activity.getApplicationContext());
                }
                // Destroyed activities are refused; only a live activity gets a lifecycle-bound
                // manager.
                if (!activity.isDestroyed()) {
                    connectivityFactory.registerSelf(activity);
                    Activity findViewById = findActivity(activity);
                    boolean z;
                    // findActivity returns the activity itself here, since a FragmentActivity is
                    // an Activity, so z is false only when the activity is finishing, and such a
                    // manager is then not started.
                    if (findViewById != null && findViewById.isFinishing()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    Glide glide = Glide.get(activity.getApplicationContext());
                    RequestManagerTracker tracker = lifecycleTracker;
                    Lifecycle lifecycle = activity.getLifecycle();
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    tracker.getClass();
                    ThreadChecks.assertMainThread();
                    ThreadChecks.assertMainThread();
                    // Managers are keyed by the activity's Lifecycle, so repeated calls for the
                    // same activity return the cached manager without building a new one.
                    RequestManager existing = (RequestManager) ((HashMap) tracker.managers).get(lifecycle);
                    if (existing == null) {
                        LifecycleAdapter lifecycleListener = new LifecycleAdapter(lifecycle);
                        PublicSuffixHelper publicSuffixHelper = (PublicSuffixHelper) tracker.factory;
                        FragmentTreeNode treeNode = new FragmentTreeNode(tracker, supportFragmentManager);
                        publicSuffixHelper.getClass();
                        // The new manager observes the Lifecycle through LifecycleAdapter and the
                        // activity's fragments through FragmentTreeNode over its support
                        // FragmentManager.
                        RequestManager created = new RequestManager(glide, lifecycleListener, treeNode, activity);
                        ((HashMap) tracker.managers).put(lifecycle, created);
                        // Registered on the adapter after the map entry is stored, and given the
                        // tracker and the same lifecycle key used for that entry.
                        lifecycleListener.addListener(new LifecycleRemovalListener(tracker, lifecycle));
                        if (z) {
                            created.onStart();
                        }
                        return created;
                    }
                    return existing;
                }
                CallbackDispatcher.throwIllegalArgument("You cannot start a load for a destroyed activity");
                return null;
            } else if (context instanceof ContextWrapper) {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                if (contextWrapper.getBaseContext().getApplicationContext() != null) {
                    return getRequestManager(contextWrapper.getBaseContext());
                }
            }
        }
        // Double-checked lazy creation: the volatile field is tested without the lock and again
        // inside it, so concurrent first calls build only one application manager.
        if (applicationManager == null) {
            synchronized (this) {
                if (applicationManager == null) {
                    Glide glide = Glide.get(context.getApplicationContext());
                    PublicSuffixHelper publicSuffixHelper = pool;
                    PrefsWriter prefsWriter = new PrefsWriter(21);
                    SettingsHolder settingsHolder = new SettingsHolder(22);
                    Context applicationContext = context.getApplicationContext();
                    publicSuffixHelper.getClass();
                    // Built on the application context, with PrefsWriter(21) and
                    // SettingsHolder(22) in the slots the per-activity manager fills with its
                    // lifecycle adapter and tree node; it is never started here.
                    applicationManager = new RequestManager(glide, prefsWriter, settingsHolder, applicationContext);
                }
            }
        }
        return applicationManager;
    }
}
