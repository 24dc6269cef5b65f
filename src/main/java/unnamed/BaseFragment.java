/*
 * Fragment base that calls onRefresh on every resume and on each refresh() call. Subclasses
 * override onRefresh and update, both empty here.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements Updatable {
    @Override
    public void update() {
    }

    public void refresh() {
        onRefresh();
    }
    public void onRefresh() {
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
