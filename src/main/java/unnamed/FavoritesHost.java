/*
 * The activity that hosts the favourites list and opens its bookmarks (MainActivity).
 */
package unnamed;

public interface FavoritesHost {
}
