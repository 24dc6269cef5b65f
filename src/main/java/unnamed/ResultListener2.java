/*
 * Told the word of each new article an article screen shows (ArticleSearchCallback.onEvent): the
 * article pager shows it as its title.
 */
package unnamed;

public interface ResultListener2{

        void setArticleTitle(String query);
}
