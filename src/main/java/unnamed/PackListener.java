/*
 * Told which pack (a named set of dictionaries) the user picked in an article.
 */
package unnamed;

public interface PackListener {
    void onPackSelected(String packName);
}
