/*
 * Checks the header block that the dictionary server sends for the "food" file. The server is
 * started once for the class on port 0, which takes any free port; get reads a whole HTTP body,
 * and parse runs a TableParser that feeds a FieldDecoder filling a RawDocumentData. The first test
 * reads record 0 and checks title, charset, block numbers and the word pages' counts and first
 * words. The second feeds a two-byte block with the wrong root and expects the error to surface as
 * a LoadWrapperException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dictserver.DictionaryServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryHeaderTest {
    /**
     * Static, because the server lives for the whole class.
     */
    private static DictionaryServer server;
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new DictionaryServer(Paths.get("stubs/dictserver"));
        // start(0) returns the port it bound; tests add "&record=" with a record number to this
        // url.
        url = "http://127.0.0.1:" + server.start(0) + "/pdb?file=food";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static byte[] get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is closed by try-with-resources once the body is copied.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    private static RawDocumentData parse(byte[] block) {
        RawDocumentData header = new RawDocumentData();
        // The decoder receives the parser's events and writes fields into header.
        FieldDecoder fields = new FieldDecoder(header);
        TableParser parser = new TableParser();
        parser.setListener(fields);
        // The test expects decode to return false for a full header block, and the decoder to end
        // in state 1.
        assertFalse(parser.decode(block.length, block));
        assertEquals(1, fields.state);
        return header;
    }

    @Test
    public void servedHeaderListsTheWordPagesInCollationOrder() throws Exception {
        RawDocumentData header = parse(get(url + "&record=0"));
        assertEquals("food", header.title);
        assertEquals("UTF-8", header.charset);
        assertEquals(1, header.wordCollatorBlock);
        assertEquals(0, header.stylesBlock);
        // No table of contents block is given and there are no index records.
        assertTrue(header.tocBlock >= 65535);
        assertNull(header.indexRecords);
        EntryRecord[] pages = header.wordRecords;
        int words = 0;
        for (EntryRecord page : pages) {
            // Summing each page's value counts the words: the three pages total 12.
            words += page.value;
        }
        assertEquals(12, words);
        // "Olive" follows "melon": the collator ignores case
        assertEquals("apple", new String(pages[0].data, "UTF-8"));
        assertEquals("fig", new String(pages[1].data, "UTF-8"));
        assertEquals("Olive", new String(pages[2].data, "UTF-8"));
    }

    @Test
    public void headerWithAnotherRootIsRefused() {
        // a word table (element 7) where the root element 0 belongs
        byte[] block = {0x60 | 7, 0};
        try {
            // parse should throw; fail() is reached only if it returns.
            parse(block);
            fail();
        } catch (LoadWrapperException e) {
            // The format error reaches the caller wrapped, held in the cause field.
            assertTrue(e.cause instanceof FormatException);
        }
    }
}
