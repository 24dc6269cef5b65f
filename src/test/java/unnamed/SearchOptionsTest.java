/*
 * Checks how SearchOptions reads and prints a query string. A query is a list of parts joined by
 * "&", in a fixed order: type, locate method, optional lang=, then idx= or txt=. Parsing returns
 * null for a part out of order, an unknown part, an extra part or bad percent-encoding. Printing
 * percent-encodes text as UTF-8, and the printed string parses back to the same values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SearchOptionsTest {

    @Test
    public void parsesEveryPartInOrder() {
        SearchOptions q = SearchOptions.parse("hidden&locate&lang=en&idx=305");
        // "hidden" is read as type 4.
        assertEquals(4, q.type);
        assertEquals(SearchOptions.LOCATION_LOCATE, q.locateMethod);
        assertEquals("en", q.lang);
        assertEquals(SearchOptions.FORMAT_INDEX, q.format);
        assertEquals(305, q.index);
    }

    @Test
    public void decodesPercentEncodedUtf8Text() {
        // Lower-case hex in an escape is accepted, and "+" stays a literal plus rather than
        // becoming a space.
        SearchOptions q = SearchOptions.parse("variants&txt=caf%C3%a9+x");
        assertEquals(SearchOptions.LOCATION_VARIANTS, q.locateMethod);
        assertEquals(SearchOptions.FORMAT_TEXT, q.format);
        assertEquals("café+x", q.text);
        assertNull(q.lang);
    }

    @Test
    public void rejectsMisorderedUnknownAndBadlyEncodedParts() {
        // Each case breaks one rule: lang before the method, an extra part after the text, a
        // non-hex escape, a raw space, an escape cut short, and a non-digit in the index.
        assertNull(SearchOptions.parse("lang=en&open&txt=a"));
        assertNull(SearchOptions.parse("open&txt=a&more"));
        assertNull(SearchOptions.parse("txt=%G1"));
        assertNull(SearchOptions.parse("txt=a b"));
        assertNull(SearchOptions.parse("txt=%4"));
        assertNull(SearchOptions.parse("idx=12a"));
    }

    @Test
    public void printsAQueryThatParsesBackWithItsLanguage() {
        SearchOptions q = new SearchOptions(0);
        q.type = 0;
        q.locateMethod = SearchOptions.LOCATION_LOCATE;
        q.lang = "de";
        q.setText("é a");
        String s = q.toString();
        // Type 0 prints as "article", é becomes its two UTF-8 bytes in upper-case hex, and the
        // space becomes %20.
        assertEquals("article&locate&lang=de&txt=%C3%A9%20a", s);
        SearchOptions back = SearchOptions.parse(s);
        assertEquals("de", back.lang);
        assertEquals("é a", back.text);
        assertEquals(SearchOptions.LOCATION_LOCATE, back.locateMethod);
    }

    @Test
    public void printsCacheMethodsWithoutTextAndRefusesOtherLocationsWithoutIt() {
        SearchOptions q = new SearchOptions(0);
        q.type = SearchOptions.LOCATION_IGNORE;
        q.locateMethod = SearchOptions.LOCATION_CACHE_INDEX;
        // With the cache-index method, the printed query is the method alone, with no text part.
        assertEquals("cache-index", q.toString());
        q.locateMethod = SearchOptions.LOCATION_OPEN;
        // The open method needs text, so printing it without text throws.
        assertThrows(RuntimeException.class, q::toString);
    }
}
