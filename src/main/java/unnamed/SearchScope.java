/*
 * The part of the dictionary the search list covers: category is the chosen contents category,
 * or null for the whole word list.
 */
package unnamed;

public final class SearchScope {
    public Object category;
}
