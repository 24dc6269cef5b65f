/*
 * Follows the chain from the boot broadcast to the scheduled job, then to the job's broadcast, the
 * posted notification and the article its tap opens. Between steps it polls the main looper with
 * waitFor. The static helpers waitFor and jobParameters are also used by PromoNotificationTest, so
 * changing them affects both.
 */
package com.fenlerel.msdict.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;
import unnamed.ArticleFragment2;
import unnamed.HomeFragment;
import unnamed.MSDictEngine2;
import unnamed.SearchOptions;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/**
 * The daily word-of-the-day notification: scheduled at boot, its job broadcasts to Notificator,
 * which posts the word; tapping it opens the word in the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayNotificationTest {
    private DictionaryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestDictionaries.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition before each round, so a condition already true costs no idling.
     * Otherwise it runs up to 600 rounds of main-looper idling plus a 25 ms sleep, about 15
     * seconds, which lets work on other threads post back.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** The system's JobParameters for a job id (its constructor is hidden). */
    public static JobParameters jobParameters(int jobId) throws Exception {
        // Takes the declared constructor with the most parameters; on a tie the first one found is
        // kept.
        Constructor<?> constructor = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (constructor == null || c.getParameterCount() > constructor.getParameterCount()) {
                constructor = c;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        // Only the first int gets the job id, later ints get 0, booleans get false, and any other
        // type stays null. For example, types (int, Object, int, boolean) give {jobId, null, 0,
        // false}.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        // Needed because the constructor is not public.
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    @Test
    public void bootSchedulesTheJobWhichPostsTheWordThatOpensInTheMainScreen() throws Exception {
        // The user has started the app: its home card shows the day's word.
        HomeFragment home = (HomeFragment) TestMain.start().getCurrentFragment();
        // The home card loads the word asynchronously, so the test waits for non-empty text before
        // reading it.
        waitFor(() -> home.wotdWord.getText().length() > 0);
        String today = home.wotdWord.getText().toString();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // to the manifest's BootReceiver
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The boot receiver schedules job 1201, which the scheduler only records; the test then
        // starts the service itself.
        waitFor(() -> scheduler.getPendingJob(1201) != null);

        NotificatorJobService service = Robolectric.setupService(NotificatorJobService.class);
        service.onStartJob(jobParameters(1201));
        // Its broadcast reaches the manifest's Notificator as the looper runs.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(broadcast -> "WOTD".equals(broadcast.getAction())));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notificator posts under notification id 1; the test polls because the broadcast is
        // handled as the looper runs.
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        // What the user reads: the heading, and the day's word.
        assertEquals(app.getString(R.string.word_of_the_day_show), shadowOf(notification).getContentTitle().toString());
        String word = shadowOf(notification).getContentText().toString();
        // The notification must carry the same word the home card showed earlier.
        assertEquals(today, word);

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.fenlerel.msdict.intent.action.WOTD", open.getAction());
        // Starting MainActivity with the saved intent stands in for the user's tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment2 screen = (ArticleFragment2) main.getCurrentFragment();
        // The tap opens that same word.
        waitFor(() -> screen.presenter.currentUrl != null);
        // Parses the query of the article's current URL with SearchOptions, takes its index, and
        // asks the engine for the word at that index, which must equal the notified word.
        assertEquals(word, MSDictEngine2.getInstance(main).getWordAt(SearchOptions.parse(Uri.parse(screen.presenter.currentUrl).getQuery()).index));
    }
}
