/*
 * The listener that views.SearchView keeps for the closing of its search box.
 */
package unnamed;

public interface OnCloseListener {
}
