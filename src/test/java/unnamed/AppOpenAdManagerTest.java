/*
 * Checks one cycle of the app-open ad manager held by the application's lifecycle tracker. The
 * main screen's start begins a load, the app goes to the background and comes back, and the
 * manager's state is then inspected. The assertions require that after the return no ad is held or
 * loading, the resumed activity is the current one, and a new load callback has replaced the
 * first.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import dictserver.DictionaryServer;

/**
 * The app-open ad: the main screen asks for one for an unpaid user; the stand-in's no-fill answer
 * ends that load, so coming back from the background shows nothing and asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLoadAnsweredWithNoFillShowsNothingAndTheReturnAsksAgain() throws Exception {
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = AppStarter.startMain();
        ProcessLifecycleTracker tracker = ((MSDictApp) RuntimeEnvironment.getApplication()).processLifecycleTracker;
        AppOpenAdManager ads = tracker.adManager;
        // The first callback is kept to show later that the return started another load.
        AppOpenLoadCallback firstLoad = ads.loadCallback;
        assertNotNull(firstLoad);
        // Right after start no ad has loaded, so the manager must not plan to show one on resume.
        assertFalse(ads.shouldShowOnResume);

        controller.pause().stop();
        // Advances the main looper two seconds after stop, so the tracker has time to mark the app
        // as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tracker.inBackground);

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.inBackground);
        assertNull(ads.appOpenAd);
        assertFalse(ads.isLoadingAd);
        assertSame(controller.get(), ads.currentActivity);
        // A different callback object means a new load was started on the return to the
        // foreground.
        assertNotSame(firstLoad, ads.loadCallback);
    }
}
