/*
 * Tests the offline download end to end, driving the app as a user does through settings, dialogs
 * and notification buttons. Each test copies the server's word lists to a temporary folder that it
 * may edit, starts the dictionary server on that copy and resets the static downloading flag. In
 * Robolectric, starting a service only records the intent, so deliverStartedService takes the next
 * intent for DownloadService and calls onStartCommand. The tests call it after each action that
 * starts the service. waitFor idles the main looper with short sleeps until a condition holds, so
 * checks on files, on notification 1001's text and on dialog titles tolerate background work.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import android.widget.FrameLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dictserver.DictionaryServer;
import unnamed.DictionaryInfo;
import unnamed.DownloadTask;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/**
 * The offline copy: DownloadService downloads every dictionary to the engine's cache folder, shows
 * its progress notification and reports completion, failure and newer server files to the main
 * screen, which the app reaches through its licence screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private Application app;
    private DictionaryServer server;
    /**
     * Taken from the MSDictEngine2 singleton; localCopy looks for files in its cache folder.
     */
    private MSDictEngine engine;
    private DownloadService service;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** The server's word lists, a copy that a test may change. */
    private Path wordLists;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Without this grant, the service's progress notification is not posted and
        // notificationText has nothing to read.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        wordLists = folder.getRoot().toPath();
        TestDictionaries.copyWordLists(wordLists);
        // The server reads from the temporary copy, so a test's edits to those files, such as an
        // added line or a modification time, change what the server offers.
        server = TestDictionaries.start(app, wordLists);
        engine = (MSDictEngine) MSDictEngine2.getInstance(app).state;
        // The flag is static and outlives a test in the same JVM, so it is reset here.
        DownloadService.isDownloading = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The main screen from the app's start, once the engine has answered what the screen asked. */
    private MainActivity startMain() throws Exception {
        MainActivity main = TestMain.start();
        TestMain.idleUntilAnswered(main);
        return main;
    }

    /** Hands the service the next intent the app started it with, as Android does. */
    private void deliverStartedService() throws InterruptedException {
        // A holder, because the lambda below cannot assign a local.
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> {
            // Skips started intents for other services. When the queue runs dry it returns false,
            // so waitFor idles and asks again.
            while (started[0] == null || !DownloadService.class.getName().equals(started[0].getComponent().getClassName())) {
                started[0] = shadowOf(app).getNextStartedService();
                if (started[0] == null) {
                    return false;
                }
            }
            return true;
        }));
        Intent intent = started[0];
        // A service that stopped itself is built anew, as Android would create it for the next
        // start. Otherwise the same instance, with its download state, gets the intent.
        if (service == null || shadowOf(service).isStoppedBySelf()) {
            service = Robolectric.buildService(DownloadService.class, intent).create().get();
        }
        service.onStartCommand(intent, 0, 1);
    }

    /** Settings' "download", then OK under the size that the app asks about. */
    private void startDownload(MainActivity main) throws InterruptedException {
        // The download_data preference starts the service the first time. The service then asks
        // about the size in the free-space dialog.
        TestMain.tapPreference(TestMain.openSettings(main), "download_data");
        deliverStartedService();
        assertTrue(waitFor(() -> dialogTitled(main, R.string.free_space_title)));
        // The engine is idle when the user answers (a reset under a running request fails it, and
        // the engine's error handling then clears the cache folder).
        TestMain.idleUntilAnswered(main);
        // OK starts the service a second time, and that start is delivered next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        deliverStartedService();
    }

    /** Taps a button of the download's notification, as the user does in the notification shade. */
    private void tapNotificationButton(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1001 is the id the service posts under. Its contentView is inflated so a button can be
        // clicked, which starts the service again.
        shadowOf(manager).getNotification(1001).contentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
        deliverStartedService();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 750 rounds of 20 ms, about 15 seconds.
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check, so a condition that turned true during the final sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static boolean dialogTitled(Context context, int title) {
        return dialogTitled(context.getString(title));
    }

    /** True when a dialog with this title shows (others, such as the app's own prompts, may show after it). */
    private static boolean dialogTitled(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into "null", which matches no real title.
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    private File localCopy(int i) {
        // The copy is named by the dictionary's id inside the cache folder. Index 0 is food and
        // index 1 is colours in the list order the tests rely on.
        return new File(engine.getCacheFolder(), engine.loadDictionaryList()[i].id);
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1001);
        // Null when notification 1001 is not posted, as after a cancel.
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void theSettingsDownloadLeadsToALocalCopyThatTheEngineOpens() throws Exception {
        MainActivity main = startMain();
        startDownload(main);
        // The download_title dialog marks completion. On failure, the message shows the
        // notification's text.
        assertTrue("notification: " + notificationText(), waitFor(() -> dialogTitled(main, R.string.download_title)));
        assertTrue(localCopy(0).isFile() && localCopy(1).isFile());
        // The copy has the same length as the server's food file.
        assertEquals(server.file("food").length, localCopy(0).length());
        assertFalse(DownloadService.isDownloading);
        assertEquals(main.getString(R.string.download_complete_message), notificationText());
        // Completion also turns the offline switch on.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("offline_switch", false));


        // The open dictionary reads the copy now: with the server gone, a word is still looked up.
        server.stop();
        main.getOnBackPressedDispatcher().onBackPressed(); // from the settings to the search box
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing "\n" submits the query.
        main.getSearchView().setQuery("pear\n", false);
        String article = TestMain.articlePage(main).articleView.getText();
        assertTrue(article, article.contains("narrow at the stalk end"));
    }

    /** Update, in the dialog that a newer server file brings, replaces the copy with that file. */
    @Test
    public void updateReplacesTheCopyAndItsNewWordIsFoundOffline() throws Exception {
        // With the switch on and both copies present, the start checks the server for newer files.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("offline_switch", true).commit();
        for (int i = 0; i < 2; i++) {
            Files.write(localCopy(i).toPath(), server.file(i == 0 ? "food" : "colours"));
            // Both copies get one fixed modification time, older than the server's files.
            localCopy(i).setLastModified(1590999000000L);
        }
        // The new line exists only in the server's file, so finding it later proves that the copy
        // was replaced.
        Files.write(wordLists.resolve("food.txt"), "kiwi\tA brown fruit, green inside.\n".getBytes(), StandardOpenOption.APPEND);
        MainActivity main = startMain();
        // The main screen's start starts the service, which compares the copies with the server.
        deliverStartedService();
        assertTrue(waitFor(() -> dialogTitled("Database Update")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliverStartedService();
        // After Update, the same size prompt appears as for a settings download.
        assertTrue(waitFor(() -> dialogTitled(main, R.string.free_space_title)));
        // The engine is left idle before OK, for the same reason as in startDownload.
        TestMain.idleUntilAnswered(main);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliverStartedService();
        assertTrue(waitFor(() -> dialogTitled(main, R.string.download_title)));

        // With the server gone, "kiwi" can only come from the replaced copy.
        server.stop();
        main.getSearchView().setQuery("kiwi\n", false);
        String article = TestMain.articlePage(main).articleView.getText();
        assertTrue(article, article.contains("A brown fruit, green inside."));
    }

    @Test
    public void aPausedDownloadKeepsItsPartAndResumesWithARangeRequest() throws Exception {
        byte[] food = server.file("food");
        CountDownLatch firstHalfSent = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        List<String> ranges = new ArrayList<>();
        // Port 0 takes any free port on the loopback address.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/food", exchange -> {
            // Records each request's Range header, null when absent. Index 0 is the size probe, 1
            // the first download and 2 the resumed one.
            ranges.add(exchange.getRequestHeaders().getFirst("Range"));
            boolean download = ranges.size() == 2; // after the size probe: it stalls halfway until paused
            // Every answer is status 200 with the whole file's length.
            exchange.sendResponseHeaders(200, food.length);
            try (OutputStream out = exchange.getResponseBody()) {
                int half = download ? food.length / 2 : food.length;
                out.write(food, 0, half);
                out.flush();
                if (download) {
                    firstHalfSent.countDown();
                    // Holds the second half for up to 5 seconds, until the test has tapped pause.
                    paused.await(5, TimeUnit.SECONDS);
                }
                out.write(food, half, food.length - half);
            } catch (Exception e) {
                // the client went away
            }
        });
        slow.start();
        try {
            DictionaryInfo dictionary = engine.loadDictionaryList()[0];
            // Points the first dictionary's download at the slow server.
            dictionary.downloadUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/food";
            MainActivity main = startMain();
            startDownload(main);
            assertTrue(firstHalfSent.await(5, TimeUnit.SECONDS));
            tapNotificationButton(R.id.buttonStartPause);
            // Released only after the pause tap, so the handler can finish.
            paused.countDown();
            // The first task in the service's download list is food's. The pause has taken effect
            // once that task's thread field is null.
            DownloadTask task = ((ArrayList<DownloadTask>) service.downloadManager.getSecond()).get(0);
            assertTrue(waitFor(() -> task.thread == null));
            assertFalse(DownloadService.isDownloading);
            // No finished copy yet; the bytes received so far stay in a file named like the copy
            // with ".part" after it.
            assertFalse(localCopy(0).exists());
            File part = new File(localCopy(0).getPath() + ".part");
            long partLength = part.length();
            assertTrue(partLength > 0);

            // The same button resumes.
            tapNotificationButton(R.id.buttonStartPause);
            assertTrue(waitFor(() -> dialogTitled(main, R.string.download_title)));
            // The resume asks from the first byte it lacks: with 5000 bytes kept, the header is
            // "bytes=5000-".
            assertEquals("bytes=" + partLength + "-", ranges.get(2));
            assertEquals(food.length, localCopy(0).length());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void cancellingTheDownloadSizeStopsTheDownload() throws Exception {
        MainActivity main = startMain();
        TestMain.tapPreference(TestMain.openSettings(main), "download_data");
        deliverStartedService();
        assertTrue(waitFor(() -> dialogTitled(main, R.string.free_space_title)));
        // The negative button declines the size.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel starts the service once more, and that start must end without a download.
        deliverStartedService();
        assertFalse(DownloadService.isDownloading);
        // No progress notification is left posted.
        assertNull(notificationText());
        assertFalse(localCopy(0).exists());
    }

    @Test
    public void aFailedDownloadShowsTheErrorNotificationAndTheSettingsTryAgain() throws Exception {
        DictionaryInfo dictionary = engine.loadDictionaryList()[0];
        String url = dictionary.downloadUrl;
        // The server has no file at this path, so the download fails.
        dictionary.downloadUrl = url.replace("/dicts/food", "/dicts/missing");
        MainActivity main = startMain();
        startDownload(main);
        assertTrue(waitFor(() -> main.getString(R.string.download_error_message).equals(notificationText())));
        assertFalse(DownloadService.isDownloading);
        assertFalse(localCopy(0).exists());

        // With the address restored, a second start from the settings completes, because the
        // failure left no copy behind.
        dictionary.downloadUrl = url;
        startDownload(main); // the user starts it again
        assertTrue(waitFor(() -> dialogTitled(main, R.string.download_title)));
        assertTrue(localCopy(0).isFile());
    }

    @Test
    public void aNewerServerFileIsOfferedAsAnUpdateAtTheNextStart() throws Exception {
        // The switch is on and both copies are present, so the start checks for updates.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("offline_switch", true).commit();
        for (int i = 0; i < 2; i++) {
            Files.write(localCopy(i).toPath(), server.file(i == 0 ? "food" : "colours"));
            // Copies two days ahead of now are newer than any server file, so no update is
            // offered.
            localCopy(i).setLastModified(System.currentTimeMillis() + 2 * 86400000L);
        }
        MainActivity main = startMain();
        deliverStartedService();
        // assertFalse waits out the full 15 seconds of waitFor before passing.
        assertFalse(waitFor(() -> dialogTitled("Database Update")));

        // A copy saved at 12:30 UTC, the server's file changed at 13:00 the same day.
        Files.setLastModifiedTime(wordLists.resolve("colours.txt"), FileTime.from(Instant.parse("2020-06-01T13:00:00Z")));
        localCopy(1).setLastModified(Instant.parse("2020-06-01T12:30:00Z").toEpochMilli());
        // A second start repeats the check, now with the colours copy older than the server's
        // file.
        startMain();
        deliverStartedService();
        assertTrue(waitFor(() -> dialogTitled("Database Update")));
    }

    /** A device in German reads the server's English timestamp too. */
    @Test
    public void aNewerServerFileIsOfferedOnADeviceInGerman() throws Exception {
        Locale before = Locale.getDefault();
        // Sets German as the default locale for the whole JVM; the finally block restores it so
        // that later tests keep theirs.
        Locale.setDefault(Locale.GERMANY);
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("offline_switch", true).commit();
            for (int i = 0; i < 2; i++) {
                // Both copies are written with their write time; only the colours copy is then set
                // older than the server's file.
                Files.write(localCopy(i).toPath(), server.file(i == 0 ? "food" : "colours"));
            }
            Files.setLastModifiedTime(wordLists.resolve("colours.txt"), FileTime.from(Instant.parse("2020-06-01T13:00:00Z")));
            localCopy(1).setLastModified(Instant.parse("2020-06-01T12:30:00Z").toEpochMilli());
            startMain();
            deliverStartedService();
            assertTrue(waitFor(() -> dialogTitled("Database Update")));
        } finally {
            Locale.setDefault(before);
        }
    }
}
