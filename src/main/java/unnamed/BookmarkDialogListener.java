/*
 * A fragment that lists bookmarks and is told by BookmarkDialogFragment (OnClickDispatcher kind 0)
 * when a bookmark was added, so it can redraw its list: the favourites list (FavoritesFragment).
 */
package unnamed;

public interface BookmarkDialogListener {
}
