/*
 * The close button of the home screen's Hindi dictionary card: records "hindi_closed", which
 * HomeFragment.shouldShowHindiCard reads, and lays the cards out again without that card.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.view.View;

public final class WotdOpenClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final View rootView;

    public WotdOpenClickListener(HomeFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View view) {
        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).edit().putBoolean("hindi_closed", true).apply();
        fragment.arrangeCards();
    }
}
