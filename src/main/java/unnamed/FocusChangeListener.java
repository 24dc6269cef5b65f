/*
 * Focus listener of a view, with the screen chosen by kind. Kind 2 is views.SearchView's text
 * field: the focus change goes on to the listener set with setOnQueryTextFocusChangeListener.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.viewer.views.SearchView;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 2: {
                SearchView searchView = (SearchView) target;
                if (searchView.mOnQueryTextFocusChangeListener != null) {
                    searchView.mOnQueryTextFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                break;
            }
        }
    }
}
