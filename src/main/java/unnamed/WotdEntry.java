/*
 * One fixed word of the day from assets/wotd.txt ("word,,text" lines), read by
 * WordOfTheDay.getInstance; WotdDataFetcher opens the article for word.
 */
package unnamed;

public final class WotdEntry {
    public String word;
    public String text;
}
