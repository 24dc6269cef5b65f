/*
 * Click listener of views.SearchView's buttons: the search button opens the box, the close button
 * clears or closes it, the voice button starts speech search and the camera button passes the
 * click to the camera listener set on the view.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.viewer.views.SearchView;

public final class SearchClickListener implements View.OnClickListener {
    public final SearchView searchView;

    public SearchClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onClick(View view) {
        SearchView searchView = this.searchView;
        if (view == searchView.mSearchButton) {
            searchView.onSearchClicked();
        } else if (view == searchView.mCloseButton) {
            searchView.onCloseClicked();
        } else if (view == searchView.mVoiceButton) {
            searchView.onVoiceClicked();
        } else if (view == searchView.mCameraButton && searchView.mOnCameraClickListener != null) {
            searchView.mOnCameraClickListener.onClick(view);
        }
    }
}
