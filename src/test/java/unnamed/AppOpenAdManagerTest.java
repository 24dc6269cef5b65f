package unnamed;

import static org.junit.Assert.assertFalse;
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

/** The app-open ad: the app going to the background and back asks for one; with none loaded, nothing shows. */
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
    public void comingBackFromTheBackgroundShowsNoAdWhenNoneIsLoaded() throws Exception {
        // Android starts the manifest's providers with the process; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<MainActivity> controller = AppStarter.startMain();
        ProcessLifecycleTracker tracker = ((MSDictApp) RuntimeEnvironment.getApplication()).processLifecycleTracker;
        AppOpenAdManager ads = tracker.adManager;

        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(tracker.inBackground);

        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tracker.inBackground);
        assertNull(ads.appOpenAd);
        assertFalse(ads.isLoadingAd);
        assertSame(controller.get(), ads.currentActivity);
    }
}
