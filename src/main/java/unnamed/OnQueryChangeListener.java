/*
 * The listener that views.SearchView keeps for changes of its query text; MainActivity's
 * SearchQueryListener is the one that is set.
 */
package unnamed;

public interface OnQueryChangeListener {
}
