/*
 * A fixed menu item source that always reports id 0, an empty title and type 2.
 */
package unnamed;

public final class EmptyMenuItem implements MenuItemSource {

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final int getType() {
        return 2;
    }
}
