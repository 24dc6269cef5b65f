/*
 * A touch listener whose action is chosen by kind, with target cast to a different type in each
 * case. Kind 0 hides the soft keyboard for the focused view of an article fragment's activity.
 * Kind 1 makes a content panel's view focusable and posts a follow-up task, and kind 2 leaves edit
 * mode on a favorites list and refreshes it. Any other kind hides the keyboard for a search
 * results view. Every case returns false, so the touch is not consumed.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenlerel.msdict.viewer.views.SearchResultsView;

public final class ViewClickHandler implements View.OnTouchListener{
    public final int kind;
    public final Object target;
    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch(kind) {
            case 0: {
                final View view = v;
                final InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                final View currentFocus = ((ArticleFragment) target).getActivity().getCurrentFocus();

                // With nothing focused there is no window token to hide the keyboard from, so
                // hiding is skipped.
                if ( currentFocus != null)
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                return false;
            }
            case 1: {
                final ContentPanel contentWebView = (ContentPanel) target;

                contentWebView.view.setFocusable(true);
                contentWebView.view.setFocusableInTouchMode(true);
                // The posted task receives this listener and code 21, and it runs after this touch
                // callback returns.
                contentWebView.view.post(new DispatchRunnable(this, 21));

                return false;
            }
            case 2:
                final FavoritesFragment df = (FavoritesFragment) target;
                if( df.editMode ) {
                    df.toggleEditMode();
                    df.adapter.notifyDataSetChanged();
                }
                return false;
            default: {
                // Hide keyboard when tapping under the result list
                final InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((SearchResultsView) target).getWindowToken(), 0);
            }
        }
        return false;
    }
}
