/*
 * Links a checkable button to the app bar inside a CoordinatorShowHideLayout. Clicking expands the
 * bar when the button is checked and collapses it otherwise, with animation each time.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.appbar.AppBarLayout;
import com.fenlerel.msdict.viewer.views.CoordinatorShowHideLayout;

public final class CoordinatorToggleListener implements View.OnClickListener {

    public final CoordinatorShowHideLayout layout;

    public CoordinatorToggleListener(CoordinatorShowHideLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CompoundButton and the layout's first child must be an
        // AppBarLayout, or the casts throw ClassCastException.
        boolean isChecked = ((CompoundButton) v).isChecked();
        ViewGroup layout = this.layout;
        if (isChecked){
            ((AppBarLayout)layout.getChildAt(0)).setExpanded(true,true);
        } else {
            ((AppBarLayout)layout.getChildAt(0)).setExpanded(false,true);
        }
    }
}
