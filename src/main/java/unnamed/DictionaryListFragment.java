/*
 * Fragment that lists dictionaries, or the entries under one dictionary node when a url argument
 * is given. onCreate restores the dictionary index and picks an adapter. While the static
 * dictionariesLoaded flag is false, it also starts filling the static dictionary list through the
 * engine. onStart and onResume both call refreshAdapter, which resolves a pending ItemListAdapter
 * entry by matching a dictionary id and searching that dictionary's tree with findEntry. The
 * static list and flag are shared by every instance of the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;

public class DictionaryListFragment extends BaseFragment {
    public BaseAdapter adapter;
    /**
     * Static, so it outlives any one fragment; onCreate sets it here only when the engine reports
     * no dictionaries.
     */
    public static boolean dictionariesLoaded = false;
    public static ArrayList dictionaries = null;
    public ListView listView;
    /**
     * Saved across recreation under the key dictIndex; on a fresh start it is taken from the
     * activity's primary dictionary index.
     */
    public int dictIndex;
    public boolean indexRestored;

    /**
     * Depth-first search under parent for a child whose parsed name equals key; returns a new
     * wrapper around the first match, or null. Only children for which isNodeEmpty is true are
     * compared or descended into. Each child is tested before its own subtree is searched. key
     * must not be null, since key.equals is called on it.
     */
    public static Dispatcher findEntry(Dispatcher parent, String key) {
        int i = 0;

        while (i < parent.countChildren()) {
            if (parent.isNodeEmpty(i)) {
                Assert.check(parent.isNodeEmpty(i));
                HtmlNode entry = parent.getNodeAt(i);
                // The child node is wrapped in its own Dispatcher so the recursive call can walk
                // it the same way as the parent.
                Dispatcher child = new Dispatcher(22, false);
                child.value = entry;
                if (key.equals(Dispatcher.parseName(parent.getNodeAt(i)))) {
                    return child;
                }

                Dispatcher result = findEntry(child, key);
                if (result != null) {
                    return result;
                }
            }

            ++i;
        }

        return null;
    }

    /**
     * Returns s followed by '?' and the serialized search options. The options carry type 1 and
     * the child's parsed name. The method is locate when isNodeEmpty holds for that child, and
     * open otherwise.
     */
    public static String buildLink(String s, Dispatcher parent, int i) {
        SearchOptions dictionaryurl = new SearchOptions(0);
        dictionaryurl.type = 1;
        dictionaryurl.setText(Dispatcher.parseName(parent.getNodeAt(i)));
        if (parent.isNodeEmpty(i)) {
            dictionaryurl.locateMethod = SearchOptions.LOCATION_LOCATE;
        } else {
            dictionaryurl.locateMethod = SearchOptions.LOCATION_OPEN;
        }

        return StringFormatter.newBuilderOf(s).append("?").append(dictionaryurl.toString()).toString();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh start reads the index from the activity. A restore reads each value only if its
        // key is present; otherwise the field defaults of 0 and false remain.
        if (bundle == null) {
            dictIndex = ((MainActivity) getActivity()).getPrimaryDictionaryIndex();
            indexRestored = false;
        } else {
            if (bundle.containsKey("dictIndex")) {
                dictIndex = bundle.getInt("dictIndex");
            }

            if (bundle.containsKey("indexRestored")) {
                indexRestored = bundle.getBoolean("indexRestored");
            }
        }

        String url;
        if (!dictionariesLoaded) {
            // The shared list is replaced by an empty one each time this branch runs, so earlier
            // contents are dropped.
            dictionaries = new ArrayList();
            MSDictEngine2 engine = MSDictEngine2.getInstance(getActivity());
            // An absent or empty dictionary list marks loading as finished at once; otherwise a
            // LocateRequest is registered with the engine to do the loading later.
            if (((MSDictEngine) engine.state).loadDictionaryList() == null || ((MSDictEngine) engine.state).loadDictionaryList().length == 0) {
                dictionariesLoaded = true;
            } else {
                engine.addListener(new LocateRequest(this, this.getActivity(), 0));
            }
        }

        url = null;
        if (this.getArguments() != null) {
            url = this.getArguments().getString("url");
        }

        // Without a url argument the results adapter is used; with one, an ItemListAdapter is
        // bound to that url.
        if (url == null) {
            adapter = new ResultsListAdapter(this);
        } else {
            adapter = new ItemListAdapter(this, url);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_dictionary_list, viewgroup, false);
        this.listView = view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new ListItemClickListener(this, 2));
        this.listView.setAdapter(this.adapter);
        // The empty view is hidden here, and nothing in this class makes it visible again.
        view.findViewById(android.R.id.empty).setVisibility(View.INVISIBLE);
        ((MainActivity) this.getActivity()).clearToolbarMenu();
        return view;
    }

    @Override
    public final void onResume() {
        // Refreshes the list, then sets up the activity chrome for this screen. That covers the
        // drawer indicator, a 72 dp right margin for search, and the dictionaries title. The
        // search views are hidden (8 is View.GONE) and the toolbar shadow is shown (0 is
        // View.VISIBLE).
        super.onResume();
        this.refreshAdapter();
        ((MainActivity) getActivity()).resetToolbar();
        ((MainActivity) getActivity()).setDrawerIndicator(true);
        ((MainActivity) getActivity()).setSearchRightMargin((int) LayoutUtils.dpToPx(72.0F));
        ((MainActivity) getActivity()).setTitle(R.string.drawer_dictionaries);
        ((MainActivity) getActivity()).setTitleVisible(true);
        ((MainActivity) getActivity()).findViewById(R.id.main_search_container).setVisibility(8);
        ((MainActivity) getActivity()).getSearchView().setVisibility(8);
        ((MainActivity) getActivity()).findViewById(R.id.main_toolbar_shadow).setVisibility(0);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Both values are stored so onCreate can restore them after the fragment is recreated.
        bundle.putInt("dictIndex", dictIndex);
        bundle.putBoolean("indexRestored", indexRestored);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.refreshAdapter();
    }

    /**
     * Does nothing until both the view and the list exist. Dictionary ids are compared with the
     * adapter's query ignoring case, and the match's root is searched for the adapter's language.
     * items stays null when no id matches or findEntry finds nothing, so the lookup is tried again
     * on the next refresh.
     */
    public final void refreshAdapter() {
        if (getView() != null) {
            if (listView != null) {
                if (listView.getAdapter() instanceof ItemListAdapter) {
                    ItemListAdapter urlAdapter = (ItemListAdapter) listView.getAdapter();
                    // Resolve the adapter's entry once the matching dictionary is available
                    if (urlAdapter.items == null) {
                        for (int i = 0; i < dictionaries.size(); ++i) {
                            DictionaryEntry dictionary = (DictionaryEntry) dictionaries.get(i);
                            if (dictionary.id.equalsIgnoreCase(urlAdapter.query)) {
                                urlAdapter.items = findEntry(dictionary.root, urlAdapter.language);
                                break;
                            }
                        }
                    }

                    // The adapter is notified here and once more below through the generic
                    // BaseAdapter cast, which also covers the results adapter.
                    urlAdapter.notifyDataSetChanged();
                }

                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
