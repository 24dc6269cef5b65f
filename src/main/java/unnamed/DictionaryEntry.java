/*
 * One dictionary of the dictionary list (DictionaryListFragment.dictionaries), made by
 * LocateRequest when the engine has located the dictionary: its id and name, and root, the
 * entry holder over the dictionary's table of contents node (null when it has none).
 */
package unnamed;

public final class DictionaryEntry {
    public String id;
    public String name;
    public Dispatcher root;
}
