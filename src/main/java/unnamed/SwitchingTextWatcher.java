/*
 * TextWatcher that reacts to edits for one of several screens, with the integer kind choosing the
 * screen. The kind also fixes what the target object must be cast to. After each edit, kinds 0 to
 * 2 check the input and update an error message or a positive-button state. Any other kind treats
 * the target as a SearchView and handles live search and newline-triggered submission in
 * onTextChanged. beforeTextChanged does nothing for any kind.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

public final class SwitchingTextWatcher implements TextWatcher {
    /**
     * Selects the branch in afterTextChanged and onTextChanged; 0 is AccountFragment, and anything
     * else is SearchView.
     */
    public final int kind;
    /**
     * Cast on every callback to the type implied by kind, so a mismatched pair fails with
     * ClassCastException.
     */
    public final Object target;

    public SwitchingTextWatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void onEditedText(Editable editable) {
    }

    private final void onBeforeChangeStub(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubC(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubD(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubE(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubF(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubG(CharSequence charSequence, int i, int i2, int i3) {
    }

    private final void onChangeStubH(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only kind 0 acts here; the search kind falls to default and ignores afterTextChanged.
        int obj = this.kind;
        Object obj2 = this.target;
        switch (obj) {
            case 0:
                Object obj3 = obj2;
                // Empty or null text puts a "must enter a name" error on the name field; any text
                // clears it again.
                if (TextUtils.isEmpty(editable)) {
                    ((AccountFragment) obj3).nameInput.setError(((AccountFragment) obj3).getContext().getString(R.string.you_must_enter_a_name));
                } else {
                    ((AccountFragment) obj3).nameInput.setError(null);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int obj = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int obj = this.kind;
        Object obj3 = this.target;
        // Kind 0 ignores per-keystroke changes; only the search kind reacts here.
        switch (obj) {
            case 0:
                break;
            default:
                SearchView searchView = (SearchView) obj3;
                // 0 is View.VISIBLE, so a hidden search view ignores text changes.
                if (searchView.getVisibility() == 0) {
                    // A trailing newline means the user pressed Enter, so the query is submitted
                    // rather than treated as a live change.
                    if (charSequence.toString().endsWith("\n")) {
                        SearchQueryListener queryListener = (SearchQueryListener) searchView.mOnQueryChangeListener;
                        String trim = charSequence.toString().trim();
                        MainActivity mainActivity = queryListener.activity;
                        // Searching is blocked only when the device is offline and the dictionary
                        // is not stored in full either; then dialog action 5 is raised instead of
                        // a search.
                        if (!AdFreeChecker.isConnected(mainActivity) && !MainActivity.noDictionariesPurchased(mainActivity)) {
                            mainActivity.handleDialogAction(5, null);
                            break;
                        }
                        mainActivity.showSearchFragment(trim, false);
                        SearchResultsFragment searchFragment = mainActivity.searchFragment;
                        // Each of fragment, source and URL may be missing, and a missing one ends
                        // the submission after the search fragment has been shown.
                        if (searchFragment == null) {
                            break;
                        }
                        DictionaryInfo source = searchFragment.getCurrentSource();
                        if (source == null) {
                            break;
                        }
                        String url = source.id;
                        if (url == null) {
                            break;
                        }
                        SearchOptions smartSearchOptions = new SearchOptions(0);
                        smartSearchOptions.locateMethod = SearchOptions.LOCATION_VARIANTS;
                        smartSearchOptions.setText(trim);
                        // The article URL is the dictionary id, a "?" and the string form of the
                        // options, which ask for the variants of the trimmed query.
                        mainActivity.openArticle(null, url + "?" + smartSearchOptions.toString());
                        break;
                    }
                    // Without a newline, the trimmed text goes to the view as an ordinary query
                    // change.
                    searchView.onTextChanged(charSequence.toString().trim());
                }
                break;
        }
    }
}
