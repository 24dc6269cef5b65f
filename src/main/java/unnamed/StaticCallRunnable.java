/*
 * Wraps a parameterless call in a Runnable, with kind selecting which one run performs. Most cases
 * forward to a single library or app helper. Cases 11 and 19 flush a static list of pending
 * runnables onto the main-thread handler, and case 18 inspects a shared listener set under its
 * lock. The instance holds no other state, so the same object can be posted repeatedly.
 */
package unnamed;

import com.appsflyer.internal.AFj1rSDK;
import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;

public final class StaticCallRunnable implements Runnable {
    /**
     * 0 to 21 have their own cases, with 13 doing nothing; any other value runs the AFj1rSDK call.
     */
    public final int kind;

    public StaticCallRunnable(int kind) {
        this.kind = kind;
    }

    private void noop() {}

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ANRDetector.a();
                return;
            case 1:
                ActivityLifecycleTracker.e();
                return;
            case 2:
                ActivityLifecycleTracker.a();
                return;
            case 3:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 4:
                AnalyticsUserIDStore.a();
                return;
            case 5:
                AppEventQueue.f();
                return;
            case 6:
                AppEventQueue.c();
                return;
            case 7:
                AppEventsLoggerImpl.Companion.a();
                return;
            case 8:
                CrashlyticsWorker.c();
                return;
            case 9:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
                return;
            case 10:
                InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
                return;
            case 11:
                {
                    PendingRunnableQueue.activeTask = null;
                    ArrayList pending = PendingRunnableQueue.pending;
                    PropertyRef[] properties = HandlerHolder.delegatedProperties;
                    // Posting only queues each runnable on the handler in list order; none of them
                    // runs inside this loop.
                    for (Runnable runnable : (ArrayList<Runnable>) pending) {
                        MainThread.handler.post(runnable);
                    }
                    // Cleared after the loop rather than during it, since removing from an
                    // ArrayList inside a for-each over it throws ConcurrentModificationException.
                    pending.clear();
                    return;
                }
            case 12:
                MetadataIndexer.a();
                return;
            case 13:
                // Kind 13 returns without making any call.
                return;
            case 14:
                ModelManager.c();
                return;
            case 15:
                ModelManager.b();
                return;
            case 16:
                ModelManager.a();
                return;
            case 17:
                NativeProtocol.a();
                return;
            case 18:
                {
                    Set listeners = LockHolder.listeners;
                    // Holding the set's monitor keeps other code synchronized on it from changing
                    // it mid-read. An empty set completes normally. Otherwise the first element
                    // decides the throw: a null element gives NullPointerException through throw
                    // null, and anything else gives ClassCastException.
                    synchronized (listeners) {
                        Iterator iterator = listeners.iterator();
                        if (iterator.hasNext()) {
                            if (iterator.next() == null) {
                                throw null;
                            }
                            throw new ClassCastException();
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    return;
                }
            case 19:
                {
                    // Assigning Unit makes initialized non-null before the queued runnables are
                    // posted; the same post-then-clear as case 11 follows.
                    MainThreadDispatcher.initialized = Unit.INSTANCE;
                    ArrayList pending = MainThreadDispatcher.pending;
                    PropertyRef[] properties = HandlerHolder.delegatedProperties;
                    for (Runnable runnable : (ArrayList<Runnable>) pending) {
                        MainThread.handler.post(runnable);
                    }
                    pending.clear();
                    return;
                }
            case 20:
                SuggestedEventsManager.a();
                return;
            case 21:
                UserDataStore.c();
                return;
            default:
                AFj1rSDK.a();
        }
    }
}
