/*
 * The screen an article screen (ArticleFragment.navigationHost) navigates within.
 */
package unnamed;

public interface NavigationHost {
}
