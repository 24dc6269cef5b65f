/*
 * The search screen MainActivity shows in its content frame (its searchFragment): the current
 * dictionary's word list in a SearchResultsView. The query it gets moves the list to the first
 * matching word (or filters it, with wildcards); a tap on a word opens that entry's article.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

public final class SearchResultsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public SearchResultsView resultsView;

    public static SearchResultsFragment newInstance(String query) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultsView = (SearchResultsView) inflater.inflate(R.layout.fragment_search_results, container, false);
        resultsView.resultsList = resultsView.findViewById(R.id.results_list);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        adapter.attach(requireContext());
        resultsView.resultsList.setAdapter(adapter);
        adapter.registerDataSetObserver(resultsView.primaryObserver);
        resultsView.setOnItemClickListener(this);
        if (adapter.getDictionaryName() != null) {
            resultsView.updateCategories();
        }
        setQuery(getArguments() != null ? getArguments().getString("query", "") : "");
        return resultsView;
    }

    /** Back from an article, which hides the search box, the box shows again over the list. */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = (MainActivity) requireActivity();
        activity.setupSearchView(activity.getSearchView());
    }

    @Override
    public void onDestroyView() {
        SearchResultsView.sharedAdapter.unregisterDataSetObserver(resultsView.primaryObserver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null && activity.searchFragment == this) {
            activity.searchFragment = null;
        }
        super.onDestroy();
    }

    public void setQuery(String query) {
        if (resultsView != null) {
            resultsView.setQuery(query == null ? "" : query);
        } else if (getArguments() != null) {
            getArguments().putString("query", query);
        }
    }

    /** The dictionary the list searches: the one the engine has open. */
    public DictionaryInfo getCurrentSource() {
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(requireContext()).state;
        String name = engine.getCurrentDictName();
        DictionaryInfo[] dictionaries = engine.loadDictionaryList();
        if (name == null || dictionaries == null) {
            return null;
        }
        for (DictionaryInfo dictionary : dictionaries) {
            if (name.equalsIgnoreCase(dictionary.id)) {
                return dictionary;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        Object word = adapter.getItem(position);
        ((MainActivity) requireActivity()).showEntryAtIndex(adapter.getWordIndex(position),
                word != null ? word.toString() : null);
    }
}
