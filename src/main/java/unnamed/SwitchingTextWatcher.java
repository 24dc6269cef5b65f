/*
 * TextWatcher that reacts to edits for one of several screens, with the integer kind choosing the
 * screen. The kind also fixes what the target object must be cast to. After each edit, kinds 0 to
 * 2 check the input and update an error message or a positive-button state. Any other kind treats
 * the target as a SearchView and handles live search and newline-triggered submission in
 * onTextChanged. beforeTextChanged does nothing for any kind.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

public final class SwitchingTextWatcher implements TextWatcher {
    /**
     * Selects the branch in afterTextChanged and onTextChanged; 0 is AccountFragment, 1 is
     * SelectAudioFileDialog, 2 is RenameFragment, and anything else is SearchView.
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
        // Only kinds 0 to 2 act here; the search kind falls to default and ignores
        // afterTextChanged.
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
            case 1:
                SelectAudioFileDialog selectAudioFileDialog = (SelectAudioFileDialog) obj2;
                // Input processing runs before the button check, so the button state reflects the
                // text as processed.
                InputUtils.onInputChanged(selectAudioFileDialog.getActivity(), selectAudioFileDialog.input);
                AlertDialog alertDialog = (AlertDialog) selectAudioFileDialog.getDialog();
                // The dialog may not exist yet while the text is set during setup, so the button
                // update is skipped then.
                if (alertDialog != null) {
                    // -1 is AlertDialog's positive button; it is enabled only when the dialog
                    // reports changes.
                    Button button = alertDialog.getButton(-1);
                    boolean z = selectAudioFileDialog.hasChanges();
                    button.setEnabled(z);
                }
                return;
            case 2:
                RenameFragment renameFragment = (RenameFragment) obj2;
                InputUtils.onInputChanged(renameFragment.getActivity(), renameFragment.input);
                AlertDialog alertDialog2 = (AlertDialog) renameFragment.getDialog();
                if (alertDialog2 != null) {
                    Button button2 = alertDialog2.getButton(-1);
                    String obj4 = renameFragment.input.getText().toString();
                    // Enabled only for a non-empty name that differs from originalName; for
                    // example, an original of "a.txt" typed unchanged leaves it disabled, while
                    // "b.txt" enables it.
                    button2.setEnabled((obj4 == null || obj4.length() == 0 || obj4.equals(renameFragment.originalName)) ? false : true);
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
        // Kinds 0 to 2 ignore per-keystroke changes; only the search kind reacts here.
        switch (obj) {
            case 0:
            case 1:
            case 2:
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
                        // Searching is blocked only when canSearch fails and
                        // noDictionariesPurchased is also false; then dialog action 5 is raised
                        // instead of a search.
                        if (!AccessChecks.canSearch(mainActivity) && !MainActivity.noDictionariesPurchased(mainActivity)) {
                            mainActivity.handleDialogAction(5, null);
                            break;
                        }
                        mainActivity.showSearchFragment(trim, false);
                        SearchFragment searchFragment = mainActivity.searchFragment;
                        // Each of fragment, source and URL may be missing, and a missing one ends
                        // the submission after the search fragment has been shown.
                        if (searchFragment == null) {
                            break;
                        }
                        SearchSource source = searchFragment.getCurrentSource();
                        if (source == null) {
                            break;
                        }
                        String url = source.getUrl();
                        if (url == null) {
                            break;
                        }
                        SearchOptions smartSearchOptions = new SearchOptions(0);
                        smartSearchOptions.mode = 2;
                        smartSearchOptions.setText(trim);
                        // The article URL is the source URL, a "?" and the string form of the
                        // options, which carry mode 2 and the trimmed query.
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
