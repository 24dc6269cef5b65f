/*
 * Callbacks that receive a dictionary name with either a selected word or a search result.
 */
package unnamed;

public interface DictionaryListener {

    void onWordSelected(String dictName, String result);

    void onSearchResult(String dictName, String searchExpression, AudioPlaybackView result);
}
