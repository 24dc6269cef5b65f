/*
 * A row of the navigation drawer: its id (100 home ... 504 help), title and row type (1 a titled
 * row, 2 the separator).
 */
package unnamed;

public interface MenuItemSource {
    int getId();

    String getTitle();

    int getType();
}
