/*
 * The host of an article screen that owns its options: the article pager, which shows the text
 * size popup and refreshes its premium views.
 */
package unnamed;

public interface OptionsListener {
    void refresh();
}
