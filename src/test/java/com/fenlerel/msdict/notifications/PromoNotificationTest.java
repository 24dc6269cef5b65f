/*
 * Sets the trial and billing state the app reads, starts it through TestMain, then checks which
 * jobs the JobScheduler holds. It borrows waitFor and jobParameters from
 * WordOfTheDayNotificationTest. The trial job is run by hand to see its notification and the buy
 * screen its tap opens.
 */
package com.fenlerel.msdict.notifications;

import static com.fenlerel.msdict.notifications.WordOfTheDayNotificationTest.jobParameters;
import static com.fenlerel.msdict.notifications.WordOfTheDayNotificationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenlerel.libs.msbase.billing.PurchaseFlavored;
import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;
import unnamed.AppHelper;
import unnamed.RegistrationInfo;
import unnamed.TestDictionaries;
import unnamed.TestMain;
import unnamed.WotdDataFetcher;

/**
 * The trial reminder from the app's start: installed six days ago on a seven-day trial, the start
 * schedules tomorrow's reminder; its job posts the buy notification, whose tap opens the buy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoNotificationTest {
    private DictionaryServer server;
    private Application app;
    private JobScheduler scheduler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = TestDictionaries.start(app);
        // Billing purchases and RegistrationInfo are static, so they are cleared to make the user
        // count as unpaid whatever an earlier test left.
        AppHelper.billingManager.purchases = null;
        RegistrationInfo.instance = null;
        // Both days get the same value; for example, if today is day 100, FIRST_DAY and
        // INSTALL_DAY are both stored as 94.
        int sixDaysAgo = AppHelper.currentDayNumber() - 6;
        WotdDataFetcher.getPrefs(app).edit().putInt("FIRST_DAY", sixDaysAgo).putInt("INSTALL_DAY", sixDaysAgo).commit();
        scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @After
    public void tearDown() {
        // The paid test stores a purchase in this static field, so it is cleared again so that it
        // does not leak into later tests.
        AppHelper.billingManager.purchases = null;
        server.stop();
    }

    @Test
    public void theTrialJobPostsTheBuyNotificationWhichOpensTheBuyScreen() throws Exception {
        TestMain.start();
        // The app's start schedules the job asynchronously, so the scheduler is polled until job
        // 1204 appears.
        waitFor(() -> scheduler.getPendingJob(1204) != null);

        // The scheduled job is not run by the scheduler here; the service is created and its
        // onStartJob called with parameters carrying id 1204.
        Robolectric.setupService(NotificatorJobService.class).onStartJob(jobParameters(1204));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(4) != null);
        Notification notification = shadowOf(manager).getNotification(4);
        assertEquals("channel_Trial", notification.getChannelId());

        // The content intent's saved intent is what a tap on the notification would deliver.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.fenlerel.msdict.intent.action.BUY", open.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment tagged "de" records through its "comes-from" argument that it was
        // opened from the trial notification.
        assertEquals("Notification_Trial", main.findFragment("de").getArguments().getString("comes-from"));
    }

    @Test
    public void aPaidUserGetsTheWordOfTheDayButNoTrialOrPromoJob() throws Exception {
        // A single PurchaseFlavored in the static purchases list is enough for the app to treat
        // the user as paid.
        AppHelper.billingManager.purchases = new ArrayList<>(List.of(new PurchaseFlavored()));
        TestMain.start();
        waitFor(() -> scheduler.getPendingJob(1201) != null);
        // Once job 1201 is pending, the start's scheduling has run, so the absence of 1204 and
        // 1202 is meaningful rather than early.
        assertNull(scheduler.getPendingJob(1204));
        assertNull(scheduler.getPendingJob(1202));
    }
}
