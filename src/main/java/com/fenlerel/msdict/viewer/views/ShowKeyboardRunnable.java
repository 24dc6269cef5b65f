/*
 * Run as a Runnable, asks the system input method manager to show the soft keyboard for the search
 * view's mQueryTextView, and skips the request when no manager is returned.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {
  public final SearchView searchView;
  public ShowKeyboardRunnable(SearchView searchView) {
    this.searchView = searchView;
  }
  @Override
  public final void run() {
    final SearchView searchView = this.searchView;
    final InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null)
      imm.showSoftInput(searchView.mQueryTextView, 0);
  }
}
