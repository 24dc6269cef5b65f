/*
 * Posted by SearchView.setImeVisibility(true): shows the soft keyboard for the search text field.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowImeRunnable implements Runnable {
    /**
     * The view whose context supplies the input method service and whose mQueryTextView gets the
     * keyboard.
     */
    public final SearchView searchView;

    public ShowImeRunnable(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) searchView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the run then shows nothing rather than failing.
        if (imm != null) {
            // Flags 0 makes a plain request, neither forced nor implicit.
            imm.showSoftInput(searchView.mQueryTextView, 0);
        }
    }
}
