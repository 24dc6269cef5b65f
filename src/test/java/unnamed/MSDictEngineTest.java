/*
 * Drives the dictionary engine through MSDictEngine2's listener queue and checks what each request
 * reports. Each test builds a Request, adds it with addListener, then idles the main looper in a
 * loop until onFinish marks it finished. Request logs the event, position and not-found callbacks
 * as strings in arrival order and keeps the last article tree. The word list is read back through
 * getWordAt. Setup starts the test dictionary server and takes the engine singleton; teardown
 * stops the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import dictserver.DictionaryServer;

/**
 * The dictionary engine as the app asks it: a request (an ErrorHandler, as the app's own requests
 * are) queued on MSDictEngine2 with a url "<dictionary id>?<query>", answered on the main looper
 * from the stand-in dictionary server.
 */
@RunWith(RobolectricTestRunner.class)
public class MSDictEngineTest {
    private DictionaryServer server;
    private Context context;
    private MSDictEngine2 engine2;

    /** Records what the engine reports for one request. */
    static final class Request extends ErrorHandler {
        /**
         * Entries look like "event apple", "position 9" or "not found <url>". Tests search them
         * with contains, or read the last one.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Overwritten by each onEvent, so it holds the last tree reported, and stays null if no
         * event came.
         */
        HtmlNode article;
        boolean finished;

        Request(String url) {
            super(url);
        }

        @Override
        public Context getContext3() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void onEvent(String word, HtmlNode tree, String url) {
            article = tree;
            events.add("event " + word);
        }

        @Override
        public void onProgress(int position) {
            events.add("position " + position);
        }

        @Override
        public void onMessage(String url) {
            events.add("not found " + url);
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(context);
        engine2 = MSDictEngine2.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Treats engine2.state as an MSDictEngine. In these tests index 0 holds the food words (apple
     * to pear) and index 1 the colour words (blue, green).
     */
    private DictionaryInfo dictionary(int i) {
        return ((MSDictEngine) engine2.state).loadDictionaryList()[i];
    }

    private Request ask(String query) throws InterruptedException {
        // Builds "<id>?<query>" for the first dictionary, e.g. "<id>?open&txt=apple".
        Request request = new Request(dictionary(0).id + "?" + query);
        return run(request);
    }

    private Request run(Request request) throws InterruptedException {
        engine2.addListener(request);
        // At most 600 rounds of 20 ms, about 12 seconds. Each round runs the tasks posted to the
        // main looper, then sleeps so time passes before the next check.
        for (int i = 0; i < 600 && !request.finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // If the loop ran out before onFinish, the test fails with this message.
        assertTrue("request finished", request.finished);
        return request;
    }

    private List<String> words() {
        List<String> words = new ArrayList<>();
        // Twelve positions, the size of the food list checked in the collation test.
        for (int i = 0; i < 12; i++) {
            words.add(engine2.getWordAt(i));
        }
        return words;
    }

    @Test
    public void openGivesTheArticleTree() throws Exception {
        Request request = ask("open&txt=apple");
        assertTrue(request.events.contains("event apple"));
        assertTrue(request.article.toString().startsWith("<body><p>apple</p><p>A round fruit"));
    }

    @Test
    public void locateGivesTheWordListPosition() throws Exception {
        // In the sorted list apple is 0 and lemon 8, so "me" lands on melon at 9.
        assertTrue(ask("locate&txt=me").events.contains("position 9"));
    }

    @Test
    public void variantsShowOneHitAndListTheMatchingEntries() throws Exception {
        Request one = ask("variants&txt=olive");
        assertTrue(one.events.contains("event olive"));
        assertTrue(one.article.toString().contains("A small oval fruit"));

        Request list = ask("variant-list&txt=olive");
        assertTrue(list.events.contains("event olive"));
        // The first child of the article's first child is the entry link. "?idx=10" points at
        // position 10, where Olive stands in the word list.
        HtmlNode link = list.article.firstChild.firstChild;
        assertEquals(7, link.type);
        assertEquals("?idx=10", link.getAttribute(1));
    }

    @Test
    public void aMissingWordIsReportedNotFound() throws Exception {
        Request request = ask("open&txt=zzz");
        assertNull(request.article);
        // Only the last event is checked, so whatever was logged before the not-found report does
        // not matter.
        assertTrue(request.events.get(request.events.size() - 1).startsWith("not found "));
    }

    @Test
    public void theWordListReadsBackInCollationOrder() throws Exception {
        // The cache-index request runs to completion before words() reads the list.
        ask("cache-index");
        // Cherry and Olive sit among the lowercase words, so case is ignored. Plain String
        // ordering would put both capitals before apple.
        assertEquals(List.of("apple", "bread", "Cherry", "date", "egg", "fig", "grape", "honey", "lemon", "melon",
                "Olive", "pear"), words());
    }

    @Test
    public void openingTheSecondDictionarySwitchesToIt() throws Exception {
        ask("open&txt=apple");
        Request colours = run(new Request(dictionary(1).id + "?open&txt=green"));
        // The colour dictionary reports "Green" capitalised, though the query was "green".
        assertTrue(colours.events.contains("event Green"));
        assertEquals(dictionary(1).id, ((MSDictEngine) engine2.state).getCurrentDictName());
        assertEquals("blue", engine2.getWordAt(0));
    }

    @Test
    public void streamedAndDownloadedCopiesOpenTheSameDictionary() throws Exception {
        ask("cache-index");
        MSDictEngine engine = (MSDictEngine) engine2.state;
        // The first load goes through a CachedRemoteStream.
        assertTrue(engine.stream instanceof CachedRemoteStream);
        List<String> streamed = words();
        String article = ask("open&txt=honey").article.toString();

        // The server's food file is written into the cache folder under the first dictionary's id.
        // After clearCache, the engine must no longer be streaming, yet give the same honey
        // article and the same twelve words.
        File local = new File(engine.getCacheFolder(), dictionary(0).id);
        Files.write(local.toPath(), server.file("food"));
        engine2.clearCache();
        assertEquals(article, ask("open&txt=honey").article.toString());
        assertFalse(engine.stream instanceof CachedRemoteStream);
        assertEquals(streamed, words());
    }

    @Test
    public void anUnpaidUserStreamsTheFreeUrlNotThePremiumOne() throws Exception {
        // The premium url now points at the colour dictionary. An apple article and apple at
        // position 0 show the free food url was still the one streamed.
        dictionary(0).premiumUrl = dictionary(1).url;
        assertNotNull(ask("open&txt=apple").article);
        assertEquals("apple", engine2.getWordAt(0));
    }
}
