/*
 * Receives the article that a word-of-the-day or random-word pick settled on, as an msdict
 * article URL ("dict?article&open&idx=N"); an empty URL means that the picked dictionary is not
 * the one the engine has open.
 */
package unnamed;

public interface ArticleDisplayCallback {
    void showArticle(String url);

    /** Told the word-of-the-day entry that was picked, before its article is looked up. */
    default void onWordChosen(WotdEntry entry) {
    }
}
