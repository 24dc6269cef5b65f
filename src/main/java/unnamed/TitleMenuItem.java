/*
 * A titled row of the navigation drawer.
 */
package unnamed;

/**
 * Holds a fixed title and id for a drawer row and reports type 1 for every instance.
 */
public final class TitleMenuItem implements MenuItemSource {
    public final String title;
    public final int id;

    public TitleMenuItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    @Override
    public final int getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final int getType() {
        return 1;
    }
}
