/*
 * Shows search results from one static SearchResultsAdapter that every instance shares. setQuery
 * picks a search mode from the query text and runs the search. updateCategories checks whether the
 * adapter's dictionary name matches the engine's current dictionary. If not, it registers
 * secondaryObserver on the adapter and returns; if so, it builds a category list from the engine's
 * TOC names and fills the corpus spinner. Attach and detach remove and restore that observer
 * registration, and observerRegistered tracks it.
 */
package com.fenlerel.msdict.viewer.views;

import com.fenlerel.msdict.viewer.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;

import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.ResultsObserver;
import unnamed.SearchResultsAdapter;
import unnamed.SearchScope;

public class SearchResultsView extends LinearLayout {
    /**
     * Static, so every view and every view lifetime shares one adapter along with its dictionary,
     * scope and search mode.
     */
    public static final SearchResultsAdapter sharedAdapter;

    static {
        sharedAdapter = new SearchResultsAdapter();
    }

    public final ResultsObserver primaryObserver;
    /**
     * The one observer this class registers and unregisters on the shared adapter;
     * observerRegistered records whether it is currently registered.
     */
    public final ResultsObserver secondaryObserver;
    public String query;
    /**
     * Null when the engine has no TOC; otherwise an all-categories label followed by each TOC
     * name.
     */
    public ArrayList categories;
    public int selectedCategory;
    public ListView resultsList;
    public boolean observerRegistered;
    /**
     * Set only when a detach removed the registration, so onAttachedToWindow restores exactly that
     * one.
     */
    private boolean reregisterOnAttach;

    public SearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.primaryObserver = new ResultsObserver(this, 0);
        this.secondaryObserver = new ResultsObserver(this, 1);
        this.categories = null;
        this.selectedCategory = 0;
    }

    /**
     * Does nothing while categories is null. Otherwise it shows the spinner (visibility 0), fills
     * it and restores selectedCategory.
     */
    private void setupCategoriesSpinner(Spinner spinner) {
        if (this.categories != null) {
            ArrayAdapter<String> corpusesAdapter = new ArrayAdapter<>(this.getContext(), R.layout.search_category_item, this.categories);
            corpusesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setVisibility(0);
            spinner.setAdapter(corpusesAdapter);
            spinner.setSelection(this.selectedCategory);
        }
    }

    public final void setQuery(String query) {
        // The query is stored even when the early return below skips the search.
        this.query = query;

        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        // No search runs until the adapter has a dictionary name.
        if (adapter == null || adapter.getDictionaryName() == null) {
            return;
        }
        SearchScope wrapper = adapter.scope;
        String currentCategory = wrapper != null ? (String) wrapper.category : null;

        // The mode is only chosen when the adapter has no category scope; with a scope, its
        // current mode stays. Later checks override earlier ones: a plain query gets 0x4, "" gets
        // 0xFFFFFFFF, and a query containing ? or * gets 0x3. The query must be non-null here.
        if (currentCategory == null) {
            MSDictEngine2 engine2 = MSDictEngine2.getInstance(this.getContext());
            adapter.setSearchMode(0x4);

            if ("".equals(query)) {
                adapter.setSearchMode(0xFFFFFFFF);
            }

            if (query.contains("?") || query.contains("*")) {
                adapter.setSearchMode(0x3);
            }
        }

        adapter.search(this.query);
    }

    public final void updateCategories() {

        // Unregisters first so the branch below never registers the observer twice. If
        // unregistering throws, the trace is printed and the flag stays true.
        if (observerRegistered) {
            try {
                sharedAdapter.unregisterDataSetObserver(this.secondaryObserver);
                this.observerRegistered = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        MSDictEngine2 engine2 = MSDictEngine2.getInstance(this.getContext());
        String dictName = sharedAdapter.getDictionaryName();
        MSDictEngine engine = (MSDictEngine) engine2.state;

        // While the adapter's dictionary is missing or differs from the engine's current one, the
        // observer is registered and the spinners are left as they are.
        if (dictName == null || !dictName.equals(engine.getCurrentDictName())) {
            sharedAdapter.registerDataSetObserver(this.secondaryObserver);
            this.observerRegistered = true;
            return;
        }

        this.categories = null;
        Spinner categoriesSpinner = this.findViewById(R.id.categories_spinner);
        Spinner corpusSpinner = this.findViewById(R.id.corpus_spinner);

        // Without a TOC both spinners are hidden, the corpus adapter is cleared and categories
        // stays null.
        if (engine.tocNames == null) {
            MSDictEngine2 api2 = MSDictEngine2.getInstance(this.getContext());

            categoriesSpinner.setVisibility(8);
            corpusSpinner.setVisibility(8);
            corpusSpinner.setAdapter(null);
            return;
        }

        // For tocNames {"A", "B"} the list becomes the all-categories label, then "A", then "B",
        // so index 0 always means every category.
        if ((engine.tocNames != null ? engine.tocNames.length : 0) > 0) {
            this.categories = new ArrayList();
            categories.add(this.getContext().getString(R.string.all_categories));
            for (int i = 0; i < (engine.tocNames != null ? engine.tocNames.length : 0); ++i) {
                categories.add(engine.tocNames[i]);
            }
        }

        // Mode 0x2 is set whenever a TOC array exists, even when it is empty.
        sharedAdapter.setSearchMode(0x2);

        // With more than one dictionary the categories spinner is hidden; otherwise the corpus
        // label is hidden. In both cases the list goes into the corpus spinner.
        if (engine.loadDictionaryList().length > 1) {
            categoriesSpinner.setVisibility(8);
        } else {
            View corpusLabel = this.findViewById(R.id.corpus_label);
            corpusLabel.setVisibility(8);
        }
        // An empty TOC leaves categories null, so this call then leaves the corpus spinner
        // untouched.
        this.setupCategoriesSpinner(corpusSpinner);
    }

    public SearchResultsAdapter getAdapter() {
        return sharedAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only if the last detach removed a registration and nothing has
        // registered since.
        if (this.reregisterOnAttach) {
            this.reregisterOnAttach = false;
            if (!this.observerRegistered) {
                sharedAdapter.registerDataSetObserver(this.secondaryObserver);
                this.observerRegistered = true;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters while detached so the shared static adapter does not keep notifying a view
        // that is off screen.
        if (this.observerRegistered) {
            sharedAdapter.unregisterDataSetObserver(this.secondaryObserver);
            this.observerRegistered = false;
            this.reregisterOnAttach = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // A NullPointerException during layout is logged and that layout pass is skipped.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (NullPointerException evt) {
            Log.e("MSDict.SRView", "onLayout NPE");
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        // resultsList must be non-null before this is called.
        this.resultsList.setOnItemClickListener(listener);
    }

    public void setScopeBarVisible(boolean visible) {
        View keyboardToggler = this.findViewById(R.id.keyboard_toggler);
        if (keyboardToggler != null) {
            // The scope bar can only be shown while keyboard_toggler exists and is visible (0);
            // otherwise it is forced hidden. Only the corpus label's visibility is changed.
            visible = (visible) & (keyboardToggler.getVisibility() == 0);
        } else {
            visible = false;
        }
        View corpusLabel = this.findViewById(R.id.corpus_label);
        int toVisibility = visible ? 0 : 8;
        corpusLabel.setVisibility(toVisibility);
    }
}
