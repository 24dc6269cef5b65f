/*
 * Read access to an item's numeric type, title and numeric id.
 */
package unnamed;

public interface ItemInfo {
    int getType();
    String getTitle();
    int getId();
}
